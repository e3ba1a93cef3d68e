/*
 * Encodes a byte array as standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding. A static initializer fills a 64-entry encode table and a 128-entry ASCII decode table
 * before any call can run. encode reads the encode table to turn each 3-byte group into four
 * characters, then pads a trailing 1 or 2 bytes.
 */
package com.miraria.mobiletool;

public final class Base64 {
    /**
     * Maps a 6-bit value 0..63 to its Base64 character; filled in the static block.
     */
    private static final char[] encodeTable;

    /**
     * Maps an ASCII code to its 6-bit value, with -1 for every character outside the alphabet,
     * including '='.
     */
    private static final byte[] decodeTable;

    /**
     * Encode a byte array into a string using Base64 encoding.
     *
     * @param data
     *            the byte array
     * @return the encoded string
     */
    public static String encode(byte[] data) {
        // Null input yields null rather than an empty string; an empty array yields an empty
        // string just below.
        if (data == null) {
            return null;
        }

        int index = 0;

        int dataBitLength = data.length * 8;

        // Bits left over after the whole 3-byte groups: always 0, 8 or 16, meaning 0, 1 or 2
        // trailing bytes.
        int reminder = dataBitLength % (3 * 8);

        if (dataBitLength == 0) {

            return "";
        }
        int encodedStringLengthInChar = 0;
        int threeBytesSets = dataBitLength / (3 * 8);

        // Any leftover bytes take a full padded 4-character block, so 4 input bytes give 1 group
        // plus 1 block, 8 characters in all.
        if (reminder != 0) {
            encodedStringLengthInChar = 4 * (threeBytesSets + 1);
        } else {
            encodedStringLengthInChar = 4 * threeBytesSets;
        }

        char[] encodedString = new char[encodedStringLengthInChar];
        int encodedIndex = 0;

        for (int i = 0; i < threeBytesSets; i++) {
            byte byteA1 = data[index++];
            byte byteA2 = data[index++];
            byte byteA3 = data[index++];

            byte a1 = (byte) (byteA1 & 0x03);
            byte a2 = (byte) (byteA2 & 0x0f);
            // Java right shifts copy the sign bit, so for a negative byte the XOR clears those
            // copied bits and leaves the top 6, 4 or 2 bits as a non-negative index; for 0xFF,
            // (0xFF >> 2) ^ 0xc0 gives 63.
            byte newbyteA1 =
                (byte) ((byteA1 & ~0x7f) == 0 ? byteA1 >> 2 : (byteA1 >> 2) ^ 0xc0);
            byte newbyteA2 =
                (byte) ((byteA2 & ~0x7f) == 0 ? byteA2 >> 4 : (byteA2 >> 4) ^ 0xf0);
            byte newbyteA3 =
                (byte) ((byteA3 & ~0x7f) == 0 ? byteA3 >> 6 : (byteA3 >> 6) ^ 0xfc);
            // Each group splits its 24 bits into four 6-bit indexes: "Man" (0x4D 0x61 0x6E) gives
            // 19, 1<<4|6 = 22, 1<<2|1 = 5 and 46, which is "TWFu".
            encodedString[encodedIndex++] = encodeTable[newbyteA1];
            encodedString[encodedIndex++] =
                encodeTable[newbyteA2 | (a1 << 4)];
            encodedString[encodedIndex++] =
                encodeTable[newbyteA3 | (a2 << 2)];
            encodedString[encodedIndex++] = encodeTable[byteA3 & 0x3f];
        }

        // One trailing byte yields two characters, the second holding that byte's low 2 bits
        // shifted up with zero fill, followed by "==".
        if (reminder == 8) {
            byte byteA1 = data[index];
            byte a1 = (byte) (byteA1 & 0x03);
            byte newbyteA1 =
                (byte) ((byteA1 & ~0x7f) == 0 ? byteA1 >> 2 : (byteA1 >> 2) ^ 0xc0);
            encodedString[encodedIndex++] = encodeTable[newbyteA1];
            encodedString[encodedIndex++] = encodeTable[a1 << 4];
            encodedString[encodedIndex++] = '=';
            encodedString[encodedIndex++] = '=';
        } else if (reminder == 16) {
            byte byteA1 = data[index];
            byte byteA2 = data[index + 1];
            byte a2 = (byte) (byteA2 & 0x0f);
            byte a1 = (byte) (byteA1 & 0x03);
            byte newbyteA1 =
                (byte) ((byteA1 & ~0x7f) == 0 ? byteA1 >> 2 : (byteA1 >> 2) ^ 0xc0);
            byte newbyteA2 =
                (byte) ((byteA2 & ~0x7f) == 0 ? byteA2 >> 4 : (byteA2 >> 4) ^ 0xf0);
            encodedString[encodedIndex++] = encodeTable[newbyteA1];
            encodedString[encodedIndex++] =
                encodeTable[newbyteA2 | (a1 << 4)];
            encodedString[encodedIndex++] = encodeTable[a2 << 2];
            encodedString[encodedIndex++] = '=';
        }
        return new String(encodedString);

    }

    static {

        // Runs once at class load, before any encode call, so both tables are always complete
        // whenever encode runs.
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (int i = 0, j = 26; i + j <= 51; i++) {
            encodeTable[i + j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i + j <= 61; i++) {
            encodeTable[i + j] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

}
