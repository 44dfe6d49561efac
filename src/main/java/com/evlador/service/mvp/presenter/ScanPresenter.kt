/*
 * Presenter for code lookup: getCodeInfo sends the text to a lazily created ScanModel and routes
 * the response or the failure back to the attached view, with loading shown before the request and
 * dismissed before either callback runs.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.ixrotra.baselibrary.entity.CodeInfo
import com.ixrotra.baselibrary.net.BaseResponse
import com.evlador.service.utils.ExceptionHandle

import io.reactivex.functions.Consumer

import unnamed.ScanContract
import unnamed.ScanModel

class ScanPresenter : BasePresenter<ScanContract.View>(), ScanContract.Presenter {

    private val scanModel: ScanModel by lazy { ScanModel() }

    /**
     * text goes to the model unchanged; an empty string is not rejected here.
     */
    override fun getCodeInfo(text: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = scanModel.getCodeInfo(text)
                .subscribe(Consumer<BaseResponse<CodeInfo>> {
                    mRootView?.apply {
                        dismissLoading()
                        getCodeInfoResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}
