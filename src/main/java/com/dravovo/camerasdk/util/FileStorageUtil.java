package com.dravovo.camerasdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileStorageUtil {

    /**
     * A new, not yet written jpg file in the app's pictures folder (its files folder when there is
     * no external storage), named by the current time.
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result is not checked. mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // The name only changes each millisecond, so two calls in the same millisecond return the
        // same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
