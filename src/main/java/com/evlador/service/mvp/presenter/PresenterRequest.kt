package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.ixrotra.baselibrary.base.IBaseView
import com.evlador.service.utils.ExceptionHandle

import io.reactivex.Observable

/**
 * One request in the steps every presenter takes: check the view, show loading, subscribe, dismiss
 * loading on success or error, hand the result or the error to the view, register the disposable.
 */
fun <V : IBaseView, T : Any> BasePresenter<V>.request(source: Observable<T>, result: (V, T) -> Unit) {
    checkViewAttached()
    mRootView?.showLoading()
    val disposable = source.subscribe({ t ->
        mRootView?.let {
            it.dismissLoading()
            result(it, t)
        }
    }, { throwable ->
        mRootView?.let {
            it.dismissLoading()
            it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
        }
    })
    addSubscription(disposable)
}
