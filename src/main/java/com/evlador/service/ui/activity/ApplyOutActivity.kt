/*
 * Shows the state of the user's exit request. initData asks PayPresenter for the apply status, and
 * getApplyStatusResult writes the reply into three labels. The presenter is attached in init and
 * detached in onDestroy, while showLoading, dismissLoading and showError wrap the request, with
 * errors shown only as a toast.
 */
package com.evlador.service.ui.activity

import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.PayPresenter
import kotlinx.android.synthetic.main.activity_apply_out.*
import okhttp3.ResponseBody
import unnamed.PayContract

class ApplyOutActivity:BaseTitleActivity(),PayContract.View {
    private val mPresenter by lazy { PayPresenter() }

    init {
        mPresenter.attachView(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun initData() {
        mPresenter.getApplyStatus()
    }

    override fun initView() {
        setBarTitle("申请退出")
    }

    override fun layoutId(): Int =R.layout.activity_apply_out

    override fun createOrderResult(result: BaseResponse<PayOrderBean>) {
        TODO("Not yet implemented")
    }

    override fun getPayParamsResult(result: ResponseBody) {
        TODO("Not yet implemented")
    }

    override fun getApplyStatusResult(result: BaseResponse<ApplyStatusBean>) {
        // The server's status text is placed into the sentence as it is, and the amount is shown
        // as its raw string with no formatting.
        apply_out_status_tv.text = "您的退出申请正在${result.data.status}"
        cash_deposit_tv.text =  result.data.amount
        // show only the last four digits of the card number
        bank_tv.text =  "${result.data.bank}(${result.data.card_number.substring(result.data.card_number.length-4)})"
    }

    override fun getCashLogResult(result: BaseResponse<List<CashLogBean>>) {
        TODO("Not yet implemented")
    }

    override fun bondWithDrawResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }
    
    override fun getFreeLimitLogResult(result: BaseResponse<List<CashLogBean>>) {
        TODO("Not yet implemented")
    }

    override fun getStockDetailResult(result: BaseResponse<StockDetailBean>) {
        TODO("Not yet implemented")
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
    }

}
