// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
package com.jeffmony.downloader.common;

public final class DownloadConstants {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private DownloadConstants() {
    }
}
