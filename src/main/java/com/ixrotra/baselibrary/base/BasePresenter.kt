/*
 * Tracks the attached view and the Rx subscriptions a presenter starts. attachView stores the
 * view. detachView drops it and disposes every subscription added through addSubscription, leaving
 * the container ready for later ones. checkViewAttached throws when no view is attached, so calls
 * made after detachView fail early.
 */
package com.ixrotra.baselibrary.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Function:Presenter的基类, holds the view between attachView and detachView and the requests it
 * started, which detachView disposes.
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    val isViewAttached: Boolean
        get() = mRootView != null

    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
