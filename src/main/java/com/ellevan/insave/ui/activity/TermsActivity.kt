/*
 * Shows a single web page in a WebView, loaded once in onCreate from a looked-up address, with a
 * back button that simply finishes the activity.
 */
package com.ellevan.insave.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup

class TermsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }

        findViewById<WebView>(R.id.webView)?.loadUrl(StringLookup.decode("", ""))
    }
}
