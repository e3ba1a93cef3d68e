/*
 * Encodes bytes to standard Base64 text using + and / with = padding, and decodes such text back,
 * using two lookup tables built once in the static block. Encoding walks the input in 3-byte
 * groups, writes 4 characters for each, and pads a 1- or 2-byte tail. Decoding first strips
 * whitespace in place, then maps 4-character groups back to 3 bytes. Null input, a length not
 * divisible by 4, an invalid character, or nonzero leftover bits in a padded final group all give
 * null.
 */
package com.ixrinix.codec;

/**
 * BASE64编码
 */
public final class Base64
{
	/**
	 * 判断是否为Padding类型
	 * 
	 * 1. '='
	 */
	private static boolean isPad(char c)
	{
		return c == '=';
	}

	/**
	 * 判断是否为Space类型
	 * 
	 * 1. ' '
	 * 
	 * 2. '\r'
	 * 
	 * 3. '\n'
	 * 
	 * 4. '\t'
	 */
	private static boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private final static char[] encodeTable = new char[64];

	private final static byte[] decodeTable = new byte[128];

	static
	{
		// Every entry starts at -1, so any ASCII character outside the alphabet is rejected by
		// isValidChar.
		for (int i = 0; i < 128; decodeTable[i++] = -1);

		/**
		 * Encode Table
		 */
		for (int i = 0; i <= 25; encodeTable[i] = (char) ('A' + i++));

		// Fills slots 26 to 51 with lowercase letters and 52 to 61 with digits.
		for (char i = 0, j = 26; i <= 25; encodeTable[j++] = (char) ('a' + i++));
		for (char i = 0, j = 52; i <= 9; encodeTable[j++] = (char) ('0' + i++));

		encodeTable[62] = '+';
		encodeTable[63] = '/';

		/**
		 * Decode Table
		 */
		for (int i = 'Z'; i >= 'A'; --i)
		{
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; --i)
		{
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; --i)
		{
			decodeTable[i] = (byte) (i - '0' + 52);
		}

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	// 原地去除空白字符，返回剩余字符数
	private static int stripWhitespace(char[] characters)
	{
		// Moves non-whitespace characters to the front of the array. The trailing slots keep stale
		// characters, so callers must use only the returned count.
		int count = 0;

		if (characters != null)
		{
			for (int index = 0, size = characters.length; index < size; index++)
			{
				if (!isWhitespace(characters[index]))
				{
					characters[count++] = characters[index];
				}
			}
		}

		return count;
	}

	private static boolean isValidChar(char c)
	{
		// The c < 0x80 test keeps the index inside the 128-entry table before the -1 lookup.
		return c < 0x80 && decodeTable[c] != -1;
	}

	public static String encode(byte[] bytes)
	{
		String result;

		if (bytes == null)
		{
			result = null;
		}
		else
		{
			// Works in bits: j is 0, 8 or 16, the bits left after full 24-bit groups, and size
			// counts those groups. For 4 bytes, n is 32, size is 1 and j is 8, giving 8 output
			// characters.
			int n = bytes.length * 8;

			if (n == 0)
			{
				result = "";
			}
			else
			{
				int j = n % 24;
				int size = n / 24;

				char dest[] = new char[(j != 0 ? size + 1 : size) * 4];
				char srcEndToStartGroupLookup[];
				byte interimGroupArray[];

				interimGroupArray = bytes;
				srcEndToStartGroupLookup = encodeTable;

				int groupStartIndex = 0;
				int i = 0;

				for (int groupIndex = 0; groupIndex < size; groupIndex++)
				{
					byte byte0 = interimGroupArray[groupStartIndex];
					byte byte1 = interimGroupArray[groupStartIndex + 1];
					byte byte2 = interimGroupArray[groupStartIndex + 2];
					groupStartIndex += 3;
					byte byte3 = (byte) (byte1 & 15);
					byte byte4 = (byte) (byte0 & 3);
					// Java shifts bytes as signed ints, so a negative byte brings copies of its
					// sign bit. XOR with 192, 240 or 252 clears exactly those copied high bits and
					// leaves the unsigned result. For byte 0xFF, >> 2 gives -1, and -1 ^ 192 cast
					// to byte is 63.
					byte byte5 = (byte0 & -128) == 0 ? (byte) (byte0 >> 2) : (byte) ((byte0 >> 2) ^ 192);
					byte byte6 = (byte1 & -128) == 0 ? (byte) (byte1 >> 4) : (byte) ((byte1 >> 4) ^ 240);
					byte byte7 = (byte2 & -128) == 0 ? (byte) (byte2 >> 6) : (byte) ((byte2 >> 6) ^ 252);

					dest[i++] = srcEndToStartGroupLookup[byte5];
					// byte4 << 4 puts the low 2 bits of the first byte above the top 4 bits of the
					// second, forming the second 6-bit index.
					dest[i++] = srcEndToStartGroupLookup[byte6 | byte4 << 4];
					dest[i++] = srcEndToStartGroupLookup[byte7 | byte3 << 2];
					dest[i++] = srcEndToStartGroupLookup[byte2 & 63];
				}
				// One leftover byte gives two characters plus two '=' (code 61), with byte2 zeroed
				// to stand for the absent second byte.
				if (j == 8)
				{
					byte byte2 = interimGroupArray[groupStartIndex];
					byte byte3 = (byte) (byte2 & 3);
					byte groupAsByte2;
					if ((byte2 & -128) == 0)
					{
						groupAsByte2 = (byte) (byte2 >> 2);
						byte2 = 0;
					} else
					{
						groupAsByte2 = (byte) ((byte2 >> 2) ^ 192);
						byte2 = 0;
					}
					dest[i++] = srcEndToStartGroupLookup[groupAsByte2];
					dest[i++] = srcEndToStartGroupLookup[byte2 | byte3 << 4];
					dest[i++] = 61;
					dest[i++] = 61;
				} else if (j == 16)
				{
					// Two leftover bytes give three characters and one '='; the third index is the
					// low 4 bits of the second byte shifted up by 2.
					byte byte4 = interimGroupArray[groupStartIndex];
					byte byte5 = interimGroupArray[groupStartIndex + 1];
					byte byte6 = (byte) (byte5 & 15);
					byte byte7 = (byte) (byte4 & 3);
					byte byte8, byte9;
					if ((byte4 & -128) == 0)
					{
						byte8 = (byte) (byte4 >> 2);
					} else
					{
						byte8 = (byte) ((byte4 >> 2) ^ 192);
					}
					if ((byte5 & -128) == 0)
					{
						byte9 = (byte) (byte5 >> 4);
					} else
					{
						byte9 = (byte) ((byte5 >> 4) ^ 240);
					}
					dest[i++] = srcEndToStartGroupLookup[byte8];
					dest[i++] = srcEndToStartGroupLookup[byte9 | byte7 << 4];
					dest[i++] = srcEndToStartGroupLookup[byte6 << 2];
					dest[i++] = 61;
				}
				result = new String(dest);
			}
		}

		return result;
	}

	public static byte[] decode(String string)
	{
		byte[] result = null;

		if (string != null)
		{
			char[] input = string.toCharArray();
			int length = stripWhitespace(input);

			// A whitespace-free length not divisible by 4 falls to the else branch and returns
			// null; zero length gives an empty array.
			if (length % 4 == 0)
			{
				int n = length / 4;

				if (n == 0)
				{
					result = new byte[0];
				}
				else
				{
					// Sized for full groups only; a padded last group is copied into a shorter
					// array below.
					byte[] output = new byte[n * 3];
					int index = 0;
					int charIndex = 0;
					int tmp = 0;

					// All groups but the last are decoded here and must hold four valid
					// characters; padding inside them returns null.
					for (; index < n - 1; index += 1, charIndex += 4, tmp += 3)
					{
						char char0 = input[charIndex];
						char char1 = input[charIndex + 1];
						char char2 = input[charIndex + 2];
						char char3 = input[charIndex + 3];

						if (!isValidChar(char0))
						{
							return result;
						}
						if (!isValidChar(char1))
						{
							return result;
						}
						if (!isValidChar(char2))
						{
							return result;
						}
						if (!isValidChar(char3))
						{
							return result;
						}

						byte byte0 = decodeTable[char0];
						byte byte1 = decodeTable[char1];
						byte byte2 = decodeTable[char2];
						byte byte3 = decodeTable[char3];

						output[tmp] = (byte) (byte0 << 2 | byte1 >> 4);
						// Precedence makes byte2 >> 2 & 15 mean (byte2 >> 2) & 15, the top 4 bits
						// of the third 6-bit value.
						output[tmp + 1] = (byte) ((byte1 & 15) << 4 | byte2 >> 2 & 15);
						output[tmp + 2] = (byte) (byte2 << 6 | byte3);
					}

					// 最后一组可能带有Padding
					char char0 = input[charIndex];
					char char1 = input[charIndex + 1];

					if (isValidChar(char0) && isValidChar(char1))
					{
						byte byte0 = decodeTable[char0];
						byte byte1 = decodeTable[char1];
						char char2 = input[charIndex + 2];
						char char3 = input[charIndex + 3];

						if (isValidChar(char2) && isValidChar(char3))
						{
							byte byte2 = decodeTable[char2];
							byte byte3 = decodeTable[char3];

							output[tmp] = (byte) (byte0 << 2 | byte1 >> 4);
							output[tmp + 1] = (byte) ((byte1 & 15) << 4 | byte2 >> 2 & 15);
							output[tmp + 2] = (byte) (byte2 << 6 | byte3);
							result = output;
						} else if (isPad(char2) && isPad(char3))
						{
							// With xx== only 8 bits are kept, so the low 4 bits of the second
							// value must be zero. For QQ== both values are 16, which passes, and
							// the byte is 16 << 2 | 16 >> 4 = 65.
							if ((byte1 & 15) != 0)
							{
								return result;
							}
							byte tBytes[] = new byte[index * 3 + 1];
							System.arraycopy(output, 0, tBytes, 0, index * 3);
							tBytes[tmp] = (byte) (byte0 << 2 | byte1 >> 4);
							result = tBytes;
						} else if (!isPad(char2) && isPad(char3))
						{
							byte byte2 = decodeTable[char2];
							// With xxx= 16 bits are kept, so the low 2 bits of the third value
							// must be zero.
							if ((byte2 & 3) != 0)
							{
								return result;
							}
							byte tBytes[] = new byte[index * 3 + 2];
							System.arraycopy(output, 0, tBytes, 0, index * 3);
							tBytes[tmp] = (byte) (byte0 << 2 | byte1 >> 4);
							tBytes[tmp + 1] = (byte) ((byte1 & 15) << 4 | byte2 >> 2 & 15);
							result = tBytes;
						} else
						{
							// Any other final group, such as a pad followed by a data character,
							// is rejected.
							return result;
						}
					} else
					{
						return result;
					}
				}
			} else
			{
				return result;
			}
		}

		return result;
	}
}
