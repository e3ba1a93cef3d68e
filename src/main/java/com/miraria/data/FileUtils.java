/*
 * Static file helpers: text reading that rejoins lines with CRLF, text writing in the platform
 * default charset, byte copies of single files or whole trees, and depth-first deletion. Streams
 * opened by a helper are closed in finally blocks.
 */
package com.miraria.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * read file
	 * 
	 * @return content of file
	 * @throws IOException
	 *             if an error occurs while operator BufferedReader
	 */
	public static String readFile(File file) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readStream(in);
		} finally {
			if (in != null)
				in.close();
		}
	}

	/**
	 * @param in
	 *            InputStream
	 * @return 字符串
	 * @throws IOException
	 *             if an error occurs while operator BufferedReader
	 */
	public static String readStream(InputStream in) throws IOException {
		StringBuffer fileContent = new StringBuffer();
		BufferedReader reader = null;
		try {
			// InputStreamReader uses the platform default charset; closing the reader also closes
			// the caller's stream.
			reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			// Each line is appended with "\r\n", so LF or CR endings become CRLF and any non-empty
			// input ends in CRLF: "a\nb" reads back as "a\r\nb\r\n", and an empty stream gives "".
			while ((line = reader.readLine()) != null) {
				fileContent.append(line).append("\r\n");
			}
			return fileContent.toString();
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * write string to file
	 * 
	 * @throws IOException
	 *             if an error occurs while closing the stream
	 */
	public static void writeText(File file, String writeText) throws IOException {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(file));
			// Bytes use the platform default charset and replace any old content; errors while
			// writing are swallowed, so only close can throw.
			out.write(writeText.getBytes());
		} catch (Exception e) {
		} finally {
			if (out != null)
				out.close();
		}
	}

	/**
	 * 复制文件内容
	 */
	public static void copyFileContents(File src, File dst) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(src));
			out = new BufferedOutputStream(new FileOutputStream(dst));

			// 拷贝数据
			byte[] buf = new byte[8192];
			for (;;) {
				// Copies in 8192-byte chunks until read returns -1.
				int bytesRead = in.read(buf);
				if (bytesRead == -1)
					break;
				out.write(buf, 0, bytesRead);
			}
			out.flush(); // 因为是缓存写入，所以需要清理一下
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}

	}

	/**
	 * 删除文件或文件夹.
	 * 
	 * @param file
	 *            删除对象
	 * @return 删除成功返回true，否则返回false.
	 */
	public static boolean deleteRecursively(File file) {
		// Children are deleted first, since File.delete fails on a non-empty directory; the first
		// failure returns false at once and leaves the rest in place.
		if (file.isDirectory()) {
			String[] files = file.list();
			for (int i = 0; i < files.length; i++) {
				boolean deleted = deleteRecursively(new File(file, files[i]));
				if (!deleted)
					return false;
			}
		}
		// Also false when the path does not exist.
		return file.delete();
	}

	/**
	 * 删除文件或文件夹.
	 * 
	 * @param filePath
	 *            删除对象地址 本方法调用deleteRecursively(file)方法
	 */
	public static boolean deletePath(String filePath) {
		File file = new File(filePath);

		return deleteRecursively(file);
	}

	/**
	 * 将文件/文件夹复制至目标文件/文件夹中.
	 * 
	 * @param src
	 *            源文件/文件夹
	 * @param dest
	 *            目标文件/文件夹
	 * @throws IOException
	 *             当出现IO错误.
	 */
	public static void copyRecursively(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			if (!dest.exists()) {
				// mkdir creates one level only, so the parent of dest must already exist.
				dest.mkdir();
			}
			String files[] = src.list();

			// Each child keeps its name under dest; directories recurse and files go to copyFile,
			// which overwrites existing targets.
			for (int i = 0; i < files.length; i++) {
				File srcFile = new File(src, files[i]);
				File destFile = new File(dest, files[i]);

				copyRecursively(srcFile, destFile);
			}
		} else {
			copyFile(src, dest);
		}
	}

	/**
	 * 拷贝文件
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			if (!dst.exists()) {
				dst.createNewFile();
			}
			out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException ex) {
			throw ex;
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}

	}

}
