package com.ellevan.insave.ui.fragment

import android.content.ClipboardManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.db.dao.InsContentDao
import com.ellevan.insave.dialog.LogoutDialog
import com.ellevan.insave.event.RefreshHomeEvent
import com.ellevan.insave.pop.FileMorePop
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.ShareUtils
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class HistoryFragment : Fragment() {
    class ItemMoreActionListener(
        private val bean: InsContentBean?,
        private val videoFlag: Ref.BooleanRef,
        private val imageFlag: Ref.BooleanRef,
        private val fragment: HistoryFragment,
        private val items: List<InsContentBean>?,
        private val position: Int
    ) : FileMorePop.FileMoreListener {

        override fun onSave() {

        }

        override fun onViewInInstagram() {
            AppUtils.openInIns(fragment.activity, bean?.sourceLink)

        }

        override fun onWhatsapp() {
            val activity = fragment.activity
            if (activity != null) {
                if (ContextUtil.isDestroyed(activity)) {
                    return
                }
                //安装检测
                if (!AppUtils.isInstalled(
                        InSaverApp.Companion.getAppContext(),
                        StringLookup.lookup("", "")
                    )
                ) {
                    ToastUtils.showShort(activity.getString(R.string.not_installed_whatsapp))
                    return
                }
                ShareUtils.shareImageToWhatsApp(
                    activity,
                    bean?.filepath
                )
            }
        }

        override fun onPublish() {
            val database: AppDatabase = AppDatabase.Companion.getDatabase()
            val insContentDao: InsContentDao = database.getInsContentDao()
            val contentBySource: List<InsContentBean>? =
                insContentDao.getContentBySource(bean?.sourceLink)
            if (!TextUtils.isEmpty(bean!!.filepath) && bean.sourceLink != null && contentBySource != null) {
                val filePaths: ArrayList<String> = ArrayList()
                for (i in contentBySource.indices) {
                    if (!TextUtils.isEmpty(contentBySource.get(i).filepath)) {
                        val filepath: String = contentBySource.get(i).filepath
                        filePaths.add(filepath)
                    }
                }

                //自动拷贝内容
                onCopy()

                val multiVideo: Boolean = videoFlag.element && !imageFlag.element
                if (filePaths.size > 1) {
                    ShareUtils.shareByInstagram(
                        fragment.activity!!,
                        filePaths,
                        multiVideo
                    )
                } else {
                    val filepath: String? = bean.filepath
                    val video: Boolean = bean.isVideo!!
                    ShareUtils.shareImageVideoOnInstagram(fragment.activity!!, filepath, video)
                }
            }
        }

        override fun onCopy() {
            //剪切板操作
            val activity = fragment.activity
            if (activity != null) {
                if (ContextUtil.isDestroyed(activity)) {
                    return
                }
                val clipboardManager: ClipboardManager? = activity
                    .getSystemService(StringLookup.lookup("", "")) as ClipboardManager?
                if (clipboardManager != null) {
                    clipboardManager.setText(bean?.content)
                }
                ToastUtils.showShort(activity.getString(R.string.copy_suc))
            }
        }

        override fun mask() {
            if (Build.VERSION.SDK_INT <= 29) {
                PermissionUtils.permission(StringLookup.lookup("", ""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            if (bean != null) {
                                val sourceLink = bean.sourceLink
                                fragment.saveMasked(bean, position, sourceLink)

                            }
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(fragment.getString(R.string.open_permission_first))
                        }
                    }).request()
            } else {
                if (bean != null) {
                    val sourceLink = bean.sourceLink
                    fragment.saveMasked(bean, position, sourceLink)
                }
            }


        }

        override fun onShare() {
            if (!TextUtils.isEmpty(bean!!.filepath) && bean.sourceLink != null && items != null) {
                val activity = fragment.activity
                if (activity != null) {
                    val urls: ArrayList<String> = ArrayList()
                    for (i in items.indices) {
                        if (items.get(i) != null && !TextUtils.isEmpty(items.get(i).filepath)) {
                            val filepath: String = items.get(i).filepath
                            urls.add(filepath)
                        }
                    }
                    ShareUtils.shareBySystem(activity, urls)
                }
            }
        }

        override fun onDelete() {
            val dialog = LogoutDialog(fragment.requireActivity()
            ,object :LogoutDialog.ClickListener{
                    override fun onConfirm(view: View?) {
                        if (Build.VERSION.SDK_INT <= 29) {
                            PermissionUtils.permission(StringLookup.lookup("", ""))
                                .callback(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        try {
                                            fragment.adapter?.deleteItem(position)
                                            //通知删除
                                            EventBus.getDefault().post(RefreshHomeEvent())

                                            if (fragment.dataList.isNullOrEmpty() || fragment.adapter?.itemCount == 0) {
                                                fragment.loadData(true)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onDenied() {
                                        ToastUtils.showShort(fragment.getString(R.string.open_permission_first))
                                    }
                                }).request()
                        } else {
                            try {
                                fragment.adapter?.deleteItem(position)
                                //通知删除
                                EventBus.getDefault().post(RefreshHomeEvent())

                                if (fragment.dataList.isNullOrEmpty() || fragment.adapter?.itemCount == 0) {
                                    fragment.loadData(true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onCancel(view: View?) {

                    }

            }
            )

            dialog.show()
            dialog.setTitleText(fragment.getString(R.string.history_confirm_delete))
            dialog.setConfirmText(fragment.getString(R.string.delete))

        }
    }
}
