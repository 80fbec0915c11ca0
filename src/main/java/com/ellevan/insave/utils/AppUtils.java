/*
 * Helpers for screen size and dp conversion, clipboard and network checks, Instagram launch
 * intents, file and database cleanup, MediaStore URI lookup, relative time text, sorting saved
 * content by position, and Firebase event logging. Every method is static and stateless. Most of
 * them catch their own exceptions and fall back to a neutral result (0, null, false, the input, or
 * a toast) rather than throwing. Several service names, intent actions and query strings come from
 * StringLookup, so the behavior here depends on those values.
 */
package com.ellevan.insave.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.blankj.utilcode.util.ToastUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.task.InsDownloadTask;
import com.ellevan.insave.InSaverApp;
import com.ellevan.insave.R;
import com.ellevan.insave.StringLookup;
import com.ellevan.insave.db.AppDatabase;
import com.ellevan.insave.db.bean.InsContentBean;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    /**
     * Returns 0 for a null activity; otherwise it returns the default display's width in pixels,
     * read through DisplayMetrics.
     */
    public static int getScreenWidth(Activity context) {
        if (context == null) {
            return 0;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            Display localDisplay = context.getWindowManager().getDefaultDisplay();
            localDisplay.getMetrics(metrics);
            int i = metrics.widthPixels;
            Log.i( StringLookup.lookup("","") , StringLookup.lookup("","") + i);
            return i;
        }
    }

    /**
     * Same as getScreenWidth, but it reads heightPixels. Returns 0 for a null activity.
     */
    public static int getScreenHeight(Activity context) {
        if (context == null) {
            return 0;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            Display localDisplay = context.getWindowManager().getDefaultDisplay();
            localDisplay.getMetrics(metrics);
            int i = metrics.heightPixels;
            Log.i( StringLookup.lookup("","") , StringLookup.lookup("","") + i);
            return i;
        }
    }

    /**
     * Adds 0.5 before truncating so that positive results round to the nearest pixel; for example
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dip2px(Context a_Context, float a_fDpValue) {
        final float scale = a_Context.getResources().getDisplayMetrics().density;
        return (int) (a_fDpValue * scale + 0.5f);
    }

    /**
     * Returns null for a null context or service; any failure in the chain (no primary clip, no
     * first item, item without text) is caught and also yields null.
     */
    static public String getClipboarContent(Context context) {
        if (context == null) {
            return null;
        }
        // The service name comes from StringLookup and the result is cast to ClipboardManager.
        ClipboardManager cm = (ClipboardManager) context.getSystemService( StringLookup.lookup("","") );
        if (cm == null) {
            return null;
        }
        String content = null;
        try {
            content = cm.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * True only when the first looked-up string contains the second; statistics relies on this to
     * skip analytics.
     */
    static public boolean isDebug() {
        if (StringLookup.lookup("","").contains( StringLookup.lookup("","") )) {
            return true;
        }
        return false;
    }

    /**
     * Scans the list from getInstalledPackages(0) for an exact package name match; a null name or
     * any exception gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            Iterator<PackageInfo> iterator = context.getPackageManager().getInstalledPackages(0).iterator();
            while (iterator.hasNext()) {
                PackageInfo info = iterator.next();
                if (packageName != null && packageName.equals(info.packageName)) {
                    installed = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }


    /**
     * Replaces the primary clip with an empty plain-text clip; a null context returns early and
     * exceptions are swallowed silently.
     */
    public static void clearClipBoard(Context context){
        if (context == null){
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringLookup.lookup("",""));
            ClipData mClipData = ClipData.newPlainText(StringLookup.lookup("",""), "");
            clipboard.setPrimaryClip(mClipData);
        } catch (Exception e){
        }

    }


    //清空剪切板消息
    public static void clearClipboard(Context context) {
        // Sets the current clip back once, then overwrites it with an empty plain-text clip; a
        // null manager is skipped and exceptions are only logged.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringLookup.lookup("",""));
        if (clipboard != null){
            try {
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setPrimaryClip(ClipData.newPlainText("",""));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * False for a null context, a missing manager, no active network, a network that is not
     * connected, or any exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                ConnectivityManager myCM = (ConnectivityManager) context.getApplicationContext().getSystemService(StringLookup.lookup("",""));
                if (myCM == null) {
                    return false;
                }
                NetworkInfo myNI = myCM.getActiveNetworkInfo();
                return myNI != null && myNI.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }



    /***
     * 跳转到instagram，未安装时提示
     * */
    static public void launcherIns(Context mContext) {
        // The action and target package come from StringLookup; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start the activity.
        if (mContext == null){
            return;
        }
        Intent intent = null;
        try {
            intent = new Intent(StringLookup.lookup("","") );
            intent.setPackage(StringLookup.lookup("","") );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity matches or the start fails, the exception is caught and the
            // not-installed toast is shown.
            mContext.startActivity(intent);
        } catch (Exception e){
            if (mContext != null){
                ToastUtils.showShort(mContext.getString(R.string.instagram_not_install));
            }
        }
    }

    /**
     * 跳转到ins中进行浏览
     */
    static public void openInIns(Context mContext, String url) {
        // Picks one of three paths by the URL's content: cut and open, reject with the
        // not-supported toast, or rewrite then cut and open; an empty URL is rejected up front.
        try {
            if (TextUtils.isEmpty(url)){
                ToastUtils.showShort(mContext.getString(R.string.instagram_not_support));
                return;
            } else if (url.contains(StringLookup.lookup("","") )){
                // Keeps the text before the last occurrence of the marker, so anything from that
                // point on is dropped before parsing it as a Uri.
                int index = url.lastIndexOf(StringLookup.lookup("","") );
                String lastUrl = url.substring(0,index);
                Uri uri = Uri.parse(lastUrl);
                Intent likeIng = new Intent(StringLookup.lookup("","") , uri);
                likeIng.setPackage(StringLookup.lookup("","") );
                mContext.startActivity(likeIng);
            } else if (!TextUtils.isEmpty(url) && url.startsWith(StringLookup.lookup("","") )){
                ToastUtils.showShort(mContext.getString(R.string.instagram_not_support));
                return;
            } else {
                // Rewrites one looked-up substring to another before cutting; if the cut marker is
                // then absent, lastIndexOf gives -1, substring throws, and the catch shows the
                // not-installed toast.
                url = url.replace(StringLookup.lookup("","") , StringLookup.lookup("",""));
                int index = url.lastIndexOf(StringLookup.lookup("","") );
                String lastUrl = url.substring(0,index);
                Uri uri = Uri.parse(lastUrl);
                Intent likeIng = new Intent(StringLookup.lookup("","") , uri);
                likeIng.setPackage(StringLookup.lookup("","") );
                mContext.startActivity(likeIng);
            }
        } catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShort(mContext.getString(R.string.instagram_not_install));
        }
    }


    /**
     * Removes the database row for the URL, the file at the path and the download task, in that
     * order; one try covers all three, so a failure stops the remaining steps.
     */
    static public void deleteAll(String url, String path){
        try {
            AppDatabase.Companion.getDatabase().getInsContentDao().deleteByUrl(url);
            InsDownloadTask.deleteFile(InSaverApp.getAppContext(), path);
            VideoDownloadManager.getInstance().deleteVideoTask(url, true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty paths return at once; the deletion work runs on DefaultExecutor, so this method
     * returns before anything is deleted.
     */
    static public void deleteFile(Context context, String filePath){
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        DefaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // On API 29 and above, the Downloads collection is queried with the path as the
                // selection argument, and the first matching row is deleted by its id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    Cursor cursor = null;
                    try {
                        Uri filesUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                        String selection = StringLookup.lookup("","") ;
                        String[] selectionArgs = new String[] { filePath };
                        String[] projection = new String[] { StringLookup.lookup("","") }; // 查询需要的列
                        cursor = InSaverApp.getAppContext().getContentResolver().query(filesUri, projection, selection, selectionArgs, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            // 找到文件，获取URI并删除
                            long id = cursor.getLong(0);
                            Uri fileUri = ContentUris.withAppendedId(filesUri, id);
                            InSaverApp.getAppContext().getContentResolver().delete(fileUri, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The plain file is deleted on every API level, even after the MediaStore delete
                // above.
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean isDeleteSuccess = file.delete();
                        // The media scan runs only when a context exists and File.delete
                        // succeeded.
                        if (context == null || !isDeleteSuccess) {
                            return;
                        }
                        // API 29 itself gets both the MediaStore delete and the scan; later
                        // versions get no scan.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                            MediaScannerConnection.scanFile(
                                    context, new String[]{filePath},
                                    null, null);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Takes an elapsed time in milliseconds and buckets it into seconds, minutes, hours or days;
     * for example 7,200,000 ms gives delta 7200, which falls below 86400, so the result is "2"
     * followed by the hour string, a space and the ago string.
     */
    public static String getFormatTime(long time) {
        long delta = time / 1000;  //s
        if (delta < 60) {
            return InSaverApp.Companion.getAppContext().getString(R.string.moment);
        } else if (delta < 60 * 60) {
            return (delta / 60) + InSaverApp.Companion.getAppContext().getString(R.string.minute) + " " + InSaverApp.Companion.getAppContext().getString(R.string.ago);
        } else if (delta < 60 * 60 * 24) {
            return (delta / 60 / 60) + InSaverApp.Companion.getAppContext().getString(R.string.hour) + " " + InSaverApp.Companion.getAppContext().getString(R.string.ago);
        } else {
            return (delta / 60 / 60 / 24) + InSaverApp.Companion.getAppContext().getString(R.string.day) + " " + InSaverApp.Companion.getAppContext().getString(R.string.ago);
        }
    }


    /**
     * Bubble sort by ascending position that swaps only on a strictly greater value, so items with
     * equal positions keep their order; for example positions [3,1,2] become [1,2,3] after the
     * first pass.
     */
    static public void sort(List<InsContentBean> list){
        if (list == null || list.isEmpty()){
            return;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                try {
                    InsContentBean c = list.get(j);
                    InsContentBean n = list.get(j + 1);
                    // Positions default to 0 if reading them throws, so such an item sorts as
                    // position 0; any error during a comparison skips that pair.
                    int current = 0;
                    int next = 0;
                    try {
                        current = c.position;
                    } catch (Exception e0) {
                    }
                    try {
                        next = n.position;
                    } catch (Exception e1) {
                    }
                    if (current > next) {
                        list.set(j, n);
                        list.set(j + 1, c);
                    }
                } catch (Exception e){
                }
            }
        }
    }

    /**
     * On API 29 and above, searches Downloads and then Images for the path and returns a content
     * URI string; otherwise, or when nothing matches or a query fails, it returns the original
     * path unchanged.
     */
    static public String getImageContentUri(Context context, String imagePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Cursor cursor = null;
            try {
                Uri filesUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                String selection = StringLookup.lookup("","") ;
                String[] selectionArgs = new String[] { imagePath };
                String[] projection = new String[] { StringLookup.lookup("","") }; // 查询需要的列
                cursor = context.getContentResolver().query(filesUri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // 找到文件，获取URI
                    long id = cursor.getLong(0);
                    // Returning from inside the try still runs the finally block, which closes the
                    // cursor.
                    return ContentUris.withAppendedId(filesUri, id).toString();
                } else {
                    // The first cursor is closed here because the variable is reassigned to the
                    // Images query, and only that second cursor reaches the finally block.
                    if (cursor != null) {
                        cursor.close();
                    }
                    Uri imgFileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String imgSelection = StringLookup.lookup("","") ;
                    String[] imgSelectionArgs = new String[] { imagePath };
                    String[] imgProjection = new String[] { StringLookup.lookup("","") };
                    cursor = context.getContentResolver().query(imgFileUri, imgProjection, imgSelection, imgSelectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        return ContentUris.withAppendedId(imgFileUri, id).toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return imagePath;
    }


    /**
     * Logs the event only when a context is given and isDebug is false.
     */
    static public void statistics(Context context, String name, Bundle params){
        if (context != null && !AppUtils.isDebug()){
            FirebaseAnalytics mFirebaseAnalytics  = FirebaseAnalytics.getInstance(context);
            if (mFirebaseAnalytics != null){
                mFirebaseAnalytics.logEvent(name, params);
            }
        }
    }
}
