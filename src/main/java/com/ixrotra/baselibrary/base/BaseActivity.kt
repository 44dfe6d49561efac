/*
 * Base activity that fixes the startup order for subclasses: it sets the layout from layoutId,
 * colours the status bar white, then calls initView and then initData. It also provides soft
 * keyboard helpers and one lazily built loading dialog that the show and close calls share.
 */
package com.ixrotra.baselibrary.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ixrotra.baselibrary.R
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.ixrotra.baselibrary.widgets.LoadingDialog

/**
 * 功能:activity的基类
 */
abstract class BaseActivity : BaseTopActivity() {

    /**
     * Built on the first show or close call, so closing before any show still creates the dialog.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this, R.style.CustomDialog)
    }

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        // initView runs after the layout is set, so its view lookups find inflated views, and
        // initData follows it.
        initView()
        initData()
    }

    //获取焦点
    public fun showInput(context: Activity, et: EditText) {
        et.requestFocus()
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    //隐藏键盘
    public fun hideInput(context: Activity) {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null while no decor view exists yet, and in that case no keyboard
        // is hidden.
        val v: View? = context.window.peekDecorView()
        if (null != v) {
            inputManager.hideSoftInputFromWindow(
                v.windowToken,
                0
            )
        }
    }



    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun closeLoadingDialog() {
        loadingDialog.dismiss()
    }
}
