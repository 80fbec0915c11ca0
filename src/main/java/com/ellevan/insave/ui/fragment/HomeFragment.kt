package com.ellevan.insave.ui.fragment

import androidx.fragment.app.Fragment

class HomeFragment : Fragment() {
    fun startDownload(url: String?) {}
    fun onLogin() {}
    fun onLogout() {}
}
