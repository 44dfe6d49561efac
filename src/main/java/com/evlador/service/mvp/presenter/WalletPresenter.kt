/*
 * Connects a wallet screen to WalletModel: each public method marks the view as loading,
 * subscribes to one model request, and routes the outcome back to the view. Every method follows
 * the same order: checkViewAttached, showLoading, subscribe, then addSubscription with the
 * returned disposable. On success the whole BaseResponse goes, without inspection, to a view
 * callback specific to that request. On failure ExceptionHandle turns the throwable into a message
 * and code for showError. Both branches dismiss loading first, and only if mRootView is still
 * non-null at that moment.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.evlador.service.utils.ExceptionHandle

import java.util.HashMap

import unnamed.WalletContract
import unnamed.WalletModel

class WalletPresenter : BasePresenter<WalletContract.View>(), WalletContract.Presenter {

    /**
     * Built lazily on first access, so whichever request method runs first creates the model, and
     * every later call reuses it.
     */
    private val walletModel by lazy { WalletModel() }


    override fun getWallet() {
        // Runs before showLoading, so the attachment check happens ahead of any view call or
        // network request.
        checkViewAttached()
        // Calls are not deduplicated: calling again while a request is in flight starts a second
        // subscription, and each subscription dismisses loading when it finishes.
        mRootView?.showLoading()
        // Both callbacks read mRootView afresh. If it has become null before the request finishes,
        // neither the loading dismissal nor the result reaches any view.
        val disposable = walletModel.getWallet()
                .subscribe({ t: BaseResponse<WalletBean> ->
                    mRootView?.let {
                        it.dismissLoading()
                        // Loading is dismissed before the result is delivered, and the error
                        // branch keeps the same order.
                        it.getWalletResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has run on this throwable.
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        // Handing the disposable to the base class keeps this request tracked with the presenter's
        // other subscriptions, so the reference is not dropped.
        addSubscription(disposable)
    }


    override fun getUserInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getUserInfo()
                .subscribe({ t: BaseResponse<UserInfoBean> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.getUserInfoResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    /**
     * All four filters, including page, go to the model unchanged. The presenter neither validates
     * them nor keeps paging state between calls.
     */
    override fun getBalanceDetail(time: String, type: String, source: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getBalanceDetail(time, type, source, page)
                .subscribe({ t: BaseResponse<List<BalanceDetailBean>> ->
                    mRootView?.let {
                        it.dismissLoading()
                        // The list arrives wrapped in BaseResponse exactly as the model emitted
                        // it, so the view must handle empty lists or failed-status responses.
                        it.getBalanceDetailResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Returns BalanceDetailBean lists like getBalanceDetail, but reports through
     * getEarnDetailResult so the view can tell the two result sets apart.
     */
    override fun getEarnDetail(time: String, lease_type: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getEarnDetail(time, lease_type, page)
                .subscribe({ t: BaseResponse<List<BalanceDetailBean>> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.getEarnDetailResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Follows the same flow with rent_type as the second filter and returns BusinessDetailBean
     * lists to getBusinessDetailResult.
     */
    override fun getBusinessDetail(time: String, rent_type: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getBusinessDetail(time, rent_type, page)
                .subscribe({ t: BaseResponse<List<BusinessDetailBean>> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.getBusinessDetailResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    /**
     * Takes no arguments and caches nothing, so each call issues a fresh request for the card
     * list.
     */
    override fun getMyAccountCard() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getMyAccountCard()
                .subscribe({ t: BaseResponse<List<MyAccountCardBean>> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.getMyAccountCardResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * The map is passed straight to the model, so its keys and values must already match what the
     * model's request expects.
     */
    override fun addMyAccountCard(map: HashMap<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.addMyAccountCard(map)
                .subscribe({ t: BaseResponse<ResultBean> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.addMyAccountCardResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Like getMyAccountCard, this issues a new request on every call and delivers the List<Bank>
     * response unchanged to getBankListResult.
     */
    override fun getBankList() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getBankList()
                .subscribe({ t: BaseResponse<List<Bank>> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.getBankListResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    /**
     * The id selects the card to delete. The ResultBean response goes to deleteBankCardResult
     * unchanged, and the presenter does not refresh the card list itself.
     */
    override fun deleteBankCard(id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.deleteBankCard(id)
                .subscribe({ t: BaseResponse<ResultBean> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.deleteBankCardResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    /**
     * Delegates to getWithDrawOutRecord with the page number and reports through
     * withDrawRecordResult. Paging state lives with the caller.
     */
    override fun getWithDrawRecord(page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getWithDrawOutRecord(page)
                .subscribe({ t: BaseResponse<List<DrawEntity>> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.withDrawRecordResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Looks up one withdrawal by id through getWithDrawOutRecordDetail. The single DrawEntity
     * response goes to withDrawRecordDetailResult.
     */
    override fun getDrawDetail(id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.getWithDrawOutRecordDetail(id)
                .subscribe({ t: BaseResponse<DrawEntity> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.withDrawRecordDetailResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    /**
     * id, account and pay_password are forwarded unchanged to walletModel.withDraw and are not
     * checked or stored here. The outcome reaches the view only through withDrawResult or
     * showError.
     */
    override fun withDraw(id: String, account: String, pay_password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = walletModel.withDraw(id, account, pay_password)
                .subscribe({ t: BaseResponse<ResultBean> ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.withDrawResult(t)
                    }
                }, { throwable: Throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


}
