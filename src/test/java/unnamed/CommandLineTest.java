/*
 * Runs Scanner.main on a drawn screenshot file with stdout captured, then checks the .txt it
 * writes and how it compares that output with a .ok file beside the image.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** main with an image file, behind the version check: the names are loaded before it runs. */
class CommandLineTest
{
	@Test
	void writesFlooredLevelsAndComparesWithOkFile(@TempDir Path dir) throws Exception
	{
		final File image = dir.resolve("skills.png").toFile();
		ImageIO.write(Fixtures.screenshot("1/1", "Agility", 4521.5, "Rifle", 356.75), "png", image);
		final Path ok = dir.resolve("skills.png.ok");
		Fixtures.loadNames();

		// Levels are floored in the file (4521.5 becomes 4521), so this .ok matches; the second
		// run drops Rifle from the .ok and gets an error naming the image.
		Files.write(ok, List.of("Agility,4521", "Rifle,356"));
		String out = run(image.getPath());
		assertEquals(List.of("Agility,4521", "Rifle,356"), Files.readAllLines(dir.resolve("skills.png.txt")));
		assertTrue(out.contains("Agility: 4521.50" + System.lineSeparator()));
		assertTrue(out.contains("File compare OK!"));

		Files.write(ok, List.of("Agility,4521"));
		out = run(image.getPath());
		assertTrue(out.contains("Error in file: " + image.getPath()));
	}

	private static String run(String arg)
	{
		final PrintStream stdout = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Restored in finally, so a main that throws still leaves System.out as it was for later
		// tests.
		System.setOut(new PrintStream(out, true));
		try
		{
			Scanner.main(new String[] {arg});
		}
		finally
		{
			System.setOut(stdout);
		}
		return out.toString();
	}
}
