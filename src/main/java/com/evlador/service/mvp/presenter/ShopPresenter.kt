/*
 * Presenter for the shop screens that wraps four ShopModel requests: shop info, contract renewal,
 * comment tags and paged comments. Each method calls checkViewAttached, shows loading, subscribes
 * to the model's stream and registers the disposable with addSubscription. Both callbacks dismiss
 * loading before reporting, and failures pass through ExceptionHandle to produce a message and
 * code for showError.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.ixrotra.baselibrary.entity.CommentEntity
import com.ixrotra.baselibrary.entity.CommentTagBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.evlador.service.utils.ExceptionHandle

import io.reactivex.functions.Consumer

import unnamed.ShopContract
import unnamed.ShopModel

class ShopPresenter : BasePresenter<ShopContract.View>(), ShopContract.Presenter {

    /**
     * Created on the first request, not with the presenter, and shared by all four methods.
     */
    private val shopModel: ShopModel by lazy { ShopModel() }

    override fun getShopInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shopModel.getShopInfo()
                .subscribe(Consumer<BaseResponse<UserInfoBean>> {
                    mRootView?.apply {
                        dismissLoading()
                        getShopInfoResult(it)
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
     * Sends no arguments; success arrives as a ResultBean through renewContractResult, and a
     * failed call reaches the view only through showError.
     */
    override fun renewContract() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shopModel.renewContract()
                .subscribe(Consumer<BaseResponse<ResultBean>> {
                    mRootView?.apply {
                        dismissLoading()
                        renewContractResult(it)
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun getCommentTag() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shopModel.getCommentTag()
                .subscribe(Consumer<BaseResponse<CommentTagBean>> {
                    mRootView?.apply {
                        dismissLoading()
                        getCommentTagResult(it)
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
     * id and page go to the model unchanged. Each page is a separate request, and earlier ones are
     * not cancelled here, so rapid calls can leave several in flight, each registered through
     * addSubscription.
     */
    override fun getComment(id: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = shopModel.getComment(id, page)
                .subscribe(Consumer<BaseResponse<List<CommentEntity>>> {
                    mRootView?.apply {
                        dismissLoading()
                        getCommentResult(it)
                    }
                }, Consumer<Throwable> {
                    // If mRootView is null by the time the error arrives, loading is not dismissed
                    // and the error is dropped.
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}
