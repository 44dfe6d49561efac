/*
 * Handles an exit application that pays the deposit amount ("bail" extra) into an account the user
 * chooses. Tapping the card area opens MyAccountActivity for a result, and onActivityResult passes
 * the chosen card to setAccount, which records bankCard_id and shows the card. Submitting requires
 * a chosen account, then opens a PayDialog whose password callback (Payfinish) calls the
 * presenter's signOut. The presenter reports success via signOutResult, which marks the dialog as
 * succeeded, or failure via showError, which writes into the dialog. The onSucc callback then
 * broadcasts a user-info refresh, opens ApplyOutActivity and closes this screen and
 * FranchiseFeeActivity.
 */
package com.evlador.service.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.AuthBean
import com.ixrotra.baselibrary.entity.IdCardBean
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.AppManager
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.ApplyPresenter
import com.evlador.service.widgets.paydialog.PayDialog
import kotlinx.android.synthetic.main.activity_sign_out.*
import org.greenrobot.eventbus.EventBus
import unnamed.ApplyContract

//申请退出
class SignOutActivity: BaseTitleActivity(), View.OnClickListener, ApplyContract.View, PayDialog.PayInterface {
    private val mPresenter: ApplyPresenter by lazy { ApplyPresenter() }
    /**
     * Assigned only in showPayDialog, with a new dialog on each submit; onForget, signOutResult
     * and showError all touch it.
     */
    private lateinit var payDialog: PayDialog
    /**
     * Id of the chosen account as text; it stays empty until setAccount runs, and submit is
     * blocked while it is empty.
     */
    private var bankCard_id = ""
    /**
     * Amount text as passed in; it is only displayed and is not parsed.
     */
    private var bail = ""

    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_sign_out

    override fun initData() {
    }

    override fun initView() {
        setBarTitle("申请退出")
        // The amount comes from the launching intent's "bail" extra and is shown unformatted, empty
        // when the launcher gives none.
        bail = intent.getStringExtra("bail") ?: ""
        cash_money_tv.text = "¥ $bail"

        addCardLayout.setOnClickListener(this)
        withdrawUI_cardLayout.setOnClickListener(this)
        submit_sign_out_tv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            // Both the "add" prompt and an already chosen card open the picker in choose mode with
            // request code 1, so the card can be changed later.
            addCardLayout.id, R.id.withdrawUI_cardLayout ->{
                val intent = Intent(this, MyAccountActivity::class.java)
                intent.putExtra("isChoose", true)
                startActivityForResult(intent, 1)
            }

            R.id.submit_sign_out_tv ->{
                // Without a chosen account, only a toast is shown and no dialog opens.
                if(bankCard_id.isEmpty())
                    toast("请选择收款账户")
                else showPayDialog()
            }
        }
    }

    /**
     * 支付输入框
     */
    private fun showPayDialog() {
        // With bail "100", the dialog text reads "申请金额：¥ 100元".
        payDialog = PayDialog(this, "申请金额：¥ ${bail}元", this)
        payDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1 ->{
                if(resultCode == Activity.RESULT_OK){
                    // Read only when the picker returns RESULT_OK, from the "accountCard" extra.
                    val accountCard = data?.getSerializableExtra("accountCard") as MyAccountCardBean
                    setAccount(accountCard)
                }
            }
        }
    }

    /**
     * 设置选择的银行卡信息
     */
    private fun setAccount(bankCard: MyAccountCardBean) {
        // The id is converted to text because that is what signOut receives.
        bankCard_id = "${bankCard.id}"
        // Replaces the "add" prompt with the chosen card's details.
        withdrawUI_cardLayout.visibility = View.VISIBLE
        addCardLayout.visibility = View.GONE
        Glide.with(this)
            .load(bankCard.bank.picture)
            .into(withdrawUI_cardLayout_bankImg)
        withdrawUI_cardLayout_bankName.text =bankCard.bank.name
        withdrawUI_cardLayout_cardNo.text = bankCard.card_number

    }

    override fun Payfinish(password: String) {
        // The password from the dialog and the chosen account id go to the presenter.
        mPresenter.signOut(bankCard_id, password)
    }

    override fun onForget() {
        //点击忘记密码
        if(payDialog.payPassView.progress.visibility != View.VISIBLE){
            //修改交易密码
            gotoActivity(EditPayPwdActivity::class.java)
        }
    }

    override fun onSucc() {
        payDialog.cancel()
        //退出成功，跳转到ApplyOutActivity
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_USERINFO))
        startActivity(Intent(this, ApplyOutActivity::class.java))
        // Closes FranchiseFeeActivity through AppManager so it does not remain in the back stack.
        AppManager.instance?.finishActivity(FranchiseFeeActivity::class.java)
        finish()
    }

    override fun uploadResult(result: BaseResponse<UploadBean>) {
        TODO("Not yet implemented")
    }

    override fun getAuthResult(result: AuthBean) {
        TODO("Not yet implemented")
    }

    override fun identifyResult(result: IdCardBean) {
        TODO("Not yet implemented")
    }

    override fun applyResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun signOutResult(result: BaseResponse<ResultBean>) {
        // The dialog shows the success state; the follow-up steps run in onSucc.
        payDialog.setSucc()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Errors appear inside the pay dialog rather than as a toast.
        payDialog.setError(errorMsg)
    }
}
