/*
 * Runs a withdrawal screen that takes an amount capped at the balance passed in the "account"
 * extra, a receiving card picked through MyAccountActivity, and a pay password entered in
 * PayDialog. Picking a card stores its id. The commit button checks the amount and the card id,
 * then showPayDialog stores inputMoney and payDialog. Payfinish, the presenter callbacks and
 * onSucc all read those two fields. So the dialog must be opened before a password or a presenter
 * result arrives.
 */
package com.evlador.service.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ToastUtils
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.base.IBaseView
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
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.WalletPresenter
import com.evlador.service.utils.InputFormatUtils
import com.evlador.service.widgets.paydialog.PayDialog

import kotlinx.android.synthetic.main.activity_withdraw.*

import org.greenrobot.eventbus.EventBus

import unnamed.WalletContract

/**
 * Acts as the click listener for its own views, as the PayDialog callback target and as the
 * WalletContract view that WalletPresenter reports to.
 */
class WithdrawActivity : BaseTitleActivity() ,View.OnClickListener,PayDialog.PayInterface,WalletContract.View{
    private lateinit var payDialog: PayDialog
    private val context = this
    /**
     * Balance as text. It is both the upper limit for typed amounts and the value that the "all
     * money" action fills in.
     */
    private var account = "0"
    /**
     * Set only in showPayDialog, so Payfinish sends the amount exactly as it was when the dialog
     * opened.
     */
    private lateinit var inputMoney :String
    /**
     * 0 means no card has been chosen yet, and the commit button refuses to proceed while it stays
     * 0.
     */
    private var bankCard_id:Int = 0
    /**
     * The init block touches the lazy presenter during construction, so the view is attached
     * before any lifecycle call. It is detached again in onDestroy.
     */
    private val mPresenter by lazy { WalletPresenter() }
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun initData() {
    }

    override fun initView() {
        setBarTitle("提现")
        account  = intent.getStringExtra("account")
        addCardLayout.setOnClickListener(this)
        withdrawUI_cardLayout.setOnClickListener(this)
        withdrawUI_allMoneyTx.setOnClickListener(this)
        withdrawUI_commitButton.setOnClickListener(this)
        withdrawUI_moneyEdit.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(edt: Editable) {
                // The button is enabled only while the field has text. An amount such as "0" still
                // passes here and is rejected later on commit.
                withdrawUI_commitButton.isEnabled = !InputFormatUtils.isEmpty(edt.toString())
                var money = 0.0
                var price = 0.0
                // If parsing fails, for example on "." or empty text, both values stay 0.0, so no
                // clamping happens.
                try{
                    price = account.toDouble()
                    money = edt.toString().toDouble()
                }catch (e:Exception){}
                // Example: balance "50.5" and typed "60" give 60 > 50.5. The text is replaced with
                // the getPrice form of "50.5" and the cursor moves to its end. That setText runs
                // this watcher again, and return skips decimal trimming on this pass.
                if(money > price){
                    var maxMoney = InputFormatUtils.getPrice(price.toString())
                    withdrawUI_moneyEdit.setText(maxMoney)
                    withdrawUI_moneyEdit.setSelection(maxMoney.length)
                    return
                }
                val text = edt.toString()
                val posDot = text.indexOf(".")
                // A missing dot (-1) or a leading dot (0) skips trimming.
                if (posDot <= 0) return
                if (text.length - posDot - 1 > 2) { // 小数点后最多两位
                    // Example "12.345": posDot = 2 and 6 - 2 - 1 = 3 > 2, so the range 5..6
                    // removes the last "5". The edit fires this watcher again, so each pass
                    // removes at most one extra digit.
                    edt.delete(posDot + 3, posDot + 4)
                }

            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int,
                                           arg3: Int) {
            }

            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int,
                                       arg3: Int) {
            }
        })
    }

    override fun layoutId(): Int = R.layout.activity_withdraw

    override fun onClick(view:View) {
        when(view.id){
            // Both the empty-card row and the chosen-card row open the account list in choose
            // mode. Request code 1 is matched in onActivityResult.
            addCardLayout.id,R.id.withdrawUI_cardLayout ->{
                var intent = Intent(this,MyAccountActivity::class.java)
                intent.putExtra("isChoose",true)
                startActivityForResult(intent,1)
            } R.id.withdrawUI_allMoneyTx ->{
            // Setting the full balance runs the watcher, which enables the commit button.
            withdrawUI_moneyEdit.setText(account)
            withdrawUI_moneyEdit.setSelection(account.length)
            } R.id.withdrawUI_commitButton ->{
            // Text that cannot be parsed counts as 0 and gets the enter-amount prompt.
            var money = 0.0
            try{
                money = withdrawUI_moneyEdit.text.toString().toDouble()
            }catch (e:Exception){}
            if(money <= 0) {
                ToastUtils.s(context,"请输入您需要提现的金额")
                return
            }
            if(bankCard_id == 0){
                ToastUtils.s(context,"请选择收款账户")
                return
            }
            showPayDialog()
        }

        }
    }

    private fun showPayDialog() {
        inputMoney = withdrawUI_moneyEdit.text.toString().trim()
        payDialog = PayDialog(context,"提现金额：¥ " + inputMoney +"元",this)
        payDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1 with RESULT_OK is handled. The "accountCard" extra is cast straight to
        // MyAccountCardBean.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            setAccount(data?.getSerializableExtra("accountCard") as MyAccountCardBean)
        }
    }

    private fun setAccount(bankCard:MyAccountCardBean){
        // Storing the id is what lets the commit step pass. The two layouts are then swapped to
        // show the chosen card.
        bankCard_id = bankCard.id
        withdrawUI_cardLayout.visibility = View.VISIBLE
        addCardLayout.visibility =View.GONE
        Glide.with(this)
                .load(bankCard.bank.picture)
                .into(withdrawUI_cardLayout_bankImg)
        withdrawUI_cardLayout_bankName.text = bankCard.bank.name
        withdrawUI_cardLayout_cardNo.text = bankCard.card_number
    }

    override fun Payfinish(password: String) {
        // The card id goes out as a string together with the amount captured when the dialog
        // opened and the password from PayDialog.
        mPresenter.withDraw(bankCard_id.toString(),inputMoney,password)
    }

    override fun onForget() {
        // The edit-password screen opens only while the dialog's progress view is not visible.
        if(payDialog.payPassView.progress.visibility != View.VISIBLE)
           gotoActivity(EditPayPwdActivity::class.java)
    }


    override fun getWalletResult(result: BaseResponse<WalletBean>) {
        TODO("Not yet implemented")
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

    override fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun withDrawRecordResult(result: BaseResponse<List<DrawEntity>>) {
        TODO("Not yet implemented")
    }

    override fun withDrawRecordDetailResult(result: BaseResponse<DrawEntity>) {
        TODO("Not yet implemented")
    }

    override fun withDrawResult(result: BaseResponse<ResultBean>) {
        // A successful response is handed to the dialog. Closing the screen happens in onSucc.
        payDialog.setSucc()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Presenter errors show their message inside the pay dialog rather than as a toast.
        payDialog.setError(errorMsg)
    }

    override fun onSucc() {
        // The dialog is cancelled first, then the success toast is shown.
        payDialog.cancel()
        toast("提现成功")
        // REFRESH_BANKCARD is posted before finish, so listeners learn of the withdrawal while this
        // screen closes.
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_BANKCARD))
        finish()
    }


}
