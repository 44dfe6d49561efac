/*
 * Shows the shop's franchise-fee state and takes its payment. When the stored recharge_type is not
 * 2 it shows a finished screen with the paid amount and a sign-out path. Otherwise it shows a
 * locked amount field filled with the minimum fee for the shop class. A recharge tap checks the
 * amount, opens the pay sheet, then calls createOrder, createOrderResult, getPayParams and
 * getPayParamsResult in turn, which hands off to the wxpay or alipay SDK. inputMoney and payType
 * are set before the order is made and read by the later steps; success arrives through an
 * EventBus event or the alipay callback.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.SpUtil
import com.ixrotra.baselibrary.utils.toast
import com.ixrotra.baselibrary.widgets.ComfirmDialog
import com.evlador.service.R
import com.evlador.service.mvp.presenter.PayPresenter
import com.evlador.service.utils.CommonUtils
import com.evlador.service.utils.ExceptionHandle
import com.evlador.service.utils.PayInterface
import com.evlador.service.utils.PayUtils
import com.evlador.service.widgets.PayBottomDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.HashMap

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.PayContract

/**
 * Attaches itself to the presenter during construction and registers with EventBus in initView;
 * onDestroy undoes both.
 */
class FranchiseFeeActivity : BaseTitleActivity(), View.OnClickListener, PayContract.View {
    /**
     * One lazy instance is reused, so each showWarnDialog call resets its title, button and
     * listener.
     */
    private val dialog : ComfirmDialog by lazy {
        ComfirmDialog(this)
    }
    /**
     * Assigned only in showPayDialog; updateUI dismisses it, so updateUI relies on a pay sheet
     * having been shown first.
     */
    private lateinit var payDialog : PayBottomDialog
    /**
     * Key into the minimum-fee list; 1 is shown as class A and any other value as class B.
     */
    private var service_type = 0
    /**
     * Stays null when no constant entry matches; if several match, the last one wins.
     */
    private var min_league : BigDecimal? = null
    private val mPresenter: PayPresenter by lazy {
        PayPresenter()
    }
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }
    /**
     * recharge_type from the stored user; 2 selects the recharge form, and the value is also sent
     * as "type" with the order.
     */
    var type = 0
    /**
     * When this is "dialog", a successful payment refetches the user and then switches to the
     * finished screen.
     */
    private var from: String? = ""
    private var league_money = ""//当前加盟费总额
    private var first_time = ""//加盟费首次交费时间
    private var bail = ""//押金总额
    private var payType = ""
    /**
     * Parsed on the recharge tap, then read by showPayDialog and createOrder.
     */
    private var inputMoney : BigDecimal? = null
    override fun layoutId() = R.layout.activity_franchise_fee

    override fun initView() {
        from = intent.getStringExtra("from")
        EventBus.getDefault().register(this)
        // With no stored user, type stays 0, so the finished screen shows, and service_type stays
        // 0, which reads as class B.
        val userInfo  = CommonUtils.getLocalUserInfo()
        if (userInfo != null){
            bail = userInfo.bail
            type = userInfo.recharge_type
            first_time = userInfo.first_league_recharge
            service_type = userInfo.service_type
        }
        val minLeagues = getConst("ServiceConstant","CLASS_MIN_LEAGUE_LIST") //最低加盟费
        // Kotlin == calls equals on the stored value, so an entry matches only if "value" is held
        // as an Int equal to service_type; for example, value 1 with text 5000 gives min_league
        // 5000 for service_type 1.
        for ( i in 0 until minLeagues.size) {
            val jsonObject = minLeagues[i] as JSONObject
            if (jsonObject["value"] == service_type){
                min_league = jsonObject["text"].toString().toBigDecimal()
            }
        }
        if (type != 2) {
            setBarTitle("加盟费")
            // Setting a ViewStub visible inflates its layout, so the views below can only be found
            // after this line.
            val view_stub = findViewById<ViewStub>(R.id.recharge_finish1_vs)
            view_stub.visibility = View.VISIBLE
            if (userInfo != null){
                findViewById<TextView>(R.id.money_tv).text = userInfo.league
            }
            // first_time is empty here when no user was stored.
            findViewById<TextView>(R.id.tip3_tv).text = "您在${first_time}充值成功，加入租点大家庭，祝您生意兴隆！"
            findViewById<TextView>(R.id.sign_out_tv).setOnClickListener(this)
        } else {
            setBarTitle("加盟费充值")
            val view_stub = findViewById<ViewStub>(R.id.recharge_vs)
            view_stub.visibility = View.VISIBLE
            // Empty when the constants give no minimum for this shop type, so nothing is paid
            findViewById<EditText>(R.id.input_money_et).setText(min_league?.toString() ?: "")
            // Disabled, so the amount paid is always the minimum fee that was filled in.
            findViewById<EditText>(R.id.input_money_et).isEnabled = false
            if (service_type == 1) {
                findViewById<TextView>(R.id.tip_tv).text = "您的网点为A类网点，充值金额为${min_league}元"
            } else {
                findViewById<TextView>(R.id.tip_tv).text = "您的网点为B类网点，充值金额为${min_league}元"
            }
            findViewById<TextView>(R.id.go_recharge_tv).setOnClickListener(this)
        }
    }

    override fun initData() {

    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.sign_out_tv -> {//退出申请
                showWarnDialog()
            }
            // Opened from the finished screen; this screen closes so that back does not return to
            // it.
            R.id.recharge_cash_deposit_tv -> {//提交保证金
                val intent = Intent(this,CashActivity::class.java)
                intent.putExtra("service_type",service_type)
                intent.putExtra("from","franchise_fee")
                startActivity(intent)
                finish()
            }
            R.id.go_recharge_tv -> { //去充值
                val payMoney = findViewById<EditText>(R.id.input_money_et).text.toString()
                if (payMoney.trim().isEmpty()) {
                    toast("请输入充值金额")
                    return
                }
                val money = findViewById<EditText>(R.id.input_money_et).text.toString().trim()
                // BigDecimal throws on text that is not a number; the field is locked and filled
                // from min_league, so it normally parses.
                inputMoney = BigDecimal(money)
                // compareTo ignores scale, so 5000.00 passes against a minimum of 5000, while
                // 4999.99 shows the toast and stops.
                if (inputMoney!! < min_league){
                    toast("加盟费最少充值$min_league")
                    return
                }
                showPayDialog()

            }
        }

    }

    private fun showWarnDialog() {
        // Only one button is shown; confirming opens the sign-out screen with the stored deposit
        // total.
        dialog.setTitleMessage("退出提示","请处理完库存电池和钱包余额，再进行退出申请。")
        dialog.setOnlyComfirm("知道了")
        dialog.setOnDialogListener(object : ComfirmDialog.DialogListener {
            override fun comfirm() {
                val intent = Intent(this@FranchiseFeeActivity,SignOutActivity::class.java)
                intent.putExtra("bail",bail)
                startActivity(intent)
            }

            override fun cancel() {
            }

        })
        dialog.show()
    }

    private fun showPayDialog() {
        payDialog = PayBottomDialog(this,"$inputMoney")
        payDialog.setClicklistener(object : PayBottomDialog.ClickListenerInterface{
            override fun doPay(modeType: Int) {
                // modeType 1 selects wxpay; every other value selects alipay.
                payType = if (modeType == 1){
                    "wxpay"
                }else{
                    "alipay"
                }
                createOrder()
            }

            override fun doClose() {
            }

        })
        payDialog.show()
    }

    /**
     * The order is built from inputMoney, payType and type; the presenter answers through
     * createOrderResult.
     */
    private fun createOrder(){
        val param = HashMap<String,Any>()
        param["amount"] = inputMoney as BigDecimal
        param["code"] = payType
        param["type"] = type
        mPresenter.createOrder(param)
    }


    /**
     * Re-reads the stored user to show the fee total that has now been paid.
     */
    private fun updateUI(){
        payDialog.dismiss()
        val view_stub = findViewById<ViewStub>(R.id.recharge_finish_vs)
        view_stub.visibility = View.VISIBLE
        val userInfo  = CommonUtils.getLocalUserInfo()
        if (userInfo != null) {
            league_money = userInfo.league
        }
        if (service_type == 1){
            findViewById<TextView>(R.id.tip2_tv).text = "您已充值加盟费${league_money}元，店铺等级为A类。"
        }else{
            findViewById<TextView>(R.id.tip2_tv).text = "您已充值加盟费${league_money}元，店铺等级为B类。"
        }
        // The deposit button lives in the finished stub, so its listener can only be set after
        // that stub is inflated.
        findViewById<TextView>(R.id.recharge_cash_deposit_tv).setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePay(message: MyEventMessage<String>){
        // A PAY_NOTIFY event delivers the wxpay result. Only the exact string "success" counts as
        // paid; anything else, null included, is a failure.
        when(message.msgType){ //支付完成
            MessageType.PAY_NOTIFY ->{
                if ("success" == message.data) {
                    toast("支付成功")
                    if (from == "dialog"){
                        getUserInfo()
                    }
                    // REFRESH_USERINFO is posted for both wxpay and alipay success, so listeners see one
                    // signal either way.
                    EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_USERINFO))
                }else{
                    toast("支付失败")
                }
            }
            // Another sender can switch to the finished screen without a payment event.
            MessageType.REFRESH_RECHARGE_UI ->{
                updateUI()
            }
        }
    }

    override fun createOrderResult(result: BaseResponse<PayOrderBean>) {
        // The order number from the server is the only input, besides payType, to the
        // pay-parameter request.
        getPayParams(result.data.order_no)
    }

    override fun getPayParamsResult(result: ResponseBody) {
        // A ResponseBody can be read only once, so the text is kept in str and parsed from there.
        val str = result.string()
        if (payType == "wxpay"){
            // wxpay is given the "data" object, while alipay is given "data" as a string.
            PayUtils.wxPay(this, JSONObject.parseObject(str).getJSONObject("data"))
        }else{
            PayUtils.aliPay(this,JSONObject.parseObject(str)["data"] as String,object :
                PayInterface {
                // The alipay result comes back through this callback rather than the PAY_NOTIFY
                // event, so the success steps are repeated here.
                override fun onPaySuccess() {
                    toast("支付成功")
                    if (from == "dialog"){
                        getUserInfo()
                    }
                    EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_USERINFO))
                }

                override fun onPayFail() {
                    toast("支付失败")
                }

            })
        }
    }

    override fun getApplyStatusResult(result: BaseResponse<ApplyStatusBean>) {
        TODO("Not yet implemented")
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

    private fun getPayParams(order_no : String) {
        // payType is read again here, so it must not change between choosing a method and this
        // request.
        mPresenter.getPayParams(payType,order_no)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Only the message is shown; errorCode is not used.
        toast(errorMsg)
    }
    private fun getUserInfo() {
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // updateUI touches views.
        RetrofitManager.service.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it?.data != null) {
                    val jsonString = JSONObject.toJSONString(it.data)
                    // The fresh user is stored as JSON under "user_info".
                    SpUtil.saveValue(this, "user_info", jsonString)
                }
                // This runs even when data is null, and then shows the values already stored. On a
                // network error updateUI is not called and the error is shown.
                updateUI()
            }, {
               // The error is turned into a message by ExceptionHandle and shown as a toast.
               toast(ExceptionHandle.handleException(it))
            })
    }

}
