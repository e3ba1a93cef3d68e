/*
 * Extracts every entry of a zip archive into an output directory. Each entry's path is joined to
 * the directory and checked against it by canonical path, and entries that resolve outside it are
 * skipped. Any exception deletes the archive file itself and is then rethrown to the caller.
 */
package com.miraria.mobiletool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static void unzip(String file, String outputDirectory) throws Exception {
        try {
            ZipFile zipFile = new ZipFile(file);
            Enumeration e = zipFile.entries();
            ZipEntry zipEntry = null;
            File unzipFile = null;
            byte[] buffer = new byte[1024];
            File baseDir = new File(outputDirectory);
            while (e.hasMoreElements()) {
                zipEntry = (ZipEntry) e.nextElement();
                // Directory entries are created one level at a time with mkdir, so their parent
                // must already exist, either on disk or from an earlier entry.
                if (zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    name = outputDirectory + "/" + name;
                    unzipFile = new File(name);
                    if (!isInside(baseDir, unzipFile)) {
                        continue;
                    }
                    unzipFile.mkdir();
                } else {
                    // File entries do not create parent directories; FileOutputStream fails when
                    // the parent is missing, which sends control to the catch below.
                    File target = joinPath(outputDirectory, zipEntry.getName());
                    if (!isInside(baseDir, target)) {
                        continue;
                    }
                    OutputStream os =
                            new BufferedOutputStream(new FileOutputStream(target));
                    InputStream is =
                            new BufferedInputStream(
                                    zipFile.getInputStream(zipEntry));
                    int readLen = 0;
                    // Copies through the shared 1 KB buffer until read returns -1.
                    while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, readLen);
                    }
                    is.close();
                    os.close();
                }

            }
            zipFile.close();
        } catch (Exception z) {
            // Only the source archive is deleted; files already extracted stay in place.
            File fileFirst = new File(file);
            if (fileFirst.exists()) {
                fileFirst.delete();
            }
            throw z;
        }
    }

    /**
     * Canonical paths resolve '.', '..' and symbolic links before the comparison; the base
     * directory itself counts as inside.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // The trailing separator keeps a sibling such as /data/output from matching the base
        // /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    public static File joinPath(String prefix, String suffix) {
        String path = prefix + "/" + suffix;
        return new File(path);
    }
}
