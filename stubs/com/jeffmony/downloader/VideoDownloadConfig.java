// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
// Holds the settings the download manager uses; m3u8/merge/range/cover/cert settings are kept but unused.
package com.jeffmony.downloader;

import android.content.Context;

public class VideoDownloadConfig {
    private final Context mContext;
    private final String mCacheRoot;
    private final String mM3U8CachePath;
    private final int mConnTimeOut;
    private final int mReadTimeOut;
    private final int mConcurrentCount;
    private final boolean mIgnoreAllCertErrors;
    private final boolean mShouldM3U8Merged;
    private final boolean mRangeDownload;
    private final boolean mSaveCover;

    private VideoDownloadConfig(Builder b) {
        mContext = b.context;
        mCacheRoot = b.cacheRoot;
        mM3U8CachePath = b.m3u8CachePath;
        mConnTimeOut = b.connTimeOut;
        mReadTimeOut = b.readTimeOut;
        mConcurrentCount = b.concurrentCount;
        mIgnoreAllCertErrors = b.ignoreAllCertErrors;
        mShouldM3U8Merged = b.shouldM3U8Merged;
        mRangeDownload = b.rangeDownload;
        mSaveCover = b.saveCover;
    }

    public Context getContext() { return mContext; }

    public String getCacheRoot() { return mCacheRoot; }

    public String getM3U8CachePath() { return mM3U8CachePath; }

    public int getConnTimeOut() { return mConnTimeOut; }

    public int getReadTimeOut() { return mReadTimeOut; }

    public int getConcurrentCount() { return mConcurrentCount; }

    public boolean ignoreAllCertErrors() { return mIgnoreAllCertErrors; }

    public boolean shouldM3U8Merged() { return mShouldM3U8Merged; }

    public boolean rangeDownload() { return mRangeDownload; }

    public boolean saveCover() { return mSaveCover; }

    public static class Builder {
        private Context context;
        private String cacheRoot;
        private String m3u8CachePath;
        private int connTimeOut = 60_000;
        private int readTimeOut = 60_000;
        private int concurrentCount = 3;
        private boolean ignoreAllCertErrors;
        private boolean shouldM3U8Merged;
        private boolean rangeDownload;
        private boolean saveCover;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cacheRoot(String cacheRoot) { this.cacheRoot = cacheRoot; return this; }

        public Builder m3u8CachePath(String path) { this.m3u8CachePath = path; return this; }

        public Builder connTimeOut(int millis) { this.connTimeOut = millis; return this; }

        public Builder readTimeOut(int millis) { this.readTimeOut = millis; return this; }

        public Builder concurrentCount(int count) { this.concurrentCount = count; return this; }

        public Builder ignoreAllCertErrors(boolean ignore) { this.ignoreAllCertErrors = ignore; return this; }

        public Builder shouldM3U8Merged(boolean merged) { this.shouldM3U8Merged = merged; return this; }

        public Builder rangeDownload(boolean range) { this.rangeDownload = range; return this; }

        public Builder saveCover(boolean save) { this.saveCover = save; return this; }

        public Builder context(Context context) { this.context = context; return this; }

        public VideoDownloadConfig build() {
            return new VideoDownloadConfig(this);
        }
    }
}
