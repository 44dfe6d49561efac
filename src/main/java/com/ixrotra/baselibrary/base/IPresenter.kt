package com.ixrotra.baselibrary.base

/**
 * Function:BasePresenter
 */
interface IPresenter<in V : IBaseView> {

    /**
     * 绑定View
     */
    fun attachView(mRootView: V)

    /**
     * 与View解除绑定
     */
    fun detachView()
}
