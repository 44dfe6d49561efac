/*
 * Pairs a view interface of result callbacks with a presenter interface of requests for login,
 * verification code, logout and three password changes. Each presenter request has one view
 * callback of matching name. login and getCode report a BaseResponse carrying a UserModel or
 * BaseBean, while the other four report a plain ResultBean.
 */
package com.evlador.service.mvp.contract

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean

interface UserContract {

    interface View : IBaseView {

        fun loginResult(result: BaseResponse<UserModel>)

        fun getCodeResult(result: BaseResponse<BaseBean>)

        fun logoutResult(result: ResultBean)

        fun resetLoginPwdResult(result: ResultBean)

        fun resetPayPwdResult(result: ResultBean)

        fun forgetPwdResult(result: ResultBean)

    }

    interface Presenter : IPresenter<View> {

        fun login(userName: String, password: String)

        fun getCode(mobile: String, voice: String)

        fun logout()

        /**
         * Unlike resetPayPwd and forgetPwd, this takes no verification code, only the mobile and
         * the password entered twice.
         */
        fun resetLoginPwd(mobile: String, password: String, password_repeat: String)

        fun resetPayPwd(mobile: String, code: String, password: String, password_repeat: String)

        fun forgetPwd(mobile: String, code: String, password: String, password_repeat: String)

    }


}
