/*
 * Wraps java.io file operations with logging and null checks: checking that external storage can
 * be written, building directories, checking that files are readable, copying files and assets,
 * deleting files and folders, measuring folder size and formatting byte counts. Most methods
 * swallow IO errors and report them only through a boolean result or a log line. Several helpers
 * build paths by joining strings with no separator, so a directory argument must end with a
 * separator. FileEntry pairs a directory with a file name and routes its reads and writes through
 * these helpers and StringUtils.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件操作工具类
 */
public class FileUtils {
    
    // bytes
    private static final long KB = 1024;
    /**
     * Binary units: MB is 1024*1024 bytes and GB is 1024^3 bytes; formatSize uses them as its
     * thresholds.
     */
    private static final long MB = KB * KB;
    private static final long GB = KB * MB;
    
    // 外部存储检测用的标记文件
    private static final String SKY_DIR_PATH = "/.sky-toolkit";
    /**
     * The bytes written to the marker file when probing external storage.
     */
    private static final String SKY_MARKER_TEXT = "sky-toolkit"; 
    
    /**
     * 确认外部存储是否可用，如果不可用则使用应用内部存储
     * @param context
     * @return 是否使用外部存储
     */
    public static boolean checkExternalStorage(Context context) {
        // Returns true only when storage is mounted and the marker write succeeded; otherwise
        // false, with the failure logged.
        boolean result = false;
        String storageState = Environment.getExternalStorageState();
        String cardStoragePath = Environment.getExternalStorageDirectory()
                .getPath();
        
        // When storage is not mounted, nothing is written and false is returned without a log
        // entry.
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            try {
                // The marker is written as a plain file at the storage root, not as a folder; each
                // call overwrites it.
                File skyDir = new File(cardStoragePath + SKY_DIR_PATH);
                OutputStream outputStream = new FileOutputStream(skyDir);
                try {
                    byte[] buf = SKY_MARKER_TEXT.getBytes();
                    outputStream.write(buf);
                } finally {
                    outputStream.close();
                }
                result = true;
            } catch (IOException ioe) {
                LogUtils.log(context, LogUtils.ERROR,
                        "Write external storage failed, using internal storage");
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * The database name only serves to get a path from getDatabasePath; its parent folder is the
     * app's database directory.
     */
    public static String getDatabaseDir(Context context) {
        return context.getDatabasePath("dummy.db").getParent();
    }
    
    /**
     * parent and child are joined as strings with no separator, so parent must end with one.
     */
    public static boolean isReadableIn(String parent, String child) {
        return isReadable(parent + child);
    }
    
    public static boolean isReadable(String path) {
        File file = new File(path);
        return file.exists() && file.canRead();
    }
    
    /**
     * Unlike the String overload, this one accepts null and returns false for it.
     */
    public static boolean isReadable(File file) {
        return file != null && file.exists() && file.canRead();
    }
    
    /**
     * 确保目录存在。
     * @param path 目录
     */
    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    
    /**
     * 确保相关目录存在
     * @param file 文件
     * @param createDir <code>false</code> 表示仅创建父目录; <code>true</code> 表示创建自身
     */
    public static void ensureFileDir(File file, boolean createDir) {
        // Does nothing for null or for a path that already exists; with createDir false, only the
        // parent folders are made.
        if (file != null && !file.exists()) {
            if (createDir) {
                file.mkdirs();
            } else {
                file.getParentFile().mkdirs();
            }
        }
    }
    
    /**
     * The boolean result of the File overload is dropped here.
     */
    public static void copyFile(String oldPath, String newPath) {
        copyFile(new File(oldPath), new File(newPath));
    }
    
    /**
     * 复制文件
     * @param oldFile 原文件
     * @param newFile 新文件
     * @return 是否复制成功
     */
    public static boolean copyFile(File oldFile, File newFile) {
        // Returns false for a null argument, or when the source is missing, is not a regular file,
        // or cannot be read.
        boolean result = false;
        if (oldFile != null && newFile != null) {
            if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
                // An existing destination is deleted first, then the destination's parent folders
                // are created before copying.
                if (newFile.exists()) {
                    newFile.delete();
                }
                ensureDirectory(newFile.getParent());
                try {
                    FileInputStream in = new FileInputStream(oldFile);
                    try {
                        FileOutputStream out = new FileOutputStream(newFile);
                        try {
                            // Copies in 1 KB chunks; the nested finally blocks close the output
                            // before the input, even when a write fails.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = in.read(buffer)) > 0) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    result = true;
                } catch (Exception e) {
                    result = false;
                    LogUtils.log(LogUtils.ERROR,
                            "Copy file failed. Exception: " + e);
                }
            } else {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Copies an asset to newPath; errors are printed only and nothing is returned, so callers
     * cannot tell if the copy worked.
     */
    public static void copyAsset(Context context, String assetName,
            String newPath, boolean overwrite) {
        File file = new File(newPath);
        // With overwrite false, an existing destination is left untouched and the asset is not
        // opened.
        if (!overwrite && file.exists()) {
            return;
        }
        
        ensureDirectory(file.getParent());
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(
                        file.getPath());
                try {
                    byte[] buffer = new byte[1024];
                    int count;
                    while((count = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除文件
     * @param path 文件路径
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
    
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
    
    public static void deleteRecursively(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }
    
    /**
     * A path that is neither a file nor a folder, for example one that does not exist, is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // The folder is first renamed to name_DEL and then deleted under that name, so its
            // original path is freed before its contents are removed.
            File delFile = new File(file.getParent(), file.getName() + "_DEL");
            renameFile(file.getPath(), delFile.getPath());
            // If the rename failed, the original folder still exists and is deleted in place.
            if (file.exists()) {
                delFile = file;
            }
            File[] listFiles = delFile.listFiles();
            // listFiles returns null on IO errors; an empty array lets the final delete still run.
            if (listFiles == null) { listFiles = new File[0]; }
            for (File listFile : listFiles) {
                deleteRecursively(listFile);
            }
            delFile.delete();
        }
    }
    
    /**
     * Does nothing if the source is missing; a failed rename is not reported.
     */
    public static void renameFile(String fromPath, String toPath) {
        File fromFile = new File(fromPath);
        if (fromFile.exists()) {
            File toFile = new File(toPath);
            fromFile.renameTo(toFile);
        }
    }
    
    /**
     * 获取指定目录下文件及文件夹总大小
     * @param path 目录路径
     * @return 目录总大小
     */
    public static long getSize(String path) {
        File file = new File(path);
        return getDirSize(file);
    }
    
    /**
     * 获取指定目录下文件及文件夹总大小
     * @param dir 目录
     * @return 目录总大小
     */
    public static long getDirSize(File dir) {
        // A null or non-folder argument gives 0, so passing a regular file to getSize also returns
        // 0.
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles == null) { listFiles = new File[0]; }
            for (File file : listFiles) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    // A subfolder adds its own length() as reported by the file system as well as
                    // the total of its contents.
                    size += file.length();
                    size += getDirSize(file);
                }
            }
        }
        
        return size;
    }
    
    /**
     * 字节转换
     * @param size 字节数
     * @return 转换后的字符
     */
    public static String formatSize(long size) {
        // The "#.00" pattern always shows two decimals: 1536 becomes "1.50KB" and 500 becomes
        // "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero and negative sizes both print as "0B"; sizes of 1 GB and above use the suffix "G".
        if (size <= 0) {
            fileSizeString = "0B";
        } else if (size < KB) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < MB) {
            fileSizeString = df.format((double) size / KB) + "KB";
        } else if (size < GB) {
            fileSizeString = df.format((double) size / MB) + "MB";
        } else {
            fileSizeString = df.format((double) size / GB) + "G";
        }
        return fileSizeString;
    }
    
    /**
     * Holds a directory and a file name kept apart; the copy constructor copies both strings.
     */
    public static class FileEntry {
        public String dir;
        public String name;
        
        public FileEntry(FileEntry fileEntry) {
            this.dir = fileEntry.dir;
            this.name = fileEntry.name;
        }
        
        public FileEntry(String dir, String name) {
            this.dir = dir;
            this.name = name;
        }
        
        /**
         * Joins dir and name with no separator, so dir must end with one; getFile, in contrast,
         * inserts it.
         */
        public String getPath() {
            return this.dir + this.name;
        }
        
        /**
         * Uses the File(parent, child) constructor, which adds the separator itself.
         */
        public File getFile() {
            return  new File(this.dir, this.name);
        }
        
        /**
         * Goes through the same string join as getPath, so it also needs dir to end with a
         * separator.
         */
        public boolean exists() {
            return FileUtils.isReadableIn(this.dir, this.name);
        }
        
        /**
         * Creates the directory first so the text write does not fail on a missing folder.
         */
        public void write(String value) {
            FileUtils.ensureDirectory(this.dir);
            StringUtils.writeTextToFile(value, getPath());
        }
        
        public String read() {
            return StringUtils.readFileText(getPath());
        }
    }
}
