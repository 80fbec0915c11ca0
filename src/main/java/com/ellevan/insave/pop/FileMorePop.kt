/*
 * Bottom popup offering actions on one file: publish, share, WhatsApp, copy, delete, open in
 * Instagram and mask. initView finds each row in pop_file_more and sends its clicks to onClick.
 * onClick forwards the click to the registered FileMoreListener and then closes the popup. Callers
 * set the listener and use the show/hide methods to choose which rows are visible.
 */
package com.ellevan.insave.pop

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ellevan.insave.R

class FileMorePop(context: Context) : BasePop(context), View.OnClickListener {
    private var shareLayout: View? = null
    private var whatsappLayout: View? = null
    private var copyLayout: View? = null
    private var deleteLayout: View? = null
    private var instagramLayout: View? = null
    private var maskLayout: View? = null
    /**
     * May be null, in which case a click only closes the popup.
     */
    private var listener: FileMoreListener? = null
    private var publishLayout: View? = null

    fun setListener(listener: FileMoreListener?) {
        this.listener = listener
    }

    fun getListener(): FileMoreListener? {
       return listener
   }
    /**
     * Runs from the BasePop constructor after contentView is inflated. A row missing from the
     * layout stays null and gets no click handler.
     */
    override fun initView() {
        publishLayout = contentView.findViewById(R.id.ll_publish)
        shareLayout = contentView.findViewById(R.id.ll_share)
        whatsappLayout = contentView.findViewById(R.id.ll_whatsapp)
        copyLayout = contentView.findViewById(R.id.ll_copy)
        deleteLayout = contentView.findViewById(R.id.ll_delete)
        instagramLayout = contentView.findViewById(R.id.ll_view_in_instagram)
        maskLayout = contentView.findViewById(R.id.ll_mask)
        publishLayout?.setOnClickListener(this)
        shareLayout?.setOnClickListener(this)
        whatsappLayout?.setOnClickListener(this)
        copyLayout?.setOnClickListener(this)
        deleteLayout?.setOnClickListener(this)
        instagramLayout?.setOnClickListener(this)
        maskLayout?.setOnClickListener(this)
    }

    /**
     * Each show/hide helper does nothing if its row was not found.
     */
    fun showPublish() {
        publishLayout?.visibility = View.VISIBLE
    }

    fun hidePublish() {
        publishLayout?.visibility = View.GONE
    }

    fun showCopy() {
        copyLayout?.visibility = View.VISIBLE
    }

    fun hideCopy() {
        copyLayout?.visibility = View.GONE
    }

    fun hideShare() {
        shareLayout?.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_file_more
    }

    /**
     * Matches on the clicked view's id, so a row swapped in through a setter is dispatched only if
     * it carries one of these ids. dismiss runs after every click, once the listener call returns,
     * including clicks whose id matches no branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ll_publish) {
            listener?.onPublish()
        }else if (id == R.id.ll_share) {
            listener?.onShare()
        } else if (id == R.id.ll_whatsapp) {
            listener?.onWhatsapp()
        } else if (id == R.id.ll_copy) {
            listener?.onCopy()
        } else if (id == R.id.ll_delete) {
            listener?.onDelete()
        } else if (id == R.id.ll_view_in_instagram) {
            listener?.onViewInInstagram()
        } else if (id == R.id.ll_mask) {
            listener?.mask()
        }
        dismiss()
    }

    /**
     * Implemented by the owner of the file. Each row click calls exactly one of these methods.
     */
    interface FileMoreListener {
        fun onWhatsapp()
        fun mask()

        fun onSave()
        fun onShare()
        fun onDelete()
        fun onViewInInstagram()
        fun onCopy()
        fun onPublish()
    }

    /**
     * Same 100 ms accelerating fade as in BasePop.
     */
    public override fun onCreateShowAnimation(): Animation? {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 100
        alphaAnimation.interpolator = AccelerateInterpolator()
        return alphaAnimation
    }

    public override fun onCreateDismissAnimation(): Animation? {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 100
        alphaAnimation.interpolator = AccelerateInterpolator()
        return alphaAnimation
    }

    fun hideMask() {
        maskLayout?.visibility = View.GONE
    }

    fun showMask() {
        maskLayout?.visibility = View.VISIBLE
    }

    /**
     * Same effect as setListener, but accepts only a non-null listener.
     */
    fun setListenerChecked(listener: FileMoreListener) {
        this.listener = listener
    }

    fun getDeleteLayout(): View? {
        return deleteLayout
    }

    /**
     * These setters only replace the stored reference. They attach no click listener and leave the
     * old view unchanged, and the show/hide helpers then act on the new view.
     */
    fun setDeleteLayout(deleteLayout: View?) {
        this.deleteLayout = deleteLayout
    }

    fun getInstagramLayout(): View? {
        return instagramLayout
    }

    fun setInstagramLayout(instagramLayout: View?) {
        this.instagramLayout = instagramLayout
    }

    fun getCopyLayout(): View? {
        return copyLayout
    }

    fun setCopyLayout(copyLayout: View?) {
        this.copyLayout = copyLayout
    }

    fun getPublishLayout(): View? {
        return publishLayout
    }

    fun setPublishLayout(publishLayout: View?) {
        this.publishLayout = publishLayout
    }

    fun getShareLayout(): View? {
        return shareLayout
    }

    fun setShareLayout(shareLayout: View?) {
        this.shareLayout = shareLayout
    }

    fun getWhatsappLayout(): View? {
        return whatsappLayout
    }

    fun setWhatsappLayout(whatsappLayout: View?) {
        this.whatsappLayout = whatsappLayout
    }

    fun getMaskLayout(): View? {
        return maskLayout
    }

    fun setMaskLayout(maskLayout: View?) {
        this.maskLayout = maskLayout
    }


}
