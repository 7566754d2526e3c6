/*
 * Builds paths under external storage, opens streams from files or bitmaps, and walks directories
 * recursively to total their sizes or delete them. getSize and deleteFile both recurse through
 * listFiles and treat a null listing as no children.
 */
package com.pelbenor.bbs.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 在存储卡根目录下创建多级目录，如 "/Ybkj/Bbs/Cache"
     */
    public static void creatMoreFiles(String path) {
        // path must begin with "/" because getSdCardPath has no trailing slash; mkdirs creates
        // every missing parent.
        File dir = new File(getSdCardPath() + path);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * 存储卡根目录，末尾不带 "/"
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 打开文件，失败时返回 null
     */
    public static InputStream getInputStream(String filePath) {
        try {
            return new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 图片压缩为 JPEG 流，图片为 null 时返回 null
     */
    public static InputStream getInputStream(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole JPEG is held in memory before the stream over it is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * 文件或文件夹大小，如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = getSize(new File(path));
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds step by 1024: 1536 bytes is 1.50KB and 1048576 bytes is 1.00MB.
        if (size < 1024)
            return size + "B";
        if (size < 1024 * 1024)
            return df.format(size / 1024.0) + "KB";
        if (size < 1024 * 1024 * 1024)
            return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long getSize(File file) {
        if (!file.isDirectory())
            return file.length();
        long size = 0;
        // listFiles returns null when the directory can't be read, and that directory then adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件或整个文件夹
     */
    public static void deleteFile(File file) {
        // Children go first because a directory must be empty before it can be deleted. For a
        // plain file, listFiles is null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
