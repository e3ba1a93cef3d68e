/*
 * Builds, saves and reloads lists of device files grouped by category for search. refresh stores
 * the current time under a setting key and resets the six static lists. It then fills the APK list
 * by recursively walking a given root and the other lists from MediaStore queries or the video
 * loader. saveLists serializes each list to its own file under Setting.dataPath and then nulls the
 * lists through clearLists, and loadLists later reads any list that is still null back from its
 * file. The scanners only append when their list is non-null, so they must run after the lists
 * exist, as refresh arranges.
 */
package com.miraria.search.cache;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velneno.videoloader.Video;
import com.velneno.videoloader.VideoLoader;
import com.miraria.control.NewSearchCenter.FileInfo;
import com.miraria.data.SearchContentEntity;
import com.miraria.mobiletool.Setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SearchCache {

    /**
     * Shared static state that is null before loading and again after clearLists, so readers must
     * check for null. readList can also leave a list null.
     */
    public static List<SearchContentEntity> apkList;
    public static List<SearchContentEntity> pictureList;
    public static List<SearchContentEntity> documentList;
    public static List<SearchContentEntity> videoList;
    public static List<SearchContentEntity> musicList;
    public static List<SearchContentEntity> zipList;

    public static void refresh(Context context, File root) {
        // The timestamp is stored as a decimal string of milliseconds since the epoch.
        Setting.putString(context, "SearchHistroyLastTime", String.valueOf(System.currentTimeMillis()));

        // Each list is emptied or created before scanning, because every scanner silently skips
        // adding when its list is null.
        if (apkList != null) {
            apkList.clear();
        } else {
            apkList = new ArrayList<SearchContentEntity>();
        }

        if (videoList != null) {
            videoList.clear();
        } else {
            videoList = new ArrayList<SearchContentEntity>();
        }

        if (musicList != null) {
            musicList.clear();
        } else {
            musicList = new ArrayList<SearchContentEntity>();
        }

        if (zipList != null) {
            zipList.clear();
        } else {
            zipList = new ArrayList<SearchContentEntity>();
        }
        if (documentList != null) {
            documentList.clear();
        } else {
            documentList = new ArrayList<SearchContentEntity>();
        }
        if (pictureList != null) {
            pictureList.clear();
        } else {
            pictureList = new ArrayList<SearchContentEntity>();
        }

        // The APK walk recurses once per directory level. Catching StackOverflowError keeps
        // whatever was added before the overflow and still lets the MediaStore scans and the save
        // run.
        try {
            scanApkFiles(context, root);
        } catch (java.lang.StackOverflowError e) {
            // very deep directory trees may exhaust the stack; keep what was found
        }

        scanImageFiles(context);
        scanDocumentFiles(context);
        scanVideoFiles(context);
        scanAudioFiles(context);
        scanZipFiles(context);

        // Saving also clears the lists, so once refresh returns every list is null until loadLists
        // reads the files back.
        saveLists(context);
    }

    /**
     * These per-category file names must match the ones in loadLists. A null list is written as a
     * serialized null, which readList later returns as null.
     */
    public static void saveLists(Context context) {
        String filePath = Setting.dataPath + "allListApk_filedata";
        writeList(new File(filePath), apkList);

        filePath = Setting.dataPath + "allListPic_filedata";
        writeList(new File(filePath), pictureList);

        filePath = Setting.dataPath + "allListDoc_filedata";
        writeList(new File(filePath), documentList);

        filePath = Setting.dataPath + "allListVedio_filedata";
        writeList(new File(filePath), videoList);

        filePath = Setting.dataPath + "allListMusic_filedata";
        writeList(new File(filePath), musicList);

        filePath = Setting.dataPath + "allListZip_filedata";
        writeList(new File(filePath), zipList);

        clearLists();
    }

    /**
     * Deletes any old file and creates a fresh one so the stream starts from an empty file. Every
     * failure is only printed, so callers never learn whether the write succeeded.
     */
    public static void writeList(File file, List<SearchContentEntity> list) {
        try {
            if (file.exists()) {
                file.delete();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            ObjectOutputStream objectOutputStream = null;
            FileOutputStream fileOutputStream = null;

            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(list);
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, or when opening it, deserializing or the ArrayList
     * cast fails. The element type is not checked by the cast.
     */
    public static List<SearchContentEntity> readList(File file) {
        ArrayList<SearchContentEntity> list = null;
        if (!file.exists()) {
            list = null;
        } else {
            list = null;
            try {
                ObjectInputStream objectInputStream = null;
                FileInputStream fileInputStream = null;
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                list = (ArrayList<SearchContentEntity>) objectInputStream.readObject();
                objectInputStream.close();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Only null lists are filled, so a list already in memory is kept and its file is not read. A
     * list whose file is missing or unreadable stays null.
     */
    public static void loadLists(Context context) {
        if (apkList == null) {
            String filePath = Setting.dataPath + "allListApk_filedata";
            apkList = readList(new File(filePath));
        }

        if (documentList == null) {
            String filePath = Setting.dataPath + "allListDoc_filedata";
            documentList = readList(new File(filePath));
        }

        if (videoList == null) {
            String filePath = Setting.dataPath + "allListVedio_filedata";
            videoList = readList(new File(filePath));
        }

        if (musicList == null) {
            String filePath = Setting.dataPath + "allListMusic_filedata";
            musicList = readList(new File(filePath));
        }

        if (zipList == null) {
            String filePath = Setting.dataPath + "allListZip_filedata";
            zipList = readList(new File(filePath));
        }

        if (pictureList == null) {
            String filePath = Setting.dataPath + "allListPic_filedata";
            pictureList = readList(new File(filePath));
        }
    }

    /**
     * Clears each list before dropping the reference, so any other holder of the same list object
     * also sees it empty.
     */
    public static void clearLists() {
        if (apkList != null) {
            apkList.clear();
            apkList = null;
        }

        if (videoList != null) {
            videoList.clear();
            videoList = null;
        }

        if (musicList != null) {
            musicList.clear();
            musicList = null;
        }

        if (zipList != null) {
            zipList.clear();
            zipList = null;
        }
        if (documentList != null) {
            documentList.clear();
            documentList = null;
        }
        if (pictureList != null) {
            pictureList.clear();
            pictureList = null;
        }
    }

    /**
     * Queries the external MediaStore files table for rows with MIME type application/zip, ordered
     * by date_modified, and keeps only rows whose _data path still exists on disk.
     */
    @TargetApi(11)
    private static void scanZipFiles(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"),
                    null,
                    "mime_type=?",
                    new String[]{
                            "application/zip"
                    }, "date_modified");
            SearchContentEntity item;
            // If the query returns null, moveToNext throws, and the outer catch ends the scan with
            // nothing added.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor
                        .getColumnIndex("_data"));
                // Despite its name, size holds the title column, which becomes the display name.
                String size = cursor.getString(cursor
                        .getColumnIndex("title"));
                File file = new File(path);
                if (file.exists()) {
                    FileInfo result = new FileInfo();
                    result.path = file.getPath();
                    result.showName = size;
                    item = new SearchContentEntity();
                    // Every entry, whatever its category, is given type 3, the same as
                    // createEntry.
                    item.setType(3);
                    item.setFileInfo(result);
                    if (zipList != null)
                        zipList.add(item);
                }
            }
            // The cursor is closed only after the loop completes. An exception inside the loop
            // skips this close and goes to the outer catch.
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void scanAudioFiles(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            // Reads every audio row, with no selection, sorted by TITLE_KEY.
            Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.Media.TITLE_KEY);
            SearchContentEntity item;
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)); // 路径
                File f = new File(filePath);

                // getColumnIndexOrThrow aborts the whole scan if the title column is absent,
                // whereas getColumnIndex for the path returns -1 and makes getString fail instead.
                String showName = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)); // 显示的名称
                if (f.exists()) {

                    FileInfo result = new FileInfo();
                    result.path = f.getPath();
                    result.showName = showName;
                    item = new SearchContentEntity();
                    item.setType(3);
                    item.setFileInfo(result);
                    if (musicList != null)
                        musicList.add(item);
                }
            }
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void scanVideoFiles(Context context) {
        try {
            // Videos come from VideoLoader rather than a cursor. A null or empty result adds
            // nothing, and each path is checked for existence as in the other scans.
            VideoLoader loader = new VideoLoader(context);
            List<Video> videos = loader.loadVideos();
            if ((videos != null) && (0 < videos.size())) {
                SearchContentEntity item;
                for (Video video : videos) {

                    File f = new File(video.getPath());// 路径

                    String showName = video.getName();

                    if (f.exists()) {

                        FileInfo result = new FileInfo();
                        result.path = f.getPath();
                        result.showName = showName;
                        item = new SearchContentEntity();
                        item.setType(3);
                        item.setFileInfo(result);
                        if (videoList != null)
                            videoList.add(item);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 扫描获得全部图片文件
     */
    public static void scanImageFiles(Context context) {
        try {

            // Limits the query to JPEG and PNG through two bound mime_type parameters, ordered by
            // date_modified.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, null,
                    "mime_type=? or mime_type=?",
                    new String[]{
                            "image/jpeg", "image/png"
                    }, "date_modified");
            SearchContentEntity item;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor
                        .getColumnIndex("_data"));
                // As in the zip scan, size holds the title used as the display name.
                String size = cursor.getString(cursor
                        .getColumnIndex("title"));
                File file = new File(path);
                if (file.exists()) {
                    FileInfo result = new FileInfo();
                    result.path = file.getPath();
                    result.showName = size;
                    item = new SearchContentEntity();
                    item.setType(3);
                    item.setFileInfo(result);
                    if (pictureList != null)
                        pictureList.add(item);
                }
            }
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A depth-first walk. A file counts only if its lower-cased name ends in .apk and its length
     * is above zero, so a.APK is taken but a zero-byte b.apk is skipped. Directories recurse into
     * each child, and a null from listFiles, such as for an unreadable directory, is skipped.
     */
    private static void scanApkFiles(Context context, File currentFile) {
        if (currentFile.isFile()) {
            String name = currentFile.getName();
            String path = currentFile.getAbsolutePath();
            if (name.toLowerCase().endsWith(".apk")) {

                if ((!currentFile.exists()) || (currentFile.length() <= 0L)) {
                    return;
                }

                // The display name is the bare file name including its .apk suffix, and the stored
                // path is absolute.
                SearchContentEntity item = createEntry(context, name, path);
                if (apkList != null)
                    apkList.add(item);

            }
        } else if (currentFile.isDirectory()) {
            File[] files = currentFile.listFiles();
            if (files != null) {
                int size = files.length;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        File file = files[i];
                        scanApkFiles(context, file);
                    }
                }
            }
        }
    }

    /**
     * Matches plain text, HTML, PDF, PowerPoint and Word MIME types written inline in the
     * selection, so no selection arguments are passed. Results are ordered by date_modified.
     */
    @TargetApi(11)
    public static void scanDocumentFiles(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"),
                    null,
                    "mime_type in ('text/plain','text/html','application/pdf','application/vnd.ms-powerpoint','application/vnd.openxmlformats-officedocument.presentationml.presentation', 'application/msword','application/vnd.openxmlformats-officedocument.wordprocessingml.document', 'text/txt')",
                    null,
                    "date_modified");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor
                        .getColumnIndex("_data"));

                File f = new File(path);
                String showName = cursor.getString(cursor
                        .getColumnIndex("title"));

                // Rows whose file no longer exists on disk are dropped, even though MediaStore
                // still lists them.
                if (f.exists()) {
                    FileInfo result = new FileInfo();
                    result.path = f.getPath();
                    result.showName = showName;
                    SearchContentEntity item = new SearchContentEntity();
                    item.setType(3);
                    item.setFileInfo(result);
                    if (documentList != null)
                        documentList.add(item);
                }
            }
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same FileInfo wrapper with type 3 that the scans build inline, without checking
     * that the path exists or that the name is non-null.
     */
    public static SearchContentEntity createEntry(Context context, String showName, String path) {
        FileInfo result = new FileInfo();
        result.path = path;
        result.showName = showName;

        SearchContentEntity item = new SearchContentEntity();
        item.setType(3);
        item.setFileInfo(result);
        return item;
    }
}
