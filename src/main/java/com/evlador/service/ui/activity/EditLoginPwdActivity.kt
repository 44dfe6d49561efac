/*
 * Lets a user change the login password through a UserPresenter, with this activity acting as the
 * presenter's view. Edits in the three fields re-check whether the submit button is enabled, and a
 * click sends the raw text to resetLoginPwd. On success the app restarts. The presenter is
 * attached at construction and detached in onDestroy.
 */
package com.evlador.service.ui.activity

import android.view.View

import com.ixrotra.baselibrary.base.BaseTitleActivity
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
import kotlinx.android.synthetic.main.activity_edit_login_pass.*

class EditLoginPwdActivity : BaseTitleActivity(), AutoClearEditText.OnEditTextChangeListener, UserContract.View, View.OnClickListener {

    private val mPresenter by lazy { UserPresenter() }

    init {
        // Touching mPresenter here creates it through the lazy delegate at construction time,
        // which works because the property is declared above this block.
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_login_pass
    }

    override fun initData() {
    }

    override fun initView() {
        setBarTitle("修改登录密码")

        // All three fields share this activity as listener, so an edit in any of them re-runs the
        // check in textSizes.
        moblie.setOnEditTextChangeListener(this)
        new_pass.setOnEditTextChangeListener(this)
        new_pass_to.setOnEditTextChangeListener(this)

        submit.setOnClickListener(this)

    }

    // Text is trimmed before the check, so a field holding only spaces counts as empty, while
    // onClick still sends the untrimmed text.
    private fun isBtnEnable(): Boolean =
            moblie.text.toString().trim().isNotEmpty() && new_pass.text.toString().trim().isNotEmpty()
                    && new_pass_to.text.toString().trim().isNotEmpty()

    override fun textSizes(tSize: Int, tv: CharSequence?, view: View?) {
        submit.isEnabled = isBtnEnable()
    }

    override fun loginResult(result: BaseResponse<UserModel>) {
    }

    override fun getCodeResult(result: BaseResponse<BaseBean>) {
    }

    override fun logoutResult(result: ResultBean) {
    }

    override fun resetLoginPwdResult(result: ResultBean) {
        toast("修改成功")
        // instance is nullable; when it is null the toast still shows but no restart happens.
        MyApplication.instance?.restartApp()

    }

    override fun resetPayPwdResult(result: ResultBean) {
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
        when (v?.id) {
            R.id.submit -> {
                // The two password fields are sent as typed, with no match check in this activity.
                mPresenter.resetLoginPwd(
                        moblie.text.toString(),
                        new_pass.text.toString(),
                        new_pass_to.text.toString())
            }
        }
    }

}
