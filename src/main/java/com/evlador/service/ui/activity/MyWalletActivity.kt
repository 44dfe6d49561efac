/*
 * Shows a wallet summary. On start it asks the wallet presenter for the wallet, and the presenter
 * calls back into getWalletResult, which fills in the balance, total earnings, bound-account count
 * and pending-withdrawal text. The presenter is attached in the instance initializer and detached
 * in onDestroy, which also removes the EventBus subscription made in initView. A REFRESH_BANKCARD
 * event on the bus repeats the wallet request, so the summary follows bank card changes made on
 * other screens. Taps on the three rows open the withdraw, account and withdrawal-record screens,
 * and the withdraw screen gets the last loaded available balance.
 */
package com.evlador.service.ui.activity

import android.os.Bundle
import android.view.View
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.WalletPresenter
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WalletContract

class MyWalletActivity : BaseTitleActivity(), View.OnClickListener, WalletContract.View {

    /**
     * Created lazily, but first touched in the init block, so it exists as soon as the activity is
     * constructed.
     */
    private val mPresenter by lazy { WalletPresenter() }

    /**
     * Attaching during construction gives the presenter its view before initData can send the
     * first wallet request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_my_wallet

    override fun initData() {
        mPresenter.getWallet()
    }

    override fun initView() {
        // This must be paired with the unregister in onDestroy, because EventBus throws if the
        // same subscriber is registered twice; handleMessage is the @Subscribe method that makes
        // registration legal.
        EventBus.getDefault().register(this)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.themeColor))
        setLeftImage(R.mipmap.ic_back_white_arrow)
        setBarBackground(R.color.themeColor)
        setBarTitle("我的钱包")
        setTextColor(R.color.white, R.color.white)
        // The right-hand bar text opens the balance detail list instead of a row on this screen.
        setRightTextListener("明细", View.OnClickListener {
            gotoActivity(this, BalanceDetailActivity::class.java)
        })
        draw_out_ll.setOnClickListener(this)
        my_account_ll.setOnClickListener(this)
        draw_out_tv.setOnClickListener(this)

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.draw_out_tv -> {
                val bundle = Bundle()
                // The balance goes to the withdraw screen as a string under the key "account";
                // before the first wallet response arrives it is still the field's default "0".
                bundle.putString("account", available_balance)
                gotoActivity(this, WithdrawActivity::class.java, bundle)
            }
            R.id.my_account_ll -> {
                gotoActivity(this, MyAccountActivity::class.java)
            }

            R.id.draw_out_ll -> {
                gotoActivity(this, DrawOutRecordActivity::class.java)
            }

        }
    }

    /**
     * Holds the available_balance from the most recent getWalletResult, so a withdraw tap carries
     * the value currently shown in balanceTv.
     */
    private var available_balance: String = "0"

    /**
     * The presenter calls this with the wallet response; it caches the available balance for
     * withdraw taps and then writes each field straight into its view.
     */
    override fun getWalletResult(result: BaseResponse<WalletBean>) {
        available_balance = result.data.available_balance
        balanceTv.text = result.data.available_balance
        totalPriceTv.text = result.data.total_earn
        // With bankcard_count 2 the label reads "已绑定2个银行账户"; with 0 or any negative count it shows
        // "未绑定".
        if (result.data.bankcard_count > 0) {
            accountTv.text = "已绑定${result.data.bankcard_count}个银行账户"
        } else {
            accountTv.text = "未绑定"
        }
        // With withdraw_notify_num 3 the text shows the count of 3. Zero clears the text, so a
        // count from an earlier load does not stay on screen after a refresh.
        if (result.data.withdraw_notify_num > 0) {
            drawOutTv.text = "${result.data.withdraw_notify_num}个未完成提现申请"
        } else {
            drawOutTv.text = ""
        }

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(this, errorMsg)
    }

    /**
     * MAIN mode delivers the event on the UI thread, so initData and the later view updates run
     * safely even when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(message: MyEventMessage<Any>) {
        when (message.msgType) {
            // reload the wallet when this event type arrives
            MessageType.REFRESH_BANKCARD -> {
                initData()
            }
        }
    }

    /**
     * Detaching stops late presenter responses from touching this destroyed activity's views, and
     * unregistering drops the bus's reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun getUserInfoResult(response: BaseResponse<UserInfoBean>) {
        TODO("Not yet implemented")
    }

    override fun getBalanceDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun getMyAccountCardResult(result: BaseResponse<List<MyAccountCardBean>>) {
        TODO("Not yet implemented")
    }

    override fun addMyAccountCardResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getBankListResult(result: BaseResponse<List<Bank>>) {
        TODO("Not yet implemented")
    }

    override fun deleteBankCardResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun withDrawRecordResult(result: BaseResponse<List<DrawEntity>>) {
        TODO("Not yet implemented")
    }

    override fun withDrawRecordDetailResult(result: BaseResponse<DrawEntity>) {
        TODO("Not yet implemented")
    }

    override fun withDrawResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>) {
        TODO("Not yet implemented")
    }
}
