/*
 * Bottom popup showing the pop_how_to_download layout, closed by tapping its close icon.
 */
package com.ellevan.insave.pop

import android.content.Context
import android.widget.ImageView
import com.igsaver.ins.R

class HowToDownloadPop(context: Context) : BasePop(context) {
    override fun getLayoutId(): Int = com.ellevan.insave.R.layout.pop_how_to_download

    var closeButton: ImageView? = null

    override fun initView() {
        // If ivClose is not found, the popup has no close handler.
        closeButton = findViewById(R.id.ivClose)
        closeButton?.setOnClickListener {
            dismiss()
        }
    }

}
