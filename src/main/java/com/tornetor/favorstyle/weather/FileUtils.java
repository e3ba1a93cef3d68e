/*
 * Reads a file or a stream into one String, line by line, and writes a String to a file. Both
 * paths close what they open in finally blocks, so streams are closed even when reading or writing
 * throws.
 */
package com.tornetor.favorstyle.weather;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils
{

	public static String readFile(File file) throws IOException
	{
		InputStream inputStream = null;
		try
		{
			inputStream = new FileInputStream(file);
			return readStream(inputStream);
		}
		finally
		{
			if (inputStream != null)
			{
				inputStream.close();
			}
		}
	}
	
	public static String readStream(InputStream inputStream) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader=null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String data = null;
			// readLine strips each line ending and every line gets "\r\n" appended, so any
			// non-empty input comes back ending in CRLF, and LF-only input is returned with CRLF
			// endings; empty input gives "".
			while ((data = reader.readLine()) != null) {
				sb.append(data).append("\r\n");
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return sb.toString();
	}	


	public static void writeFile(File file, String content) throws IOException
	{
		DataOutputStream inputStream = null;
		try
		{
			inputStream = new DataOutputStream(new FileOutputStream(file));
			// getBytes uses the platform default charset, which is the same one the
			// InputStreamReader in readStream uses when reading the file back.
			inputStream.write(content.getBytes());
		}
		finally
		{
			if (inputStream != null)
			{
				inputStream.close();
			}
		}

	}
}
