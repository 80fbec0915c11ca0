/*
 * Shows a tips layout whose OK view dismisses it.
 */
package com.ellevan.insave.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ellevan.insave.R

class TipsDialog(context: Context) : Dialog(context, R.style.DefaultDialogStyle) {
    /**
     * Both view fields stay null until onCreate runs, so set their text only after the dialog is
     * shown.
     */
    var tipView: TextView? = null
    var okView: TextView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_tips)
        tipView = findViewById(R.id.tvTip)
        okView = findViewById(R.id.tvOk)
        okView?.setOnClickListener {
            dismiss()
        }
    }
}
