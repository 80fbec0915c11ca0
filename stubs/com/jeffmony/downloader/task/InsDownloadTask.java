// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
package com.jeffmony.downloader.task;

import android.content.Context;

import java.io.File;

public final class InsDownloadTask {
    private InsDownloadTask() {
    }

    /** Deletes the file at filePath; returns true when a file was removed. */
    public static boolean deleteFile(Context context, String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }
}
