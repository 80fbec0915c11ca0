/*
 * Reads a media file's duration and renders it as a clock string: getMediaPlayLength opens the
 * file, truncates the millisecond duration to whole seconds and passes them to timeConversion.
 */
package com.ellevan.insave.utils

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import com.ellevan.insave.InSaverApp
import java.io.File

class MediaUtils {
    companion object {
        fun getMediaPlayLength(path: String?): String {
            val local = MediaMetadataRetriever()
            try {
                // From Android 10 the path goes through AppUtils.getImageContentUri and is opened
                // as a content URI; older versions open it as a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    local.setDataSource(
                        InSaverApp.appContext,
                        Uri.parse(
                            AppUtils.getImageContentUri(
                                InSaverApp.appContext,
                                path
                            )
                        )
                    )
                } else {
                    local.setDataSource(InSaverApp.appContext, Uri.fromFile(File(path)))
                }
                val duration =
                    local.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Division truncates, so 59999 ms gives 59 seconds; a missing duration makes the
                // !! throw, which lands in the catch below.
                val second = duration!!.toInt() / 1000
                return timeConversion(second)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every path, including after the return inside try.
                local.release()
            }
            // Reached only after an exception, so failures yield an empty string instead of a
            // time.
            return ""
        }

        // Formats seconds as mm:ss, or hh:mm:ss from one hour on.
        fun timeConversion(second: Int): String {
            var hour = 0
            var min = 0
            var sec = 0
            // Remainder after whole hours: 3725 gives 125, so hour 1, min 2, sec 5 and "01:02:05".
            val delta = second % 3600
            if (second >= 3600) {
                hour = second / 3600
                if (delta != 0) {
                    if (delta >= 60) {
                        min = delta / 60
                        sec = delta % 60
                    } else {
                        sec = delta
                    }
                }
            } else {
                min = second / 60
                sec = second % 60
            }
            if (hour == 0) {
                // Under an hour the hour field is dropped: 59 seconds gives "00:59", and single
                // digits get a leading zero.
                return (if (min < 10) "0$min" else min).toString() + ":" + (if (sec < 10) "0$sec" else sec)
            }
            return (if (hour < 10) "0$hour" else hour).toString() + ":" + (if (min < 10) "0$min" else min) + ":" + (if (sec < 10) "0$sec" else sec)
        }

    }


}
