/*
 * Gives Flowable, Observable and Single one call that adds threading and lifecycle-bound disposal.
 * Each function composes a transformer from RxUtils, then routes the stream through AutoDispose
 * scoped to the owner's ON_DESTROY event. Callers subscribe on the returned proxy.
 */
package com.ellevan.insave.utils.user.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import autodispose2.AutoDispose
import autodispose2.FlowableSubscribeProxy
import autodispose2.ObservableSubscribeProxy
import autodispose2.SingleSubscribeProxy
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

fun <T : Any> Flowable<T>.transform(owner: LifecycleOwner): FlowableSubscribeProxy<T> {
    // applySchedulers runs with its default maxCount of -1, so RxRetryWhen passes the first error
    // straight on with no retry.
    return this.compose(RxUtils.applySchedulers()).to(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                owner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}

fun <T : Any> Observable<T>.transform(owner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return this.compose(RxUtils.io_main()).to(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                owner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}

fun <T : Any> Single<T>.transform(owner: LifecycleOwner): SingleSubscribeProxy<T> {
    return this.compose(RxUtils.io_main_single()).to(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                owner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}
