/*
 * Builds and launches Android share intents for media files stored on disk. Each method first
 * turns file paths into content URIs: through AppUtils.getImageContentUri on Android 10 (API 29,
 * Q) and later, otherwise through a FileProvider whose authority is the app package name plus a
 * looked-up suffix. The URIs are then wrapped in an intent whose action, extra keys, MIME types,
 * chooser title and target package all come from StringLookup. Most methods launch through a
 * chooser and turn a missing handler activity into a short toast instead of letting it propagate.
 * The object holds no state, so calls may come in any order.
 */
package com.ellevan.insave.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.ellevan.insave.StringLookup
import java.io.File

object ShareUtils {
    /**
     * Converts every path in shareMedias into a URI and sends them all as one parcelable list
     * extra. It picks one of two looked-up MIME types by isVideo and restricts the intent to a
     * looked-up package. Null or empty input returns before anything is launched.
     */
    fun shareByInstagram(context: Context, shareMedias: List<String?>?, isVideo: Boolean) {
        if (shareMedias == null || shareMedias.isEmpty()) return
        val uris = ArrayList<Uri?>()
        var i = 0
        val len = shareMedias.size
        while (i < len) {
            val path = shareMedias[i]
            // A path that fails conversion only logs its exception and the loop moves on, so the
            // list can hold fewer URIs than paths; for example, three paths with one failure send
            // two URIs.
            try {
                val uri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = Uri.parse(AppUtils.getImageContentUri(context, path))
                } else {
                    uri = FileProvider.getUriForFile(
                        context, context.packageName + StringLookup.lookup("", ""),
                        File(path)
                    )
                }
                uris.add(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            i++
        }
        val shareIntent = Intent(StringLookup.lookup("", ""))
        shareIntent.putParcelableArrayListExtra(StringLookup.lookup("", ""), uris)
        if (isVideo) {
            shareIntent.setType(StringLookup.lookup("", ""))
        } else {
            shareIntent.setType(StringLookup.lookup("", ""))
        }
        // setPackage limits resolution to that single package; if no activity there handles the
        // intent, startActivity throws ActivityNotFoundException, which the catch below turns into
        // a toast.
        shareIntent.setPackage(StringLookup.lookup("", ""))
        try {
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    StringLookup.lookup("", "")
                )
            )
        } catch (ex: ActivityNotFoundException) {
            ToastUtils.showShort(StringLookup.lookup("", ""))
        }
    }


    /**
     * Uses the same path-to-URI loop as shareByInstagram, but with one fixed looked-up MIME type,
     * no package restriction, and a read-URI grant.
     */
    fun shareBySystem(context: Context, shareMedias: List<String?>?) {
        if (shareMedias == null || shareMedias.isEmpty()) return
        val uris = ArrayList<Uri?>()
        var i = 0
        val len = shareMedias.size
        while (i < len) {
            val path = shareMedias[i]
            try {
                val uri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = Uri.parse(AppUtils.getImageContentUri(context, path))
                } else {
                    uri = FileProvider.getUriForFile(
                        context, context.packageName + StringLookup.lookup("", ""),
                        File(path)
                    )
                }
                uris.add(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            i++
        }
        val shareIntent = Intent(StringLookup.lookup("", ""))
        shareIntent.putParcelableArrayListExtra(StringLookup.lookup("", ""), uris)
        shareIntent.setType(StringLookup.lookup("", ""))
        // Lets the app that receives the intent open the FileProvider or MediaStore URIs; without
        // the grant it would lack read access to them.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    StringLookup.lookup("", "")
                )
            )
        } catch (ex: ActivityNotFoundException) {
            ToastUtils.showShort(StringLookup.lookup("", ""))
        }
    }

    /**
     * Shares a single file, choosing the intent by the path's suffix. The two branches test
     * separately looked-up suffixes, the first match wins, and a path matching neither launches
     * nothing.
     */
    fun shareImage(context: Context, path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        // Conversion failures, such as a path outside the FileProvider's configured roots, land in
        // the outer catch and end the call without launching anything.
        try {
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = Uri.parse(AppUtils.getImageContentUri(context, path))
            } else {
                uri = FileProvider.getUriForFile(
                    context, context.packageName + StringLookup.lookup("", ""),
                    File(path)
                )
            }

            // path is known to be non-empty here because of the TextUtils check above; the URI
            // goes in as a single extra rather than a list.
            if (path.toString().endsWith(StringLookup.lookup("", ""))) {
                val sharingIntent = Intent(StringLookup.lookup("", ""))
                sharingIntent.setType(StringLookup.lookup("", ""))
                sharingIntent.putExtra(StringLookup.lookup("", ""), uri)
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    context.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            StringLookup.lookup("", "")
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    ToastUtils.showShort(StringLookup.lookup("", ""))
                }
            } else if (path.toString().endsWith(StringLookup.lookup("", ""))) {
                val sharingIntent = Intent(StringLookup.lookup("", ""))
                sharingIntent.setType(StringLookup.lookup("", ""))
                sharingIntent.putExtra(StringLookup.lookup("", ""), uri)
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    context.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            StringLookup.lookup("", "")
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    ToastUtils.showShort(StringLookup.lookup("", ""))
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Behaves like shareImage, but each branch also sets a looked-up target package, so the
     * chooser offers only that app; if it is absent, the user sees a toast. Conversion errors are
     * logged.
     */
    fun shareImageToWhatsApp(context: Context, path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        try {
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = Uri.parse(AppUtils.getImageContentUri(context, path))
            } else {
                uri = FileProvider.getUriForFile(
                    context, context.packageName + StringLookup.lookup("", ""),
                    File(path)
                )
            }

            if (path.toString().endsWith(StringLookup.lookup("", ""))) {
                val sharingIntent = Intent(StringLookup.lookup("", ""))
                sharingIntent.setType(StringLookup.lookup("", ""))
                sharingIntent.putExtra(StringLookup.lookup("", ""), uri)
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                sharingIntent.setPackage(StringLookup.lookup("", ""))
                try {
                    context.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            StringLookup.lookup("", "")
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    ToastUtils.showShort(StringLookup.lookup("", ""))
                }
            } else if (path.toString().endsWith(StringLookup.lookup("", ""))) {
                val sharingIntent = Intent(StringLookup.lookup("", ""))
                sharingIntent.setType(StringLookup.lookup("", ""))
                sharingIntent.putExtra(StringLookup.lookup("", ""), uri)
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                sharingIntent.setPackage(StringLookup.lookup("", ""))
                try {
                    context.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            StringLookup.lookup("", "")
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    ToastUtils.showShort(StringLookup.lookup("", ""))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares one file straight to a looked-up package without a chooser, building the intent from
     * an empty Intent with setAction. Unlike shareImage there is no empty-path guard; on the pre-Q
     * branch a null path makes the File constructor throw, and the outer catch logs it.
     */
    fun shareImageVideoOnInstagram(context: Context, path: String?, isVideo: Boolean) {
        try {
            val share: Intent = Intent()
            share.setAction(StringLookup.lookup("", ""))
            share.setPackage(StringLookup.lookup("", ""))
            share.putExtra(StringLookup.lookup("", ""), "")

            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = Uri.parse(AppUtils.getImageContentUri(context, path))
            } else uri = FileProvider.getUriForFile(
                context,
                context.packageName + StringLookup.lookup("", ""), File(path)
            )
            // isVideo picks between two looked-up MIME types; the same URI extra is attached
            // either way.
            if (isVideo) {
                share.setType(
                    StringLookup.lookup(
                        "",
                        ""
                    )
                )
            } else
                share.setType(
                    StringLookup.lookup(
                        "",
                        ""
                    )
                )


            share.putExtra(StringLookup.lookup("", ""), uri)
            // Grants the target package read access to the content URI so it can open the shared
            // file.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                // Any launch failure, including the target package being absent, is only logged
                // here, with no toast, unlike the chooser-based methods.
                context.startActivity(share)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
