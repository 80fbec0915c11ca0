/*
 * Decides, for Flowable.retryWhen, whether each upstream failure is retried after a fixed delay or
 * ends the stream.
 */
package com.ellevan.insave.utils.user.rx

import io.reactivex.rxjava3.functions.Function

import android.util.Log

import com.ellevan.insave.StringLookup

import io.reactivex.rxjava3.core.Flowable

import java.util.concurrent.TimeUnit

// retryDelayMillis is the delay between retries, in milliseconds
class RxRetryWhen(var maxCount: Int, var retryDelayMillis: Long = 3000L) :
    Function<Flowable<Throwable>, Flowable<*>> {

    /**
     * Counts failures seen by this instance and is never reset, so all subscriptions sharing one
     * instance share one retry budget.
     */
    var retryCount = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Flowable<*> {
        return throwableFlowable
            .flatMap {
                // The comparison uses the count before the increment. With maxCount 2, failures
                // one and two are retried and the third errors. A maxCount of 0 or less never
                // retries.
                if (retryCount++ < maxCount && maxCount > 0) {
                    Log.e(
                        StringLookup.decode("", ""), "${StringLookup.decode("", "")}${retryDelayMillis}${
                            StringLookup.decode("", "")
                        }${retryCount}${
                            StringLookup.decode("", "")
                        }"
                    )
                    // The timer's single emission makes retryWhen resubscribe upstream after
                    // retryDelayMillis.
                    Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
                } else {
                    Flowable.error(it)
                }
            }
    }
}
