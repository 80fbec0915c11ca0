/*
 * Handles the confirm button of a DeleteDialog. Up to Android Q, it requests a permission through
 * PermissionUtils and lets StoragePermissionCallback refresh on grant. Newer versions refresh the
 * list directly. Cancel does nothing.
 */
package com.ellevan.insave.ui.fragment

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.ellevan.insave.StringLookup
import com.ellevan.insave.dialog.DeleteDialog

class StoragePermissionDialogListener(private val fragment: HomeFragment) : DeleteDialog.ClickListener {
    override fun onConfirm(v: View?) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PermissionUtils.permission(StringLookup.decode("", ""))
                .callback(StoragePermissionCallback(fragment)).request()
            return
        }
        HomeFragment.invokeRefreshList(fragment)
    }

    override fun onCancel(v: View?) {
    }
}
