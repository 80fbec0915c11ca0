/*
 * Starts outside activities from intents built out of StringLookup.decrypt strings. rateApp
 * targets this app's package and toProApp a fixed URI, and each retries with a second intent if
 * the first one fails to start. shareApp sends trimmed text plus the package name through a
 * chooser.
 */
package com.ellevan.insave.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ellevan.insave.StringLookup

object InfoUtil {

    fun rateApp(activity: Activity?) {
        if (activity == null) return
        val uri = Uri.parse(StringLookup.decrypt("", "") + activity.application.packageName)
        val rateAppIntent = Intent(StringLookup.decrypt("", ""), uri)
        // NO_HISTORY keeps the launched activity out of the history stack, and MULTIPLE_TASK
        // together with NEW_DOCUMENT opens it as its own document task.
        var flags = 0
        flags = flags or Intent.FLAG_ACTIVITY_NO_HISTORY
        flags = flags or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        rateAppIntent.addFlags(flags)
        try {
            activity.startActivity(rateAppIntent)
        } catch (e: Exception) {
            try {
                activity.startActivity(Intent(StringLookup.decrypt("", ""), Uri.parse(StringLookup.decrypt("", "") + activity.application.packageName)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The shared text is the trimmed lines, then a decrypted separator, then the package name. Any
     * exception is dropped silently.
     */
    fun shareApp(activity: Activity, lines: String) {
        try {
            val sendIntent = Intent(StringLookup.decrypt("", ""))
            sendIntent.type = StringLookup.decrypt("", "")
            sendIntent.putExtra(StringLookup.decrypt("", ""), StringLookup.decrypt("", ""))
            val text = lines.trim() + StringLookup.decrypt("", "") + activity.application.packageName
            sendIntent.putExtra(StringLookup.decrypt("", ""), text)
            activity.startActivity(Intent.createChooser(sendIntent, StringLookup.decrypt("", "")))
        } catch (e: Exception) {
        }
    }

    /**
     * Has the same flow as rateApp, but the URIs do not include the package name.
     */
    fun toProApp(activity: Activity?) {
        if (activity == null) return
        val uri = Uri.parse(StringLookup.decrypt("", ""))
        val rateAppIntent = Intent(StringLookup.decrypt("", ""), uri)
        var flags = 0
        flags = flags or Intent.FLAG_ACTIVITY_NO_HISTORY
        flags = flags or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        rateAppIntent.addFlags(flags)
        try {
            activity.startActivity(rateAppIntent)
        } catch (e: Exception) {
            try {
                activity.startActivity(Intent(StringLookup.decrypt("", ""), Uri.parse(StringLookup.decrypt("", ""))))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
