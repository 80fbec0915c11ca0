package com.ellevan.insave.ui.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity() {
    companion object {
        fun startLogin(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
