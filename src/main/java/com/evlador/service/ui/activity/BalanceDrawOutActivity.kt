/*
 * Takes a withdrawal amount typed by the user, sends it to a PayPresenter and reports the outcome
 * on this screen. The presenter is built lazily but forced in the init block, so it is attached to
 * this view from construction until onDestroy detaches it. A tap on the confirm view goes through
 * onClick to withDraw, which sends the trimmed text to boundWithDraw. The presenter answers
 * through the PayContract.View callbacks: loading and error callbacks drive a dialog and toasts,
 * and bondWithDrawResult closes the screen.
 */
package com.evlador.service.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.PayPresenter

import kotlinx.android.synthetic.main.activity_balance_draw_out.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import unnamed.PayContract

class BalanceDrawOutActivity : BaseTitleActivity(), View.OnClickListener, PayContract.View {

    private val mPresenter by lazy { PayPresenter() }

    /**
     * Reading mPresenter here runs the lazy initializer during construction, so attachView happens
     * before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init and runs after the base class has done its own teardown.
        mPresenter.detachView()
    }

    override fun initData() {
    }

    override fun initView() {
        setBarTitle("提现至余额")
        comfirm_tv.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_balance_draw_out
    }

    /**
     * A null view gives a null id, which matches no branch, so the tap does nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.comfirm_tv -> {
                withDraw()
            }
        }
    }

    private fun withDraw() {
        // Only emptiness is checked: input of "  " trims to "" and stops here with a toast, while
        // "0" or "abc" is sent on unchanged.
        if (input_money_et.text.toString().trim().isEmpty()) {
            toast("请输入提现金额")
            return
        }
        // The amount goes out as the trimmed String and is not parsed to a number here.
        mPresenter.boundWithDraw(input_money_et.text.toString().trim())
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

    override fun createOrderResult(result: BaseResponse<PayOrderBean>) {
        TODO("Not yet implemented")
    }

    override fun getPayParamsResult(result: ResponseBody) {
        TODO("Not yet implemented")
    }

    override fun getApplyStatusResult(result: BaseResponse<ApplyStatusBean>) {
        TODO("Not yet implemented")
    }

    override fun getCashLogResult(result: BaseResponse<List<CashLogBean>>) {
        TODO("Not yet implemented")
    }

    /**
     * The response body is not inspected, so any call of this method counts as a success.
     */
    override fun bondWithDrawResult(result: BaseResponse<ResultBean>) {
        toast("提现成功")
        // Posts a MyEventMessage of REFRESH_CASH on the default bus before finishing, so subscribers
        // elsewhere can react to the completed withdrawal.
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_CASH))
        // Closing comes last so the toast and the event are issued while the activity is still
        // alive.
        finish()
    }

    override fun getFreeLimitLogResult(result: BaseResponse<List<CashLogBean>>) {
        TODO("Not yet implemented")
    }

    override fun getStockDetailResult(result: BaseResponse<StockDetailBean>) {
        TODO("Not yet implemented")
    }
}
