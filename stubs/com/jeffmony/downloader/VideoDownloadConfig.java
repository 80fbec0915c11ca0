// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
// Holds the settings the download manager uses; the m3u8/merge/range/cover/cert/context settings are accepted and ignored.
package com.jeffmony.downloader;

import android.content.Context;

public class VideoDownloadConfig {
    private final String mCacheRoot;
    private final int mConnTimeOut;
    private final int mReadTimeOut;
    private final int mConcurrentCount;

    private VideoDownloadConfig(Builder b) {
        mCacheRoot = b.cacheRoot;
        mConnTimeOut = b.connTimeOut;
        mReadTimeOut = b.readTimeOut;
        mConcurrentCount = b.concurrentCount;
    }

    public String getCacheRoot() { return mCacheRoot; }

    public int getConnTimeOut() { return mConnTimeOut; }

    public int getReadTimeOut() { return mReadTimeOut; }

    public int getConcurrentCount() { return mConcurrentCount; }

    public static class Builder {
        private String cacheRoot;
        private int connTimeOut = 60_000;
        private int readTimeOut = 60_000;
        private int concurrentCount = 3;

        public Builder(Context context) {
        }

        public Builder cacheRoot(String cacheRoot) { this.cacheRoot = cacheRoot; return this; }

        public Builder m3u8CachePath(String path) { return this; }

        public Builder connTimeOut(int millis) { this.connTimeOut = millis; return this; }

        public Builder readTimeOut(int millis) { this.readTimeOut = millis; return this; }

        public Builder concurrentCount(int count) { this.concurrentCount = count; return this; }

        public Builder ignoreAllCertErrors(boolean ignore) { return this; }

        public Builder shouldM3U8Merged(boolean merged) { return this; }

        public Builder rangeDownload(boolean range) { return this; }

        public Builder saveCover(boolean save) { return this; }

        public Builder context(Context context) { return this; }

        public VideoDownloadConfig build() {
            return new VideoDownloadConfig(this);
        }
    }
}
