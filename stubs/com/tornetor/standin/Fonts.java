/*
 * Builds a TrueType font in memory: tables go into a TreeMap so their tags come out sorted, each
 * gets a directory entry with checksum, offset and length, bodies are padded to four bytes, and
 * the head table's adjustment is then set from a checksum of the whole file.
 */
package com.tornetor.standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server's font files: a minimal TrueType font named after the catalogue's font, with
 * one glyph (a box) that every character maps to. Served when the data folder has no fonts/NAME.ttf.
 */
final class Fonts {

    private Fonts() {
    }

    /** Big-endian 16-bit words. */
    private static byte[] w(int... words) {
        ByteBuffer b = ByteBuffer.allocate(2 * words.length);
        for (int x : words) {
            b.putShort((short) x);
        }
        return b.array();
    }

    static byte[] ttf(String family) {
        byte[] text = family.getBytes(StandardCharsets.UTF_16BE);
        Map<String, byte[]> t = new TreeMap<>();
        // glyph 0: one contour, points (50,0) (50,700) (550,700) (550,0), all on the curve
        t.put("glyf", w(1, 50, 0, 550, 700, 3, 0, 0x0101, 0x0101, 50, 0, 500, 0, 0, 700, 0, -700, 0));
        t.put("loca", w(0, 18));
        t.put("head", w(1, 0, 1, 0, 0, 0, 0x5F0F, 0x3CF5, 0, 1000, 0, 0, 0, 0, 0, 0, 0, 0, 50, 0, 550, 700, 0, 8, 2, 0, 0));
        t.put("hhea", w(1, 0, 800, -200, 0, 600, 50, 50, 550, 1, 0, 0, 0, 0, 0, 0, 0, 1));
        t.put("maxp", w(1, 0, 1, 4, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0));
        t.put("hmtx", w(600, 50));
        // cmap: format 4 with the closing segment only, so every character maps to glyph 0
        t.put("cmap", w(0, 1, 3, 1, 0, 12, 4, 24, 0, 2, 2, 0, 0, 0xFFFF, 0, 0xFFFF, 1, 0));
        ByteBuffer name = ByteBuffer.allocate(30 + text.length).put(w(0, 2, 30, 3, 1, 0x409, 1, text.length, 0, 3, 1, 0x409, 4, text.length, 0));
        t.put("name", name.put(text).array());
        t.put("post", w(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        int n = t.size(), pow = Integer.highestOneBit(n), offset = 12 + 16 * n;
        ByteBuffer dir = ByteBuffer.allocate(offset).put(w(1, 0, n, pow * 16, Integer.numberOfTrailingZeros(pow), n * 16 - pow * 16));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> tags = new ArrayList<>(t.keySet());
        for (String tag : tags) {
            byte[] data = t.get(tag);
            dir.put(tag.getBytes(StandardCharsets.US_ASCII)).putInt(checksum(data)).putInt(offset + body.size()).putInt(data.length);
            body.write(data, 0, data.length);
            body.write(new byte[(4 - data.length % 4) % 4], 0, (4 - data.length % 4) % 4);
        }
        ByteBuffer out = ByteBuffer.allocate(offset + body.size()).put(dir.array()).put(body.toByteArray());
        int head = out.getInt(12 + 16 * tags.indexOf("head") + 8);
        out.putInt(head + 8, 0xB1B0AFBA - checksum(out.array()));
        return out.array();
    }

    private static int checksum(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; i += 4) {
            for (int j = 0; j < 4; j++) {
                sum += (i + j < data.length ? data[i + j] & 0xff : 0) << (24 - 8 * j);
            }
        }
        return sum;
    }
}
