/*
 * Runs a deposit recharge screen. The entered amount is checked against a minimum for the shop
 * type, then a pay dialog picks a method. The presenter creates an order, and its order number is
 * used to fetch pay parameters that start either the wxpay flow or the alipay flow. Results arrive
 * as EventBus messages or through a callback, and both end in a user-info refresh; when the screen
 * was opened from franchise_fee, the stored user is also reloaded and updateUI runs. inputMoney,
 * payType and firstRecharge carry state between onClick, the dialog and the order calls, so
 * createOrder relies on onClick having set inputMoney first.
 */
package com.evlador.service.ui.activity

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
import com.evlador.service.R
import com.evlador.service.mvp.presenter.PayPresenter
import com.evlador.service.utils.CommonUtils
import com.evlador.service.utils.ExceptionHandle
import com.evlador.service.utils.PayInterface
import com.evlador.service.utils.PayUtils
import com.evlador.service.widgets.PayBottomDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.math.BigDecimal

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.PayContract

/**
 * packagePath com.evlador.service.ui.activity
 * 内容摘要：保证金充值页
 */
class CashActivity : BaseTitleActivity(), View.OnClickListener,PayContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_cash
    }

    /**
     * Read from the intent in initView. It picks the matching minimum in the constants list and
     * the grade text in updateUI, where 1 gives A and every other value gives B.
     */
    var service_type =0
    private var inputMoney :BigDecimal? = null //充值金额
    /**
     * Set in initView from the stored user's bail, and it decides whether onClick enforces
     * min_league.
     */
    private var firstRecharge = true
    /**
     * Stays null when no constant entry has a value equal to service_type.
     */
    private var min_league :BigDecimal? = null //最小加盟费
    private var min_bond :BigDecimal? = null //最小保证金
    /**
     * Only the value "franchise_fee" makes a successful payment call getUserInfo.
     */
    private var from :String? = ""
    private var bail_money = ""
    private lateinit var  payDialog : PayBottomDialog //支付方式选择弹窗
    private var payType = "" //支付方式：微信OR支付宝

    /**
     * The presenter is created and attached in the init block, at construction and before initView
     * runs. onDestroy detaches it and also unregisters the EventBus subscription made in initView.
     */
    private val mPresenter by lazy {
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

    override fun initData() {
    }

    override fun initView() {
        from = intent.getStringExtra("from")
        EventBus.getDefault().register(this)
        service_type = intent.getIntExtra ("service_type",0)
        setBarTitle("保证金充值")
        val rechargeVs = findViewById<ViewStub>(R.id.recharge_vs)
        rechargeVs.visibility = View.VISIBLE
        val goRechargeTv = findViewById<TextView>(R.id.go_recharge_tv)
        goRechargeTv.setOnClickListener(this)

        // Each entry whose value equals service_type sets min_league from its text, so if several
        // entries match, the last one wins.
        var leagueList = getConst("ServiceConstant","CLASS_MIN_LEAGUE_LIST")
        leagueList.forEach {
            it as JSONObject
            if(it["value"] == service_type){
                val league = it["text"].toString()
                min_league = BigDecimal(league)
            }
        }
        val user = CommonUtils.getLocalUserInfo()
        user?.let {
            // A stored bail above zero marks an earlier recharge: the tip is hidden and the return
            // skips the first-recharge branch. With no stored user, or a bail of zero, control
            // falls through to the lines below.
            if(it.bail.toDouble() > 0){ //非首次充值显示
                firstRecharge = false
                findViewById<TextView>(R.id.tip1_tv).text = ""
                findViewById<TextView>(R.id.tip1_tv).visibility = View.GONE
                return
            }
        }
        firstRecharge = true
        findViewById<TextView>(R.id.tip1_tv).text = "您充值的保证金金额需大于加盟费${min_league}元"
        findViewById<TextView>(R.id.tip1_tv).visibility = View.VISIBLE
    }

    /**
     * 选择支付弹窗
     */
    private fun showPayDialog(){
        // A new dialog is built on every accepted click, showing the amount as entered.
        payDialog = PayBottomDialog(this, "$inputMoney")
        payDialog.setClicklistener(object :PayBottomDialog.ClickListenerInterface{
            override fun doClose() {
            }

            override fun doPay(modeType: Int) {
                // A modeType of 1 means wxpay and any other value means alipay. payType keeps the
                // choice because getPayParams and getPayParamsResult read it later.
                payType = if (modeType == 1) "wxpay" else "alipay"
                createOrder()
            }

        })
        payDialog.show()
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePay(message: MyEventMessage<String>) {
        // Only the exact data "success" counts as paid, and any other string takes the failure
        // branch.
        if (message.msgType == MessageType.PAY_NOTIFY) { //支付结果
            if("success" == message.data){
                toast("支付成功")
                if(from == "franchise_fee"){
                    // User info is refreshed, and updateUI reached this way, only when opened from
                    // "franchise_fee"; otherwise the finished view waits for REFRESH_RECHARGE_UI.
                    getUserInfo()
                }
                // REFRESH_USERINFO is posted after every successful payment, from both the WeChat and
                // Alipay paths.
                EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_USERINFO))
            }else{
                toast("支付失败")
            }
        }else if(message.msgType == MessageType.REFRESH_RECHARGE_UI){ //ui更新--充值成功
            // This message only shows the finished view, with no further pay handling.
            updateUI()
        }
    }

    /**
     * 点击事件监听
     */
    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.go_recharge_tv -> { // 去支付
                val amountStr = findViewById<EditText>(R.id.input_money_et).text.toString()
                if(amountStr.trim().isEmpty()){
                    toast("请输入充值金额")
                    return
                }
                inputMoney = BigDecimal(findViewById<EditText>(R.id.input_money_et).text.toString().trim())
                // The minimum applies only to a first recharge: with min_league 1000, an entry of
                // 500 is refused, but once bail is above zero any amount goes to the pay dialog.
                // A shop type with no minimum in the constants has none.
                if(inputMoney!!.compareTo(min_league ?: BigDecimal.ZERO) < 0 && firstRecharge){
                    toast("保证金必须大于加盟费$min_league")
                }else{
                    showPayDialog()
                }
            }
        }
    }

    /**
     * 创建支付订单
     */
    private fun createOrder(){
        // The order always carries type 1, with the amount as a BigDecimal and the code set to the
        // chosen pay method.
        val map = HashMap<String, Any>()
        map["amount"] = inputMoney!!
        map["code"] = payType
        map["type"] = 1
        mPresenter.createOrder(map)
    }

    /**
     * 获取支付参数
     */
    private fun getPayParams(orderNo:String){
        mPresenter.getPayParams(payType, orderNo)
    }

    override fun createOrderResult(result: BaseResponse<PayOrderBean>) {
        // The order number from the create step is the only input, besides payType, needed to
        // fetch the pay parameters.
        getPayParams(result.data.order_no)
    }

    /**
     * 充值成功...更新UI
     */
    private fun updateUI(){
        // The dialog is dismissed first, and then the finish stub is inflated below the form.
        payDialog.dismiss()
        val rechargeFinish = findViewById<ViewStub>(R.id.recharge_finish_vs)
        rechargeFinish.visibility = View.VISIBLE
        val user = CommonUtils.getLocalUserInfo()
        user?.let {
            // bail_money keeps its previous value, empty at first, when there is no stored user.
            bail_money = user.bail
        }
        if(service_type == 1){
            findViewById<TextView>(R.id.tip4_tv).text = "您已充值保证金${bail_money}元，店铺等级为A类。"
        }else{
            findViewById<TextView>(R.id.tip4_tv).text = "您已充值保证金${bail_money}元，店铺等级为B类。"
        }
        // REFRESH_CASH is posted once the finished view has been filled in.
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_CASH))
    }

    @Throws(IOException::class)
    override fun getPayParamsResult(result: ResponseBody) {
        // The body is read once into str. For wxpay the data object is handed over as JSON, while
        // for alipay the data field is passed as a string.
        val str = result.string()
        if(payType == "wxpay"){
            PayUtils.wxPay(this,JSONObject.parseObject(str).getJSONObject("data"))
        }else{
            PayUtils.aliPay(this,JSONObject.parseObject(str).get("data") as String,object :PayInterface{
                // This mirrors the PAY_NOTIFY success branch in handlePay, for payments reported
                // through the callback.
                override fun onPaySuccess() {
                    toast("支付成功")
                    if(from == "franchise_fee"){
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

    private fun getUserInfo() {
        RetrofitManager.service.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Stored user info is overwritten only when data is present, but
                            // updateUI runs either way. On an error only a toast appears and the
                            // finished view is not shown.
                            if(it?.data != null){
                                val userInfoStr = JSONObject.toJSONString(it.data)
                                SpUtil.saveValue(this, "user_info", userInfoStr) //用户信息存本地
                            }
                            updateUI()
                        },{
                    toast(ExceptionHandle.handleException(it))
                })
    }

    /**
     * Loading and error callbacks from the presenter map onto the base activity's dialog and a
     * toast.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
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

}
