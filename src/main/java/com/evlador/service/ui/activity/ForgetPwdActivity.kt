/*
 * Drives the forgotten-password screen: the user enters a phone number, requests a verification
 * code by either of two buttons, types the code and the new password twice, then submits. Clicks
 * become calls on a UserPresenter, which reports back through the UserContract.View callbacks
 * here. A successful code request locks both code buttons behind a 60-second countdown. A
 * successful reset shows a toast and restarts the app. The next button stays enabled only while
 * all four fields hold non-blank text.
 */
package com.evlador.service.ui.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ixrotra.baselibrary.base.BaseActivity
import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.MyApplication
import com.evlador.service.R
import com.evlador.service.mvp.contract.UserContract
import com.evlador.service.mvp.presenter.UserPresenter
import com.evlador.service.widgets.AutoClearEditText
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseActivity(), View.OnClickListener, UserContract.View,
    AutoClearEditText.OnEditTextChangeListener {

    // Created lazily on first access, which the init block forces at construction.
    private val mPresenter: UserPresenter by lazy { UserPresenter() }
    override fun layoutId(): Int = R.layout.activity_forget_pwd

    // Attached at construction and detached in onDestroy, so the presenter can reach this view for
    // the activity's whole life.
    init {
        mPresenter.attachView(this)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to the views of a destroyed activity.
        countDownTimer.cancel()
        mPresenter.detachView()
    }

    override fun initView() {
        getAuthCode.setOnClickListener(this)
        getVoiceCode.setOnClickListener(this)
        userMobileForget.setOnEditTextChangeListener(this)
        authCode.setOnEditTextChangeListener(this)
        new_pass.setOnEditTextChangeListener(this)
        new_pass_to.setOnEditTextChangeListener(this)
        nextBtn.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.getAuthCode -> {
                val phone = userMobileForget.text.toString()
                // Only an exactly empty string is rejected here; whitespace-only input still
                // reaches the presenter.
                if (phone == "") {
                    toast("请输入手机号")
                    return
                }
                // Both code buttons share this path and differ only in the flag string passed.
                mPresenter.getCode(phone, "0")
            }
            R.id.getVoiceCode -> {
                val phone = userMobileForget.text.toString()
                if (phone == "") {
                    toast("请输入手机号")
                    return
                }
                mPresenter.getCode(phone, "1")
            }
            R.id.nextBtn -> {
                val phone = userMobileForget.text.toString()
                val code = authCode.text.toString()
                val newPass = new_pass.text.toString()
                val newPassTo = new_pass_to.text.toString()
                // No local match check is made between the two password entries; all four values
                // go to the presenter unchanged.
                mPresenter.forgetPwd(phone, code, newPass, newPassTo)
            }
        }
    }

    ///***************************************** callback *****************************************///
    override fun loginResult(result: BaseResponse<UserModel>) {
    }

    override fun getCodeResult(result: BaseResponse<BaseBean>) {
        // Both buttons are disabled together, so neither can request another code until onFinish.
        getAuthCode.isEnabled = false
        getVoiceCode.isEnabled = false
        countDownTimer.start()
    }

    override fun resetPayPwdResult(result: ResultBean) {
    }

    override fun resetLoginPwdResult(result: ResultBean) {
    }

    override fun forgetPwdResult(result: ResultBean) {
        toast("密码修改成功")
        // If instance is null, the restart is skipped.
        MyApplication.instance?.restartApp()
    }

    override fun logoutResult(result: ResultBean) {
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

    override fun textSizes(tSize: Int, tv: CharSequence?, view: View?) {
        // Runs on every text change in any of the four fields.
        nextBtn.isEnabled = isBtnEnable()
    }

    private fun isBtnEnable(): Boolean {
        return userMobileForget.text.toString().trim().isNotEmpty() &&
                authCode.text.toString().trim().isNotEmpty() &&
                new_pass.text.toString().trim().isNotEmpty() &&
                new_pass_to.text.toString().trim().isNotEmpty()
    }

    // Counts 60000 ms in 1000 ms ticks; integer division floors the label, so 44999 ms left shows
    // 44.
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            getAuthCode.text = "${millisUntilFinished / 1000}s后重发"
        }

        override fun onFinish() {
            // Restores the label and re-enables both buttons for a new request.
            getAuthCode.text = "点击重发"
            getAuthCode.isEnabled = true
            getVoiceCode.isEnabled = true
        }
    }
}
