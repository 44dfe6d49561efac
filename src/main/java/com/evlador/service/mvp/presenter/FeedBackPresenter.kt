/*
 * Sends an image upload and a submission of title, content and image list through FeedBackModel.
 * Both follow the same sequence: check the view is attached, show loading, subscribe, and dismiss
 * loading on either outcome. Success goes to uploadResult or submitResult. Any error reaches
 * showError as a handled message plus ExceptionHandle.errorCode.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.evlador.service.utils.ExceptionHandle

import io.reactivex.functions.Consumer

import java.io.File

import unnamed.FeedBackContract
import unnamed.FeedBackModel

class FeedBackPresenter : BasePresenter<FeedBackContract.View>(), FeedBackContract.Presenter {

    /**
     * Created lazily on the first request and then reused by both methods.
     */
    private val feedBackModel by lazy { FeedBackModel() }

    override fun uploadImg(file: File) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = feedBackModel.uploadImg(file)
                .subscribe(
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.uploadResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )

        // Both requests register their Disposable with the base presenter in the same way after
        // subscribing.
        addSubscription(disposable)
    }

    override fun submit(title: String, content: String, images: List<String>) {
        checkViewAttached()
        mRootView?.showLoading()
        // Images arrive here as a list of strings rather than files; uploadImg is the method that
        // takes a File.
        val disposable = feedBackModel.submit(title, content, images)
                .subscribe(
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.submitResult(it)
                        },
                        Consumer {
                            mRootView?.dismissLoading()
                            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                )
        addSubscription(disposable)
    }

}
