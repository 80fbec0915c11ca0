package com.ellevan.insave.ui.activity

import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity()
