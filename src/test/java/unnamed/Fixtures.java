package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Test helpers: the state initialize() leaves, drawn screenshots, waiting. */
final class Fixtures
{
	/** Skill and profession slots the tests use, as the program names them. */
	static final int AGILITY = 0, ATHLETICS = 7, RIFLE = 35, ANATOMY = 45;

	/** Levels empty as main leaves them, then the names and categories initialize() loads. */
	static void loadNames()
	{
		for (String[] a : new String[][] {Scanner.currentSkillLevels, Scanner.savedSkillLevels, Scanner.skillTtValues,
				Scanner.savedTtValues, Scanner.skillRawValues, Scanner.savedRawValues, Scanner.skillNetValues,
				Scanner.savedNetValues, Scanner.skillNames, Scanner.skillCategories, Scanner.currentProfessionLevels,
				Scanner.savedProfessionLevels, Scanner.professionNames, Scanner.professionCategories})
			Arrays.fill(a, "");
		name(AGILITY, "Agility", "Attributes");
		name(ATHLETICS, "Athletics", "General");
		name(RIFLE, "Rifle", "Combat");
		name(ANATOMY, "Anatomy", "Medical");
		Scanner.professionNames[ATHLETICS] = "Evader";
		Scanner.professionCategories[ATHLETICS] = "Combat";
		Scanner.resourcesLoaded = true;
	}

	private static void name(int i, String name, String category)
	{
		Scanner.skillNames[i] = name;
		Scanner.skillCategories[i] = category;
	}

	/** The state above, then the window as the program builds it. */
	static void window() throws Exception
	{
		loadNames();
		SwingUtilities.invokeAndWait(Scanner::createAndShowGui);
	}

	/** A screenshot of the skills window showing the given page and skills (name, value, ...). */
	static BufferedImage screenshot(String page, Object... skills)
	{
		final BufferedImage image = new BufferedImage(1000, 650, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(new Color(25, 25, 30));
		g.fillRect(0, 0, 1000, 650);
		g.setColor(new Color(200, 20, 20));
		g.fillRect(50, 60, 905, 20);
		g.translate(55, 52);
		g.setColor(new Color(235, 235, 235));
		final Font small = new Font(Font.SANS_SERIF, Font.PLAIN, 12), large = small.deriveFont(14f);
		g.setFont(small);
		g.drawString(page, 520, 417);
		g.drawString("Total: 8973", 797, 415);
		for (int n = 0, y = 90; n < skills.length; n += 2, y += 25)
		{
			final double value = ((Number) skills[n + 1]).doubleValue();
			g.drawString(String.valueOf((int) value), 765, y + 13);
			g.fillRect(763, y + 19, (int) Math.round((value - Math.floor(value)) * 96), 3);
			g.setFont(large);
			g.drawString((String) skills[n], 238, y + 14);
			g.setFont(small);
		}
		g.dispose();
		return image;
	}

	/** Starts the optimizer site's stand-in unless it already answers; it ends with the tests. */
	static void site() throws Exception
	{
		if (answers())
			return;
		final Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OptimizerStub.java")
				.inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			stub.destroy();
			try
			{
				stub.waitFor();
			}
			catch (InterruptedException e)
			{
			}
		}));
		waitFor(Fixtures::answers);
	}

	private static boolean answers()
	{
		try (Socket socket = new Socket("127.0.0.1", 443))
		{
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** Text of the window's log pane once the queued appends have run. */
	static String log() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {});
		return Scanner.logPane.getText();
	}

	/** Column 0 to the given column of each row the table shows. */
	static Map<Object, Object> rows(JTable table, int column)
	{
		final Map<Object, Object> rows = new TreeMap<>();
		for (int r = 0; r < table.getRowCount(); r++)
			rows.put(table.getValueAt(r, 0), table.getValueAt(r, column));
		return rows;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	/** Puts an image on the system clipboard as a screenshot would. */
	static void copy(BufferedImage image)
	{
		Scanner.clipboard.setContents(new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] {DataFlavor.imageFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor)
			{
				return image;
			}
		}, null);
	}
}
