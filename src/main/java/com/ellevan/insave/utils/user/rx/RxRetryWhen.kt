package com.ellevan.insave.utils.user.rx

import io.reactivex.rxjava3.functions.Function

import android.util.Log

import com.ellevan.insave.StringLookup

import io.reactivex.rxjava3.core.Flowable

import java.util.concurrent.TimeUnit

// trySeconds is the delay between retries, in milliseconds
class RxRetryWhen(var maxCount: Int, var trySeconds: Long = 3000L) :
    Function<Flowable<Throwable>, Flowable<*>> {

    var retryCount = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Flowable<*> {
        return throwableFlowable
            .flatMap {
                if (retryCount++ < maxCount && maxCount > 0) {
                    Log.e(
                        StringLookup.decode("", ""), "${StringLookup.decode("", "")}${trySeconds}${
                            StringLookup.decode("", "")
                        }${retryCount}${
                            StringLookup.decode("", "")
                        }"
                    )
                    Flowable.timer(trySeconds, TimeUnit.MILLISECONDS)
                } else {
                    Flowable.error(it)
                }
            }
    }
}
