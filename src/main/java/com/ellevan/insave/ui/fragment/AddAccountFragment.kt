/*
 * Shows a bottom sheet of stored accounts where the user can pick one, add one or remove one.
 * Picking forwards the account to accountSelectListener, and the add row calls
 * confirmListener.onConfirm; both then dismiss the sheet. Removing opens a DeleteDialog whose
 * confirm logs that account out through LoginManager. Listeners come from the two-argument
 * constructor or, after the system recreates the fragment, from a MainActivity host in onAttach.
 * Views found through getCachedView are kept until onDestroyView empties the cache.
 */
package com.ellevan.insave.ui.fragment

import app.accounts.AccountAdapter
import listener.AccountActionListener
import listener.ConfirmListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ellevan.insave.R
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.dialog.DeleteDialog
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.LoginManager

class AddAccountFragment() : BottomSheetDialogFragment(),
    AccountActionListener {

    /**
     * Set only by the constructor or onAttach; reading one that neither set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountSelectListener: AccountActionListener
    private lateinit var confirmListener: ConfirmListener
    private lateinit var accountAdapter: AccountAdapter

    constructor(
        accountSelectListener: AccountActionListener,
        confirmListener: ConfirmListener
    ) : this() {
        this.accountSelectListener = accountSelectListener
        this.confirmListener = confirmListener
    }

    private fun setupClickListeners() {
        (getCachedView(R.id.btnClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (getCachedView(R.id.layoutAdd) as ConstraintLayout).setOnClickListener {
            confirmListener.onConfirm()
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        val context = requireContext()
        val allAccount = AppDatabase.database.accountDao.allAccount
        // Passing this routes the adapter's select and remove callbacks to the overrides below.
        accountAdapter = AccountAdapter(context, allAccount, this)
        (getCachedView(R.id.listAccounts) as RecyclerView).layoutManager = LinearLayoutManager(this.context)
        (getCachedView(R.id.listAccounts) as RecyclerView).adapter = accountAdapter
    }

    override fun onAccountSelected(bean: AccountBean) {
        accountSelectListener.onAccountSelected(bean)
        dismiss()
    }

    override fun onAccountRemoved(bean: AccountBean) {
        // If the host is reported destroyed, no dialog is shown and requireActivity is never
        // reached.
        if (ContextUtil.isDestroyed(activity)){
            return
        }
        val deleteDialog = DeleteDialog(
            requireActivity(),
            LogoutClickListener(bean, this)
        )
        deleteDialog.show()
        deleteDialog.showTip()
    }

    /**
     * Confirming logs out the given account and dismisses the whole sheet, not only the dialog.
     */
    class LogoutClickListener(
        private val bean: AccountBean,
        private val fragment: AddAccountFragment
    ) :
        DeleteDialog.ClickListener {

        override fun onCancel(v: View?) {
            // Nothing to do when the dialog is cancelled.
        }

        override fun onConfirm(v: View?) {
            LoginManager.getInstance().onLogout(bean)
            fragment.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Made again by the system through the no-arg constructor: take the host's listeners
        if (!this::confirmListener.isInitialized && context is MainActivity) {
            accountSelectListener = context.accountListener
            confirmListener = context.loginStarter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here, because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_add_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupRecyclerView()
    }

    // Views already looked up in the fragment's layout, keyed by id.
    val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(id: Int): View? {
        // The first call for listAccounts stores it, and the second in setupRecyclerView reuses
        // it; a null result is not stored, so a later call looks again.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would be served views from the destroyed one.
        clearViewCache()
    }
}
