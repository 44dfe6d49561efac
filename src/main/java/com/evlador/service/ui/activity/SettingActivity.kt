/*
 * Runs the settings screen. It shows the cache size and app version, clears the cache, opens the
 * password and agreement screens, and handles logout. Logout only starts after the confirm dialog.
 * Then unBindJpush sends the push registration ID to the server's unbind endpoint, and
 * mPresenter.logout() sends the logout request. When the presenter reports back through
 * logoutResult, the app restarts. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.clearAllCache
import com.ixrotra.baselibrary.utils.getTotalCacheSize
import com.ixrotra.baselibrary.utils.getVersionName
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.toast
import com.ixrotra.baselibrary.widgets.ComfirmDialog
import com.evlador.service.MyApplication
import com.evlador.service.R
import com.evlador.service.mvp.contract.UserContract
import com.evlador.service.mvp.presenter.UserPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseTitleActivity(), UserContract.View, View.OnClickListener {
    private val mPresenter by lazy { UserPresenter() }
    // Built once on first use and reused. Each logout tap sets the title and listener again on the
    // same dialog before showing it.
    private val dialog by lazy { ComfirmDialog(this) }


    override fun layoutId(): Int = R.layout.activity_setting

    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
        // Both lookups share one try, so a failure only prints a stack trace and leaves the labels
        // as the layout set them. A versionName of 1.2.0 is shown as "V1.2.0".
        try {
            cache_size_tv.text = getTotalCacheSize(this)
            val versionName = getVersionName(this)
            version.text = "V$versionName"
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initView() {
        setBarTitle("设置")
        cache_size_tv.setOnClickListener(this)
        login_out.setOnClickListener(this)
        relative_edit_login_password.setOnClickListener(this)
        relative_edit_pay_password.setOnClickListener(this)
        relative_agreement.setOnClickListener(this)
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

    override fun getCodeResult(result: BaseResponse<BaseBean>) {
    }

    override fun loginResult(result: BaseResponse<UserModel>) {
    }

    // The presenter calls this after the logout request. The safe call means nothing happens if
    // MyApplication.instance is null.
    override fun logoutResult(result: ResultBean) {
        MyApplication.instance?.restartApp()
    }

    override fun resetPayPwdResult(result: ResultBean) {
        TODO("Not yet implemented")
    }

    override fun forgetPwdResult(result: ResultBean) {
        TODO("Not yet implemented")
    }

    override fun resetLoginPwdResult(result: ResultBean) {
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // The size is read again after clearing, so the label shows what is left rather than a
            // fixed zero.
            R.id.cache_size_tv -> {
                clearAllCache(this)
                cache_size_tv.text = getTotalCacheSize(this)
                toast(this, "清除缓存成功")
            }
            R.id.login_out -> {
                dialog.setTitle("是否确认退出？")
                dialog.setOnDialogListener(object : ComfirmDialog.DialogListener {
                    // The unbind request is started but not awaited, and logout is sent right
                    // after. The two requests run at the same time, and either may finish first.
                    override fun comfirm() {
                        unBindJpush()
                        mPresenter.logout()
                    }

                    override fun cancel() {

                    }
                })
                dialog.show()

            }
            R.id.relative_edit_login_password -> {
                gotoActivity(this@SettingActivity, EditLoginPwdActivity::class.java)
            }
            R.id.relative_edit_pay_password -> {
                gotoActivity(this@SettingActivity, EditPayPwdActivity::class.java)
            }
            R.id.relative_agreement -> {
                // The web view is told what to load through two string extras, type and params,
                // instead of a URL.
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("type", "code")
                intent.putExtra("params", "site_rent_service_protocol")
                startActivity(intent)
            }

        }
    }

    // Looks up this device's JPush registration ID and posts it to unBind. The call runs on the io
    // scheduler and delivers on the main thread. Both consumers are empty, so the reply is
    // ignored. Because an error consumer is supplied, a failed call is swallowed instead of going
    // to RxJava's global error handler.
    private fun unBindJpush() {
        val registrationID = JPushInterface.getRegistrationID(this)
        RetrofitManager.service.unBind(registrationID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        Consumer {},
                        Consumer {
                        }
                )
    }
}
