// Stand-in for the jeffmony video downloader (modified fork): only the members this app calls.
// Downloads each task's url over HTTP with OkHttp on a background executor into the config's
// cacheRoot and reports to the listener registered for that url and to the global listener,
// always on the main thread. No m3u8 handling, no resuming: one plain GET per task.
package com.jeffmony.downloader;

import android.os.Handler;
import android.os.Looper;

import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownloadManager {
    private static final int PENDING = 0, START = 1, PROGRESS = 2, SUCCESS = 3, ERROR = 4, PAUSE = 5;
    private static volatile VideoDownloadManager sInstance;

    /** Every task started, keyed by its url; tasks stay here until deleteVideoTask. */
    public final Map<String, VideoTaskItem> mDownloadTaskMap = new ConcurrentHashMap<>();

    private final Map<String, DownloadListener> mListeners = new ConcurrentHashMap<>();
    private final Map<String, Job> mJobs = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile DownloadListener mGlobalListener;
    private VideoDownloadConfig mConfig;
    private OkHttpClient mClient;
    private ExecutorService mExecutor;

    public static VideoDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoDownloadManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void initConfig(VideoDownloadConfig config) {
        mConfig = config;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(config.getConnTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeOut(), TimeUnit.MILLISECONDS)
                .build();
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        mExecutor = newExecutor(config.getConcurrentCount());
    }

    /** Listener told about every task, in addition to the per-url listener. */
    public void setGlobalDownloadListener(DownloadListener listener) {
        mGlobalListener = listener;
    }

    /** Registers the listener for one url; a later call for the same url replaces it. */
    public void addDownloadListener(String url, DownloadListener listener) {
        if (url == null) return;
        if (listener == null) mListeners.remove(url);
        else mListeners.put(url, listener);
    }

    public void startDownload(VideoTaskItem item) {
        startDownload(item, null);
    }

    /** Starts (or restarts) the download of item's url; headers may be null. */
    public void startDownload(VideoTaskItem item, Map<String, String> headers) {
        if (item == null) return;
        String url = item.getUrl();
        item.setErrorState(false);
        item.setPercent(0f);
        if (url == null || url.isEmpty() || HttpUrl.parse(url) == null) {
            item.setRunningTask(false);
            item.setErrorState(true);
            if (url != null) mDownloadTaskMap.put(url, item);
            deliver(null, item, ERROR);
            return;
        }
        cancel(url);
        item.setRunningTask(true);
        mDownloadTaskMap.put(url, item);
        Job job = new Job(item, headers);
        mJobs.put(url, job);
        deliver(job, item, PENDING);
        executor().execute(job);
    }

    /** Starts every task of the list (the app's multi-item posts). */
    public void startZipDownload(ArrayList<VideoTaskItem> items) {
        if (items == null) return;
        for (VideoTaskItem item : items) {
            startDownload(item, null);
        }
    }

    /** Stops the running download of item's url (matched by url); it gets onDownloadPause. */
    public void cancleTask(VideoTaskItem item) {
        if (item != null && item.getUrl() != null) {
            cancel(item.getUrl());
        }
    }

    /** Stops and forgets the task of url; deletes its file when shouldDeleteSourceFile. */
    public void deleteVideoTask(String url, boolean shouldDeleteSourceFile) {
        if (url == null) return;
        cancel(url);
        VideoTaskItem item = mDownloadTaskMap.remove(url);
        mListeners.remove(url);
        if (shouldDeleteSourceFile && item != null && item.getFilePath() != null) {
            new File(item.getFilePath()).delete();
        }
    }

    private void cancel(String url) {
        Job job = mJobs.remove(url);
        if (job == null) return;
        job.cancelled = true;
        Call call = job.call;
        if (call != null) call.cancel();
        job.item.setRunningTask(false);
        deliver(job, job.item, PAUSE);
    }

    private synchronized ExecutorService executor() {
        if (mExecutor == null) mExecutor = newExecutor(3);
        return mExecutor;
    }

    private synchronized OkHttpClient client() {
        if (mClient == null) mClient = new OkHttpClient();
        return mClient;
    }

    private synchronized File downloadDir() {
        String root = mConfig != null ? mConfig.getCacheRoot() : null;
        if (root == null || root.isEmpty()) {
            root = new File(System.getProperty("java.io.tmpdir"), "VideoDownloader").getAbsolutePath();
        }
        return new File(root);
    }

    private static ExecutorService newExecutor(int count) {
        return Executors.newFixedThreadPool(Math.max(1, count), r -> {
            Thread t = new Thread(r, "VideoDownloadManager");
            t.setDaemon(true);
            return t;
        });
    }

    /** Posts one callback to the main thread; callbacks of a cancelled job are dropped (except pause). */
    private void deliver(Job job, VideoTaskItem item, int what) {
        mMainHandler.post(() -> {
            if (job != null && job.cancelled && what != PAUSE) return;
            List<DownloadListener> targets = new ArrayList<>(2);
            DownloadListener own = item.getUrl() == null ? null : mListeners.get(item.getUrl());
            if (own != null) targets.add(own);
            DownloadListener global = mGlobalListener;
            if (global != null && global != own) targets.add(global);
            for (DownloadListener l : targets) {
                switch (what) {
                    case PENDING: l.onDownloadPending(item); break;
                    case START: l.onDownloadStart(item); break;
                    case PROGRESS: l.onDownloadProgress(item); break;
                    case SUCCESS: l.onDownloadSuccess(item); break;
                    case ERROR: l.onDownloadError(item); break;
                    case PAUSE: l.onDownloadPause(item); break;
                    default: break;
                }
            }
        });
    }

    /** File name: the url's last path segment (sanitised) or an md5 of the url, keeping the extension. */
    static String fileNameFor(String url, String mimeType) {
        HttpUrl parsed = HttpUrl.parse(url);
        String segment = "";
        if (parsed != null) {
            List<String> segments = parsed.pathSegments();
            for (int i = segments.size() - 1; i >= 0 && segment.isEmpty(); i--) {
                segment = segments.get(i);
            }
        }
        segment = segment.replaceAll("[^A-Za-z0-9._-]", "_");
        String ext = "";
        int dot = segment.lastIndexOf('.');
        if (dot > 0 && dot < segment.length() - 1) {
            String e = segment.substring(dot + 1);
            if (e.length() <= 5 && e.matches("[A-Za-z0-9]+")) ext = e;
        }
        if (ext.isEmpty()) ext = extensionFor(mimeType);
        String base = ext.isEmpty() || dot <= 0 || !segment.endsWith("." + ext) ? segment : segment.substring(0, dot);
        if (base.isEmpty() || base.startsWith(".") || base.length() > 100) base = md5(url);
        return ext.isEmpty() ? base : base + "." + ext;
    }

    private static String extensionFor(String mimeType) {
        if (mimeType == null) return "";
        MediaType type = MediaType.parse(mimeType);
        if (type == null) return "";
        String sub = type.subtype().toLowerCase();
        if (sub.equals("jpeg")) return "jpg";
        if (sub.equals("quicktime")) return "mov";
        if (sub.equals("mpeg") && type.type().equals("audio")) return "mp3";
        return sub.matches("[a-z0-9]{1,5}") ? sub : "";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    private final class Job implements Runnable {
        final VideoTaskItem item;
        final Map<String, String> headers;
        volatile boolean cancelled;
        volatile Call call;

        Job(VideoTaskItem item, Map<String, String> headers) {
            this.item = item;
            this.headers = headers;
        }

        @Override
        public void run() {
            if (cancelled) return;
            String url = item.getUrl();
            File tmp = null;
            try {
                deliver(this, item, START);
                Request.Builder request = new Request.Builder().url(url);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        if (h.getKey() != null && h.getValue() != null) request.header(h.getKey(), h.getValue());
                    }
                }
                call = client().newCall(request.build());
                if (cancelled) return;
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    ResponseBody body = response.body();
                    if (body == null) throw new IOException("Empty body");
                    MediaType type = body.contentType();
                    String mime = type != null ? type.type() + "/" + type.subtype() : null;
                    item.setMimeType(mime);
                    long total = body.contentLength();
                    item.setTotalSize(total);
                    File dir = downloadDir();
                    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
                    String name = fileNameFor(url, mime);
                    File out = new File(dir, name);
                    tmp = new File(dir, name + ".part");
                    item.setFileName(name);
                    long done = 0;
                    int reported = 0;
                    byte[] buf = new byte[16 * 1024];
                    try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(tmp)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) break;
                            os.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                float percent = Math.min(100f, done * 100f / total);
                                item.setPercent(percent);
                                if ((int) percent > reported) {
                                    reported = (int) percent;
                                    deliver(this, item, PROGRESS);
                                }
                            }
                        }
                    }
                    if (cancelled) {
                        tmp.delete();
                        return;
                    }
                    if (out.exists()) out.delete();
                    if (!tmp.renameTo(out)) throw new IOException("Cannot rename to " + out);
                    item.setFilePath(out.getAbsolutePath());
                    item.setPercent(100f);
                    item.setRunningTask(false);
                    if (reported < 100) deliver(this, item, PROGRESS);
                    deliver(this, item, SUCCESS);
                }
            } catch (Exception e) {
                if (tmp != null) tmp.delete();
                if (cancelled) return;
                item.setRunningTask(false);
                item.setErrorState(true);
                deliver(this, item, ERROR);
            } finally {
                mJobs.remove(url, this);
            }
        }
    }
}
