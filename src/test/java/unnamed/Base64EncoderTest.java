/*
 * Compares Base64Encoder.encodeToString(bytes, false) with the JDK's standard encoder on seeded
 * random bytes; lengths 0 to 4 cover no padding, one padding character and two.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Base64;
import java.util.Random;

import org.junit.jupiter.api.Test;

class Base64EncoderTest
{
	@Test
	void encodesAsTheStandardAlphabetWithPadding()
	{
		final Random random = new Random(7);
		for (int length : new int[] {0, 1, 2, 3, 4, 58, 100})
		{
			final byte[] bytes = new byte[length];
			random.nextBytes(bytes);
			assertEquals(Base64.getEncoder().encodeToString(bytes), Base64Encoder.encodeToString(bytes, false));
		}
	}
}
