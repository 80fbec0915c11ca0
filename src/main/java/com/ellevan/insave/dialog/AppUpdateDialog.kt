/*
 * Shows a centered update prompt built from an UpdateBean. The message comes from its info, and
 * the update button opens the download URL through a chooser or directly. When enforce equals 1
 * the close icon is hidden, so the user cannot leave the prompt.
 */
package com.ellevan.insave.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.model.UpdateBean

class AppUpdateDialog(context: Context, val updateBean: UpdateBean) : Dialog(context, R.style.DefaultDialogStyle) {
    init {
        // The layout is set here in init, so the findViewById calls in onCreate find its views.
        setContentView(R.layout.dialog_app_update_tip)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do nothing, so the close icon is the only way to
        // dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes?.gravity = Gravity.CENTER
        }
        // When info is null, the layout's default text stays and neither button gets a click
        // listener.
        if (updateBean.info == null) return
        findViewById<TextView>(R.id.tvMsg).text = updateBean.info.content
        if (updateBean.info.enforce == 1) {
            findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            val intent = Intent(StringLookup.decode("", ""), Uri.parse(updateBean.info.downloadurl))
            // A chooser is used only when some activity resolves the intent. Otherwise a direct
            // start is tried, and a missing handler is only logged.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(intent, StringUtils.getString(R.string.update_choose)))
            } else {
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
