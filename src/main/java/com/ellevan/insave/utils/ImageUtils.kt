/*
 * Puts media into the public Downloads area in one of two ways. saveMediaToStorage writes a bitmap
 * as JPEG, and syncAlbum copies an already downloaded file. On Android Q and later both insert a
 * MediaStore.Downloads entry and write through the output stream opened on the returned URI. Below
 * Q they write a plain file in the directory from VideoStorageUtils. After copying, syncAlbum
 * deletes the source file and points the matching database record at the new path. The
 * ContentValues keys and values come from StringLookup.decrypt.
 */
package com.ellevan.insave.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.jeffmony.downloader.task.InsDownloadTask
import com.jeffmony.downloader.utils.VideoStorageUtils
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class ImageUtils {
    companion object {
        fun saveMediaToStorage(context: Context, bitmap: Bitmap, fileName: String) {
            var fos: OutputStream? = null

            // If contentResolver is null, or the insert returns no URI, fos stays null and nothing
            // is written, with no error raised. Below Q, FileOutputStream throws if the file
            // cannot be created, and this method does not catch that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver?.also { resolver ->

                    // Content resolver will process the contentvalues
                    val contentValues = ContentValues().apply {

                        // putting file information in content values
                        put(StringLookup.decrypt("", ""), fileName)
                        put(StringLookup.decrypt("", ""), StringLookup.decrypt("", ""))
                        put(StringLookup.decrypt("", ""), Environment.DIRECTORY_DOWNLOADS + StringLookup.decrypt("", ""))
                    }

                    val imageUri: Uri? =
                        resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    fos = imageUri?.let {
                        resolver.openOutputStream(it)
                    }
                }
            } else {
                val imagesDir = VideoStorageUtils.getVideoDownloadDir(context)
                val image = File(imagesDir, fileName)
                fos = FileOutputStream(image)

            }

            // use closes the stream once compress finishes, and quality 100 keeps the most JPEG
            // detail.
            fos?.use {
                //Finally writing the bitmap to the output stream that we opened
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        }

        fun syncAlbum(task: VideoTaskItem) {
            try {
                // This path is computed before branching. It is used for the pre-insert delete on
                // Q and later, and as the path stored in the database record after copying.
                val folderName = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).absolutePath + StringLookup.decrypt("", "") + task.fileName

                var fis: InputStream? = null
                var fos: OutputStream? = null

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // Removes an existing file at the target path before the new Downloads entry
                    // is inserted.
                    if (File(folderName).exists())
                        InsDownloadTask.deleteFile(
                            InSaverApp.appContext,
                            folderName
                        )

                    val resolver: ContentResolver? = InSaverApp.appContext.contentResolver
                    resolver?.also { resolver ->
                        fis = resolver.openInputStream(
                            Uri.parse(
                                AppUtils.getImageContentUri(
                                    InSaverApp.appContext,
                                    task.filePath
                                )
                            )
                        )
                        // Content resolver will process the contentvalues
                        val contentValues = ContentValues().apply {

                            // putting file information in content values
                            put(
                                StringLookup.decrypt("", ""),
                                StringLookup.decrypt("", "") + task.fileName
                            )
                            // The MIME value is task.mimeType when it is non-empty. Otherwise it
                            // is one of two decrypted values, chosen by whether filePath contains
                            // a decrypted substring.
                            put(
                                StringLookup.decrypt("", ""),
                                if (!TextUtils.isEmpty(task.mimeType)) task.mimeType else (if (task.filePath.contains(
                                        StringLookup.decrypt("", "")
                                    )
                                ) StringLookup.decrypt(
                                    "",
                                    ""
                                ) else StringLookup.decrypt("", ""))
                            )
                            put(
                                StringLookup.decrypt("", ""),
                                Environment.DIRECTORY_DOWNLOADS + StringLookup.decrypt(
                                    "",
                                    ""
                                )
                            )
                        }

                        val videoUri: Uri? = resolver.insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            contentValues
                        )
                        fos = videoUri?.let {
                            resolver.openOutputStream(it)
                        }
                    }
                } else {
                    val imagesDir = VideoStorageUtils.getVideoDownloadDir(InSaverApp.appContext)
                    val image = File(imagesDir, task.fileName)
                    fis = FileInputStream(task.filePath)
                    fos = FileOutputStream(image)

                }

                // If either stream is null, nothing is copied, the source is not deleted and the
                // record is not updated. The copy moves 1024-byte chunks, so a 2500-byte file
                // reads 1024, 1024 and 452 bytes and then -1, flushing after each write.
                fos?.use { s ->
                    fis?.use { i ->
                        var read = 0
                        val bytes = ByteArray(1024)
                        while (i.read(bytes).also { read = it } != -1) {
                            s.write(bytes, 0, read)
                            s.flush()
                        }
                        // Both streams are closed before the source file is deleted.
                        i.close()
                        s.close()
                        InsDownloadTask.deleteFile(
                            InSaverApp.appContext,
                            task.filePath
                        )
                        // The return leaves syncAlbum when no record matches the URL, and use
                        // still closes the streams on the way out.
                        if (!TextUtils.isEmpty(task.url)) {
                            val content =
                                AppDatabase.database.insContentDao.getContentByUrl(task.url)
                                    ?: return
                            content.filepath = folderName
                            AppDatabase.database.insContentDao.update(content)
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
