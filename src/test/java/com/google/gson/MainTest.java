/*
 * Redirects System.out into a UTF-8 buffer and runs Main.main with no arguments. It restores the
 * stream in finally, even if main throws, then compares the whole output with one expected line.
 */
package com.google.gson;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {
    @Test
    public void printsCoercedFields() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("1 | fa | [1, 2]\n", buf.toString("UTF-8"));
    }
}
