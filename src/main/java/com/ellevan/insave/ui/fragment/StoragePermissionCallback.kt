/*
 * Handles the storage permission result: on grant, HomeFragment refreshes its list; on denial, a
 * toast asks for the permission.
 */
package com.ellevan.insave.ui.fragment

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ellevan.insave.R

class StoragePermissionCallback(private val fragment: HomeFragment) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        HomeFragment.invokeRefreshList(fragment)
    }

    override fun onDenied() {
        ToastUtils.showShort(fragment.getString(R.string.open_permission_first))
    }
}
