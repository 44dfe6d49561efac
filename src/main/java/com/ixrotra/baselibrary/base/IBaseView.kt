/*
 * Callbacks that a view provides for loading state and error reporting.
 */
package com.ixrotra.baselibrary.base

/**
 * Function:BaseView
 */
interface IBaseView {
    fun showLoading()

    fun dismissLoading()

    fun showError(errorMsg: String, errorCode: Int)
}
