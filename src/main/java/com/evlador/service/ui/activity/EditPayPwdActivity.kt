/*
 * Lets a user change the payment password after getting a verification code for a mobile number.
 * Either code button rejects an empty mobile field and asks UserPresenter for a code, passing "0"
 * or "1" as the second argument. When getCodeResult arrives, both buttons are disabled and a
 * 60-second countdown runs, re-enabling them when it finishes. The next button is enabled only
 * while all four fields hold non-blank text, and it sends them to resetPayPwd; a successful result
 * closes the screen.
 */
package com.evlador.service.ui.activity

import android.os.CountDownTimer
import android.view.View

import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.contract.UserContract
import com.evlador.service.mvp.presenter.UserPresenter
import com.evlador.service.widgets.AutoClearEditText
import kotlinx.android.synthetic.main.activity_setting_pay_password.*

class EditPayPwdActivity : BaseTitleActivity() , UserContract.View, View.OnClickListener, AutoClearEditText.OnEditTextChangeListener {

    private val mPresenter by lazy { UserPresenter() }

    init {
        // Touching mPresenter forces its lazy delegate at construction; it is declared above, so
        // the delegate already exists when this runs.
        mPresenter.attachView(this)
    }

    // Counts 60 000 ms in 1 000 ms steps. onTick shows whole seconds through integer division, so
    // 59 800 ms left displays 59.
    private val countDownTimer = object : CountDownTimer(60*1000, 1000) {
        override fun onFinish() {
            // Only onFinish re-enables both code buttons, and it replaces the seconds label with
            // the resend text.
            getAuthCode.text = "点击重发"
            getAuthCode.isEnabled = true
            getVoiceCode.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            getAuthCode.text = (millisUntilFinished / 1000).toString() + "s后重发"
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first stops pending ticks from writing to the views of a destroyed activity.
        countDownTimer.cancel()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_setting_pay_password
    }

    override fun initData() { }

    override fun initView() {
        setBarTitle("修改支付密码")
        getAuthCode.setOnClickListener(this)
        getVoiceCode.setOnClickListener(this)
        nextBtn.setOnClickListener(this)

        user_mobile.setOnEditTextChangeListener(this)
        auth_code.setOnEditTextChangeListener(this)
        new_pass.setOnEditTextChangeListener(this)
        new_pass_to.setOnEditTextChangeListener(this)
    }

    override fun textSizes(tSize: Int, tv: CharSequence?, view: View?) {
        nextBtn.isEnabled=isBtnEnable()
    }
    // Fields are trimmed, so whitespace-only input keeps the button disabled, but the click still
    // sends the untrimmed text.
    private fun isBtnEnable(): Boolean =
            user_mobile.text.toString().trim().isNotEmpty() && auth_code.text.toString().trim().isNotEmpty()
            && new_pass.text.toString().trim().isNotEmpty() && new_pass_to.text.toString().trim().isNotEmpty()

    override fun loginResult(result: BaseResponse<UserModel>) {
        TODO("Not yet implemented")
    }

    override fun getCodeResult(result: BaseResponse<BaseBean>) {
        // The buttons are disabled when the presenter reports the result, not at click time, and
        // the countdown starts from that moment.
        getAuthCode.isEnabled = false
        getVoiceCode.isEnabled= false
        countDownTimer.start()
    }

    override fun logoutResult(result: ResultBean) {
        TODO("Not yet implemented")
    }

    override fun resetLoginPwdResult(result: ResultBean) {
        TODO("Not yet implemented")
    }

    override fun resetPayPwdResult(result: ResultBean) {
        toast("修改支付密码成功")
        // Unlike the login-password screen, success only finishes this activity and does not
        // restart the app.
        finish()
    }

    override fun forgetPwdResult(result: ResultBean) {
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

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.getAuthCode -> {
                val mobile = user_mobile.text.toString()
                // Only an exactly empty string is rejected here, so whitespace-only input passes
                // this check and reaches the presenter.
                if (mobile == "") {
                    toast("请输入手机号")
                    return
                }
                // The second argument is the only difference between the two code buttons: this
                // one passes "0" and getVoiceCode passes "1".
                mPresenter.getCode(mobile, "0")
            }
            R.id.getVoiceCode -> {
                val mobile = user_mobile.text.toString()
                if (mobile == "") {
                    toast("请输入手机号")
                    return
                }
                mPresenter.getCode(mobile, "1")
            }
            R.id.nextBtn -> {
                // The code and both password fields go to the presenter as raw strings, with no
                // match check here.
                mPresenter.resetPayPwd(
                        user_mobile.text.toString(),
                        auth_code.text.toString(),
                        new_pass.text.toString(),
                        new_pass_to.text.toString())

            }
        }
    }
}
