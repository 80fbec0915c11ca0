// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
// One download task: the url to fetch and the state the download manager keeps up to date.
package com.jeffmony.downloader.model;

public class VideoTaskItem {
    private final String mUrl;
    private String mSourceUrl;
    private String mFilePath;
    private String mFileName;
    private String mMimeType;
    private volatile float mPercent;
    private volatile long mTotalSize = -1;
    private volatile boolean mRunning;
    private volatile boolean mError;
    private boolean mDownloadSuc;
    private boolean mReTried;
    private boolean mSkip;

    public VideoTaskItem(String url) {
        mUrl = url;
    }

    public String getUrl() { return mUrl; }

    public String getSourceUrl() { return mSourceUrl; }

    public void setSourceUrl(String sourceUrl) { mSourceUrl = sourceUrl; }

    public String getFilePath() { return mFilePath; }

    public void setFilePath(String filePath) { mFilePath = filePath; }

    public String getFileName() { return mFileName; }

    public void setFileName(String fileName) { mFileName = fileName; }

    public String getMimeType() { return mMimeType; }

    public void setMimeType(String mimeType) { mMimeType = mimeType; }

    /** Download progress, 0..100. */
    public float getPercent() { return mPercent; }

    public void setPercent(float percent) { mPercent = percent; }

    /** Content length from the response, -1 when unknown. */
    public long getTotalSize() { return mTotalSize; }

    public void setTotalSize(long size) { mTotalSize = size; }

    public boolean isRunningTask() { return mRunning; }

    public void setRunningTask(boolean running) { mRunning = running; }

    public boolean isErrorState() { return mError; }

    public void setErrorState(boolean error) { mError = error; }

    /** Set by the app once it has recorded the finished download. */
    public boolean isDownloadSuc() { return mDownloadSuc; }

    public void setDownloadSuc(boolean downloadSuc) { mDownloadSuc = downloadSuc; }

    public boolean getReTried() { return mReTried; }

    public void setReTried(boolean reTried) { mReTried = reTried; }

    public boolean getSkip() { return mSkip; }

    public void setSkip(boolean skip) { mSkip = skip; }

    @Override
    public String toString() {
        return "VideoTaskItem[url=" + mUrl + ", percent=" + mPercent + ", file=" + mFilePath + "]";
    }
}
