/*
 * File helpers for building directory chains, listing files by suffix, copying a file, and
 * deleting files or whole trees.
 */
package com.miraria.mobiletool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.StringTokenizer;

public class FileUtils {
	/**
	 * Builds the path one component at a time and calls mkdir on each missing level. The first
	 * component is never created itself. For "a/b/c" it checks "a/b/" and then "a/b/c/". An empty
	 * string throws from nextToken.
	 */
	public void createDirs(String p) {
		StringTokenizer st = new StringTokenizer(p, "/");
		String path = st.nextToken() + "/";
		while (st.hasMoreTokens()) {
			String sub = st.nextToken() + "/";
			path += sub;
			File f = new File(path);
			if (!f.exists()) {
				f.mkdir();
			}
		}
	}
	
	/**
	 * Returns bare names, not full paths. The result is null when the path does not exist, when it
	 * is not a directory (File.list returns null), or when any exception occurs.
	 */
	public static String[] listFilesByExtension(String path,String[] allexts){
		String[] images = null;
		try{
			File file = new File(path);
			if(file.exists()){
				FilenameFilter filter = new ExtensionFilter(allexts);
				
				images = file.list(filter);
				
			}
		}catch(Exception ex){
			
		}
		return images;
	}
	
	/**
	 * Truncates and overwrites an existing target. Both streams are closed in the finally block
	 * whether or not the copy succeeds.
	 */
	public void copyFile(File from, File to) throws IOException {
		FileInputStream in = null;
		FileOutputStream out = null;
		
		try {
			in = new FileInputStream(from);

			if (!to.exists()) {
				to.createNewFile();
			}
			out = new FileOutputStream(to);
			
			byte[] bytes = new byte[1024];
			int c;
			// The loop stops at end of stream, where read returns -1; with a 1024-byte buffer,
			// read does not return 0.
			while ((c = in.read(bytes)) > 0) {
				//目标文件
				out.write(bytes, 0, c);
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
	/**
	 * Deletes depth-first, because a directory can be deleted only once it is empty. The first
	 * child that fails stops the walk and returns false, leaving the remaining entries in place.
	 */
	public boolean deleteRecursively(File fileOrDirectory) {
		boolean result = false;
		
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if(!deleteRecursively(new File(fileOrDirectory, child))){
                	result = false;
                	return result;
                }
                	
            }
        }

        return fileOrDirectory.delete();
    }
	
	public boolean deletePath(String filePath){
		File file = new File(filePath);
		return deleteRecursively(file);
	}
	
	public static void deleteFileIfExists(String filePath) {
		File file = new File(filePath);
		// The result of delete is ignored, and a non-empty directory stays in place without any
		// error.
		if (file.exists()) {
			file.delete();
		}
	}
}
