/*
 * Encodes a byte array as standard Base64 text with '=' padding. The static block builds a reverse
 * table from character code to alphabet index. encodeToChars produces the characters, and
 * encodeToString returns them as a String.
 */
package unnamed;

import java.util.Arrays;

public final class Base64Encoder 
{
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	private static final int[] DECODE_TABLE;
	
	static 
	{
		DECODE_TABLE = new int[256];
		
		Arrays.fill(DECODE_TABLE, -1);
		for (int i = 0, s = ALPHABET.length; i < s; i++)
			DECODE_TABLE[Base64Encoder.ALPHABET[i]] = i;
		
		// '=' maps to 0, and any character outside the alphabet stays -1.
		DECODE_TABLE['='] = 0;
	}
	
	private static char[] encodeToChars(final byte[] source, final boolean wrapLines) 
	{
		int length;
		if ((length = null != source ? source.length : 0) == 0) 
		{
			return new char[0];
		}				
		
		// fullLength is the encoded length including the optional CRLF line breaks
		final int end6b, n = (length - 1) / 3 + 1 << 2, left6b = length - (end6b = length / 3 * 3), fullLength = n + (wrapLines ? ((n - 1) / 76 << 1) : 0);
		int newLines, newLength;
		// For 5 bytes, n = ((5-1)/3+1)<<2 = 8, end6b = 3 and left6b = 2, so one full group is
		// encoded in the loop and the last 2 bytes become the padded tail.
		char[] out = new char[fullLength];
		int s = 0, d = 0;
		
		for (newLength = end6b, newLines = 0; s < newLength;) 
		{
			int i = (source[s++] & 0xFF) << 16 | (source[s++] & 0xFF) << 8 | (source[s++] & 0xFF);
			
			out[d++] = Base64Encoder.ALPHABET[(i >>> 18) & 0x3F];
			out[d++] = Base64Encoder.ALPHABET[(i >>> 12) & 0x3F];
			out[d++] = Base64Encoder.ALPHABET[(i >>> 6) & 0x3F];
			out[d++] = Base64Encoder.ALPHABET[i & 0x3F];
			// 19 groups of 4 characters make 76-character lines, and no break is written when
			// fewer than two slots remain.
			if (wrapLines && ++newLines == 19 && d < fullLength - 2) 
			{
				out[d++] = '\r';
				out[d++] = '\n';
				newLines = 0;
			}
		}
		
		if (left6b > 0) 
		{
			// The 1 or 2 leftover bytes are placed from bit 10 down. One byte 0x4D gives 0x13400,
			// which yields indexes 19 and 16 and then padding, so the output is "TQ==".
			int i = ((source[end6b] & 0xFF) << 10) | (left6b == 2 ? ((source[length - 1] & 0xFF) << 2) : 0);
			
			out[fullLength - 4] = Base64Encoder.ALPHABET[i >> 12];
			out[fullLength - 3] = Base64Encoder.ALPHABET[(i >>> 6) & 0x3F];
			out[fullLength - 2] = left6b == 2 ? Base64Encoder.ALPHABET[i & 0x3F] : '=';
			out[fullLength - 1] = '=';
		}
		
		return out;
	}
	
	public static final String encodeToString(final byte[] source, final boolean wrapLines) 
	{
		return new String(Base64Encoder.encodeToChars(source, false));
	}
}
