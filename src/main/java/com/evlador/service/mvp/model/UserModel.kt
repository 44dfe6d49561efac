/*
 * Builds each user account request as an Observable from the shared RetrofitManager service.
 * Arguments pass through unchanged and in the same order, and NetworkScheduler's composed
 * transformer is applied to every request. The class holds no state, so one instance can serve any
 * number of calls. Its method names and parameters line up with UserContract.Presenter, with
 * passwordRepeat in place of password_repeat.
 */
package com.evlador.service.mvp.model

import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

class UserModel {

    /**
     * The return type spells out the library UserModel by its full package because this class is
     * itself named UserModel. Here the short name would resolve to this class instead.
     */
    fun login(userName: String, password: String): Observable<BaseResponse<com.ixrotra.baselibrary.entity.UserModel>> =
            RetrofitManager.service.login(userName, password)
                    .compose(NetworkScheduler.compose())

    fun getCode(mobile: String, voice: String): Observable<BaseResponse<BaseBean>> =
            RetrofitManager.service.getCode(mobile, voice)
                    .compose(NetworkScheduler.compose())

    fun logout(): Observable<ResultBean> =
            RetrofitManager.service.logout()
                    .compose(NetworkScheduler.compose())

    fun resetLoginPwd(mobile: String, password: String, passwordRepeat: String): Observable<ResultBean> =
            RetrofitManager.service.resetLoginPwd(mobile, password, passwordRepeat)
                    .compose(NetworkScheduler.compose())

    fun resetPayPwd(mobile: String, code: String, password: String, passwordRepeat: String): Observable<ResultBean> =
            RetrofitManager.service.resetPayPwd(mobile, code, password, passwordRepeat)
                    .compose(NetworkScheduler.compose())

    fun forgetPwd(mobile: String, code: String, password: String, passwordRepeat: String): Observable<ResultBean> =
            RetrofitManager.service.forgetPwd(mobile, code, password, passwordRepeat)
                    .compose(NetworkScheduler.compose())

}
