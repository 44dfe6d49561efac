/*
 * Each method passes its arguments to a UserModel and hands the Observable to the shared request
 * helper. That helper handles loading, errors and the disposable. The lambda sends the value to
 * the view callback of the same name.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter
import com.evlador.service.mvp.contract.UserContract
import com.evlador.service.mvp.model.UserModel

/**
 * Presenter for login, codes, passwords and logout.
 */
class UserPresenter : BasePresenter<UserContract.View>(), UserContract.Presenter {

    /**
     * Created on the first call and reused for the life of the presenter.
     */
    private val userModel by lazy { UserModel() }

    override fun login(userName: String, password: String) =
        request(userModel.login(userName, password)) { view, t -> view.loginResult(t) }

    override fun getCode(mobile: String, voice: String) =
        request(userModel.getCode(mobile, voice)) { view, t -> view.getCodeResult(t) }

    override fun logout() = request(userModel.logout()) { view, t -> view.logoutResult(t) }

    /**
     * Unlike resetPayPwd and forgetPwd, this call sends no verification code, only the mobile and
     * the new password twice.
     */
    override fun resetLoginPwd(mobile: String, password: String, password_repeat: String) =
        request(userModel.resetLoginPwd(mobile, password, password_repeat)) { view, t -> view.resetLoginPwdResult(t) }

    override fun resetPayPwd(mobile: String, code: String, password: String, password_repeat: String) =
        request(userModel.resetPayPwd(mobile, code, password, password_repeat)) { view, t -> view.resetPayPwdResult(t) }

    override fun forgetPwd(mobile: String, code: String, password: String, password_repeat: String) =
        request(userModel.forgetPwd(mobile, code, password, password_repeat)) { view, t -> view.forgetPwdResult(t) }
}
