/*
 * Presenter for the payment screens: each request method makes one call on a PayModel, subscribes
 * to the stream it returns, and hands the outcome to the attached view. Every method runs the same
 * steps: checkViewAttached, showLoading, subscribe, then addSubscription with the resulting
 * disposable. Both the success and the failure callback dismiss loading first, then deliver either
 * the typed response or a message and code from ExceptionHandle. The view is reached only through
 * the nullable mRootView, so if it is null when a callback fires, nothing is shown.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.evlador.service.utils.ExceptionHandle

import io.reactivex.functions.Consumer

import java.util.HashMap

import okhttp3.ResponseBody

import unnamed.PayContract
import unnamed.PayModel

class PayPresenter : BasePresenter<PayContract.View>(), PayContract.Presenter {

    /**
     * Built on first use by any request method, not when the presenter is constructed; Kotlin's
     * default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val payModel: PayModel by lazy { PayModel() }

    /**
     * The map goes to the model unchanged; its keys and values are not checked here.
     */
    override fun createOrder(map: HashMap<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.createOrder(map)
                .subscribe(Consumer<BaseResponse<PayOrderBean>> {
                    // If mRootView is null when the response arrives, loading is not dismissed and
                    // the response is dropped.
                    mRootView?.apply {
                        dismissLoading()
                        createOrderResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has run on this throwable.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        // Passing the disposable to the base presenter keeps a handle to this subscription after
        // the method returns; nothing else here holds one.
        addSubscription(disposable)
    }

    /**
     * Unlike the other requests, the success value is a raw ResponseBody rather than a
     * BaseResponse, so any parsing is left to getPayParamsResult.
     */
    override fun getPayParams(code: String, payNo: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.getPayParams(code, payNo)
                .subscribe(Consumer<ResponseBody> {
                    mRootView?.apply {
                        dismissLoading()
                        getPayParamsResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun getApplyStatus() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.getApplyStatus()
                .subscribe(Consumer<BaseResponse<ApplyStatusBean>> {
                    mRootView?.apply {
                        dismissLoading()
                        getApplyStatusResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * page goes to the model unchanged, and each call starts a new request; a call made before an
     * earlier page has returned does not cancel that earlier request here.
     */
    override fun getCashLog(type: String, time: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.getCashLog(type, time, page)
                .subscribe(Consumer<BaseResponse<List<CashLogBean>>> {
                    mRootView?.apply {
                        dismissLoading()
                        getCashLogResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Takes the same arguments and yields the same list type as getCashLog; only the model call
     * and the view callback differ.
     */
    override fun getFreeLimitLog(type: String, time: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.getFreeLimitLog(type, time, page)
                .subscribe(Consumer<BaseResponse<List<CashLogBean>>> {
                    mRootView?.apply {
                        dismissLoading()
                        getFreeLimitLogResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun getStockDetail(type: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.getStockDetail(type, page)
                .subscribe(Consumer<BaseResponse<StockDetailBean>> {
                    mRootView?.apply {
                        dismissLoading()
                        getStockDetailResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * amount is a String passed straight to the model with no parsing or range check, and the
     * response is delivered through bondWithDrawResult.
     */
    override fun boundWithDraw(amount:String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = payModel.boundWithDraw(amount)
            .subscribe(Consumer<BaseResponse<ResultBean>> {
                mRootView?.apply {
                    dismissLoading()
                    bondWithDrawResult(it)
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
