/*
 * Builds reusable transformers that run subscription work on the io scheduler and deliver results
 * on the Android main thread. Only the Flowable variant adds retrying.
 */
package com.ellevan.insave.utils.user.rx

import org.jetbrains.annotations.Nullable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

object RxUtils {
    @JvmStatic
    @Nullable
    fun <T : Any> applySchedulers(maxCount: Int = -1): FlowableTransformer<T, T> {
        // Applying this transformer through compose builds a new RxRetryWhen, so each composed
        // chain gets its own retry counter.
        return FlowableTransformer { upstream: Flowable<T> ->
            upstream
                .retryWhen(RxRetryWhen(maxCount = maxCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @Nullable
    fun <T : Any> io_main(): ObservableTransformer<T, T> {
        // Uses the same threading as applySchedulers but has no retryWhen, so any error reaches
        // the subscriber at once.
        return ObservableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @Nullable
    fun <T : Any> io_main_single(): SingleTransformer<T, T> {
        // This is the Single counterpart of io_main, and it also has no retry.
        return SingleTransformer { upstream: Single<T> ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
