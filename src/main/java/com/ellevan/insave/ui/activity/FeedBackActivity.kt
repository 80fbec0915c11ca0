/*
 * This is a feedback screen where a debounced submit button sends the typed text to the server if
 * the trimmed text has at least six characters. The RxJava request runs on the io scheduler and
 * reports to FeedbackSubscriber on the main thread. That subscriber shows a toast on success or
 * failure and clears the field only on success. A soft-keyboard listener copies the keyboard
 * height into the scroll view's bottom margin. Views are stored in this class's own cachedViews
 * map through the overridden lookup methods.
 */
package com.ellevan.insave.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import app.deviceinfo.DeviceInfoProvider
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.model.InsIndexBean
import com.ellevan.insave.utils.user.HomeConfig
import com.ellevan.insave.utils.user.api.RestClient
import com.ellevan.insave.utils.user.rx.transform
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class FeedBackActivity : BaseActivity() {
    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId() = R.layout.activity_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate has already configured the bars, so this repeats only the colours and the
        // dark-font setting and then calls init again.
        ImmersionBar.with(this).apply {
            this.statusBarColor(R.color.black)
            this.statusBarDarkFont(false)
            this.navigationBarColor(R.color.black)
            this.init()
        }
        setupListeners()
    }

    private fun setupListeners() {
        findViewCached(R.id.btnBack)?.setOnClickListener {
            onBackClicked(it)
        }
        // The 1000 ms debounce means repeated taps within one second start only one submission.
        ClickUtils.applySingleDebouncing(findViewCached(R.id.tvSubmit), 1000) { onSubmitClicked(it) }

        // The listener receives the reported soft-input height, which becomes the scroll view's
        // bottom margin.
        KeyboardUtils.registerSoftInputChangedListener(window) { h ->
            adjustBottomMargin(h)
        }
    }

    private fun onSubmitClicked(view: View) {
        submitFeedback()
    }

    private fun adjustBottomMargin(bottomMargin: Int) {
        // The cast below assumes the root ScrollView sits in a FrameLayout. Reassigning
        // layoutParams makes the view lay itself out again with the new margin.
        val root = findViewCached(R.id.root) as ScrollView?
        val params = root?.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = bottomMargin
        root?.layoutParams = params
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun submitFeedback() {
        val content = (findViewCached(R.id.editText) as EditText?)?.text?.trim()?.toString()
        // For example, "  hello  " trims to five characters and is dropped without any message,
        // while "hello!" has six and is sent.
        if (!TextUtils.isEmpty(content) && content!!.length >= 6) {
            val params = HashMap<String, String>().apply {
                put(StringLookup.lookup("", ""), content)
                put(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
            }
            // HomeConfig turns the two-entry map into the body. The call also sends the collected
            // device info and a looked-up first argument.
            val body = HomeConfig.createRequestBody(params)
            RestClient.getInstance().serviceSafe.feedBackSafe(
                StringLookup.lookup("", ""), DeviceInfoProvider.collectDeviceInfo(), body
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .transform(this).subscribe(FeedbackSubscriber())

            // The keyboard is hidden as soon as the request starts, not when the response arrives.
            KeyboardUtils.hideSoftInput(findViewCached(R.id.editText) as EditText)
        }
    }

    inner class FeedbackSubscriber : Observer<InsIndexBean<*>>{
        override fun onSubscribe(d: Disposable) {

        }
        /**
         * Any emitted response counts as success. Because the text is cleared only here, it stays
         * in the field after an error so the user can retry.
         */
        override fun onNext(t: InsIndexBean<*>) {
            ToastUtils.showShort(getString(R.string.submitted));
            (findViewCached(R.id.editText) as EditText?)?.setText("");
        }
        override fun onError(e: Throwable) {
            ToastUtils.showShort(getString(R.string.request_fail))
        }
        override fun onComplete() {

        }
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * This uses the same lookup as the base class but backed by cachedViews, so lookups from this
     * activity never touch viewCache.
     */
    override fun findViewCached(id: Int): View? {
        return cachedViews.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
