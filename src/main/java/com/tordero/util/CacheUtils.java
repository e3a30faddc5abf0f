/*
 * Measures and clears an app's cache storage. getCacheSize adds up file lengths under the internal
 * cache dir and, when external storage is mounted, under the external cache dir, then formats the
 * byte total with formatSize. clearCache removes the internal cache dir, any extra paths given and
 * the external cache dir, using a depth-first delete.
 */
package com.tordero.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 描述:缓存工具类
 */

public class CacheUtils {

    /**
     * 获取格式化后的缓存大小
     */
    public static String getCacheSize(Context context) throws Exception {
        // sizeOf catches and logs its own exceptions through Logger.error and returns whatever it
        // had summed so far, which is 0 if listing failed at once.
        long fileSize = CacheUtils.sizeOf(context.getCacheDir());
        String cacheSize;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fileSize += CacheUtils
                    .sizeOf(context.getExternalCacheDir());
        }
        cacheSize = formatSize(fileSize);
        return cacheSize;
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context, String... filePaths) {
        // Deletes the cache directories themselves as well as their contents, then any given path.
        deleteRecursive(context.getCacheDir());
        for (String path : filePaths) {
            deleteRecursive(new File(path));
        }
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (context.getExternalCacheDir() != null) {
                deleteRecursive(context.getExternalCacheDir());
            }
        }
    }

    /**
     * Deletes children before the directory itself, because File.delete removes only empty
     * directories. It stops and returns false at the first child that fails, leaving later
     * siblings and the parent in place. A null file counts as success.
     */
    private static boolean deleteRecursive(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                String[] names = file.list();
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        File child = new File(file, names[i]);
                        if (!deleteRecursive(child))
                            return false;
                    }
                }
            }
            return file.delete();
        }
        return true;
    }

    /**
     * 获取文件大小
     */
    public static long sizeOf(File dir) throws Exception {
        long sizes = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error, which then adds
            // nothing.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        sizes += sizeOf(files[i]);
                    } else {
                        sizes += files[i].length();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
        return sizes;
    }

    /**
     * 格式化文件大小(参数单位为字节)
     */
    public static String formatSize(double fileS) {
        String fileSizeString;
        // Each step divides by 1024. For 1,572,864 bytes, kb is 1536, mb is 1.5 and gb is under 1,
        // so the result is "1.50MB". Anything below 1024 bytes reports "0K".
        double kb = fileS / 1024;
        if (kb < 1) {
            fileSizeString = "0K";
            return fileSizeString;
        }
        double mb = kb / 1024;
        if (mb < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(kb));
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, applied to the double's decimal string,
            // so 1.235 becomes "1.24".
            fileSizeString = bg.setScale(2, 4).toPlainString() + "KB";
            return fileSizeString;
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(mb));
            fileSizeString = bg.setScale(2, 4).toPlainString() + "MB";
            return fileSizeString;
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(gb));
            fileSizeString = bg.setScale(2, 4).toPlainString() + "GB";
            return fileSizeString;
        } else {
            BigDecimal bg = new BigDecimal(tb);
            fileSizeString = bg.setScale(2, 4).toPlainString() + "TB";
            return fileSizeString;
        }
    }
}
