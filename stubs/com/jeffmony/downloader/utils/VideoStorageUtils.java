// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
package com.jeffmony.downloader.utils;

import android.content.Context;

import java.io.File;

public final class VideoStorageUtils {
    private VideoStorageUtils() {
    }

    /** Folder downloads are saved to: [external files dir or files dir]/Download. */
    public static File getVideoDownloadDir(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, "Download");
    }

    /** Scratch folder: [external cache dir or cache dir]/Video. */
    public static File getCacheDir(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, "Video");
    }
}
