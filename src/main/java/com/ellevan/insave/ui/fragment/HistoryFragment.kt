package com.ellevan.insave.ui.fragment

import androidx.fragment.app.Fragment
import com.ellevan.insave.db.bean.InsContentBean
import razerdp.basepopup.BasePopupWindow

class HistoryFragment : Fragment() {
    var selectUserPop: BasePopupWindow? = null
    var currentUser: String? = null
    fun addContent(bean: InsContentBean?) {}
    fun updateContent(bean: InsContentBean?) {}
    fun resetCurrentUser() {}
}
