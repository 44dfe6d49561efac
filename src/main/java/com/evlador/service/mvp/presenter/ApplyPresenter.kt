/*
 * Drives five view requests through ApplyModel: uploadImg, getAuth, identify, apply and signOut.
 * Every method follows the same order: check that a view is attached, show loading, then subscribe
 * to the model's Observable. On either success or error it dismisses loading before handing the
 * view the result, or a handled error message and code. Each subscription's Disposable is passed
 * to addSubscription on the base presenter, and the model is created only on first use.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.evlador.service.utils.ExceptionHandle

import io.reactivex.functions.Consumer

import java.io.File
import java.util.HashMap

import unnamed.ApplyContract
import unnamed.ApplyModel

class ApplyPresenter : BasePresenter<ApplyContract.View>(), ApplyContract.Presenter {

    /**
     * Built on first access, so a presenter that never issues a request never creates the model,
     * and all five methods then share one instance.
     */
    private val applyModel by lazy { ApplyModel() }

    override fun uploadImg(file: File) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = applyModel.uploadImg(file)
                .subscribe(
                        Consumer {
                            // Loading is dismissed before delivery on both paths, so the view's
                            // result handler runs with loading already gone. If no view is
                            // attached when the result arrives, the ?. calls do nothing.
                            mRootView?.dismissLoading()
                            mRootView?.uploadResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            // Kotlin evaluates arguments left to right, so errorCode is read only
                            // after handleException has run for this throwable.
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        // Without this call, nothing in this class would hold the Disposable once the method
        // returns.
        addSubscription(disposable)
    }

    override fun getAuth(type: String, ak: String, sk: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = applyModel.getAuth(type, ak, sk)
                .subscribe(
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.getAuthResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

    override fun identify(token: String, side: String, image: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The view-facing name identify maps onto the model's idCard, and the token, side and
        // image strings pass through in that order.
        val disposable = applyModel.idCard(token, side, image)
                .subscribe(
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.identifyResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

    override fun apply(map: HashMap<String, Any>, images: List<String>) {
        checkViewAttached()
        mRootView?.showLoading()
        // apply forwards to applyRegister with the map and image list as given.
        val disposable = applyModel.applyRegister(map, images)
                .subscribe(
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.applyResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

    override fun signOut(card_id: String, pay_pwd: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = applyModel.signOut(card_id,pay_pwd)
                .subscribe(
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.signOutResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

}
