/*
 * Runs the login screen. The login button is enabled only while both the phone and password fields
 * hold non-blank text, and a click sends the trimmed values to the presenter. When the presenter
 * reports a login result, the screen saves the returned user, sends the device's push registration
 * ID to the server, and fetches user info. That fetch decides the outcome: success stores the info
 * and opens the main screen, and failure shows a toast. The presenter is attached when the
 * activity is constructed and detached in onDestroy.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSONObject
import com.ixrotra.baselibrary.base.BaseActivity
import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.toast
import com.ixrotra.baselibrary.utils.SpUtil
import com.evlador.service.MainActivity
import com.evlador.service.R
import com.evlador.service.mvp.contract.UserContract
import com.evlador.service.mvp.presenter.UserPresenter
import com.evlador.service.utils.ExceptionHandle
import com.evlador.service.widgets.AutoClearEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), UserContract.View, AutoClearEditText.OnEditTextChangeListener, View.OnClickListener {

    private val mPresenter by lazy { UserPresenter() }

    // Reading mPresenter here forces its lazy creation during construction, so it is attached
    // before initView wires up any click that could call login.
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        userMobile.setOnEditTextChangeListener(this)
        userPassword.setOnEditTextChangeListener(this)
        login.setOnClickListener(this)
        forgetPassWord.setOnClickListener(this)
        register.setOnClickListener(this)
    }

    override fun initData() {

    }

    // Both edit texts report here on every change, and the check rereads both fields. With a
    // mobile of "  " and a password of "abc", the trimmed mobile is empty, so the button stays
    // disabled.
    override fun textSizes(tSize: Int, tv: CharSequence?, view: View?) {
        login.isEnabled = isBtnEnable()
    }

    /**
     * 登录按钮是否可用
     */
    private fun isBtnEnable(): Boolean {
        if (userMobile.text.toString().trim().isNotEmpty()
                && userPassword.text.toString().trim().isNotEmpty()) {
            return true
        }
        return false
    }

    // Finishing the activity removes the login screen from the back stack, so pressing back on the
    // main screen does not return here.
    private fun jumpMainActivity() {
        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    override fun loginResult(result: BaseResponse<UserModel>) {
        // The user is saved before either follow-up request starts. The push binding and the info
        // fetch then run independently, and neither waits for the other.
        UserModel.getInstance().setUserVo(result.data).save()
        bindJpush()
        getUserInfo()
    }

    private fun bindJpush(){
        // The outcome of the push binding has no effect on navigation, which depends only on
        // getUserInfo.
        val registId = JPushInterface.getRegistrationID(this)
        val service = RetrofitManager.getService();
        service.setUserPusher(registId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn((Schedulers.io()))
                .subscribe({

                }, {

                })
    }

    private fun getUserInfo() {
        RetrofitManager.getService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it?.data!=null){
                        // The data is serialized with fastjson and stored as a string in shared
                        // preferences under the key "user_info".
                        val userInfo = JSONObject.toJSONString(it!!.data)
                        SpUtil.saveValue(this@LoginActivity, "user_info", userInfo)
                    }
                    // The app moves to the main screen whenever the call succeeds, even with null
                    // data. It stays on the login screen, saying why, only when the call fails.
                    jumpMainActivity()
                }, {
                    // ExceptionHandle.handleException turns the throwable into the message shown
                    // to the user.
                    toast(ExceptionHandle.handleException(it))
                })
    }

    override fun getCodeResult(result: BaseResponse<BaseBean>) {

    }

    override fun forgetPwdResult(result: ResultBean) {
        TODO("Not yet implemented")
    }

    override fun logoutResult(result: ResultBean) {

    }

    override fun resetLoginPwdResult(result: ResultBean) {

    }

    override fun resetPayPwdResult(result: ResultBean) {

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    // Presenter errors appear only as a toast. errorCode is not used.
    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
    }

    // Any view id not matched here does nothing.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.login -> {
                login()
            }
            R.id.forgetPassWord -> {
                gotoActivity(ForgetPwdActivity::class.java)
            }
            R.id.register -> {
                gotoActivity(ApplyActivity::class.java)
            }

        }
    }

    // The values are trimmed the same way isBtnEnable trims them, so what is sent matches what
    // enabled the button.
    private fun login() {
        val mobile = userMobile.text.toString().trim()
        val passWord = userPassword.text.toString().trim()
        mPresenter.login(mobile, passWord)
    }
}
