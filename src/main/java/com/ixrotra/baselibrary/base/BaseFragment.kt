/*
 * Base fragment that inflates getLayoutId, calls initView once the view exists and calls lazyLoad
 * on the first resume after each view creation. The isFirstLoad flag links these callbacks:
 * onResume clears it after loading and onDestroyView sets it again, so a recreated view loads once
 * more.
 */
package com.ixrotra.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrotra.baselibrary.R
import com.ixrotra.baselibrary.widgets.LoadingDialog

/**
 * Function:fragment的基类
 */
abstract class BaseFragment : Fragment() {
    private var isFirstLoad = true
    /**
     * This is null when the fragment has no context at first use, and the show and close calls
     * then do nothing. Because lazy caches its result, that null is kept.
     */
    private val loadingDialog: LoadingDialog? by lazy {
        context?.let { LoadingDialog(it, R.style.CustomDialog) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so layout params on the root of the layout file
        // are not applied.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            lazyLoad()
            isFirstLoad = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFirstLoad = true
    }

    abstract fun getLayoutId(): Int

    abstract fun lazyLoad()

    abstract fun initView()

    fun showLoadingDialog() {
        loadingDialog?.show()
    }

    fun closeLoadingDialog() {
        loadingDialog?.dismiss()
    }

    protected open fun setEmptyView(image: Int, text: String?): View {
        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.empty_view_layout, null)
        val iv: ImageView = emptyView.findViewById(R.id.empty_iv)
        iv.setImageResource(image)
        val tv: TextView = emptyView.findViewById(R.id.empty_tv)
        tv.text = text
        return emptyView
    }
}
