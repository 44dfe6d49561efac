/*
 * Decides where the app goes at launch. A changed version code opens the intro pages. Otherwise it
 * asks for location, camera and storage permissions; once they are granted it refreshes the stored
 * user info when logged in and shows the splash. A saved banner with a picture is shown after one
 * second, with a countdown on the skip button; without one, a three-second delay follows. The
 * countdown, the skip button and the plain delay each end in jumpMain or jumpLogin, which finish
 * this activity, and onDestroy cancels the timer and any posted steps.
 */
package com.evlador.service.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.feiyu.library.util.KLoger
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.ixrotra.baselibrary.base.BaseActivity
import com.ixrotra.baselibrary.entity.BannerEntity
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.SpUtil
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.ixrotra.baselibrary.utils.getVersionCode
import com.ixrotra.baselibrary.utils.hasLogin
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.MainActivity
import com.evlador.service.R
import com.evlador.service.sp.SerializableUtils
import com.evlador.service.sp.SplashConstants
import com.evlador.service.weex.WeexPageHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

/**
 * 欢迎页
 */

class SplashActivity : BaseActivity(), View.OnClickListener {
    private var mSplash: BannerEntity? = null
    /**
     * Checked only by the plain three-second jump; while it is true, that jump does nothing.
     */
    private var clickBg = false
    /**
     * Runs the splash's delayed steps; onDestroy drops them, so a splash left early opens nothing.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        // When another activity already sits below this one in its task, the splash closes at once
        // instead of running the start flow again.
        if (!isTaskRoot) {
            finish()
            return
        }
    }
    override fun layoutId(): Int {
        return R.layout.activity_splash_layout

    }

    override fun initData() {


    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<Button>(R.id.sp_jump_btn).setOnClickListener(this)
        // A changed version code means first start after install or update: show the intro pages
        val versionCode = SpUtil[this, "versionCode", 100] as Int
        if (versionCode != getVersionCode()) {
            SpUtil.saveValue(this, "versionCode", getVersionCode())
            startActivity(Intent(this, FirstLoadActivity::class.java))
            finish()
            return
        }
        // On denial only a toast is shown, and no jump is scheduled, so the splash stays on
        // screen.
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermission {
                    // isAll is not checked, so the flow continues as soon as this callback runs.
                    override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                        if (hasLogin())
                            // The user-info request runs alongside the splash, which does not wait
                            // for it.
                            getUserInfo()
                        showSplash()
                    }

                    override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                        toast("权限异常")
                    }
                })
    }

    /**
     * Fetches on the io scheduler and handles the result on the main thread. A non-null data is
     * stored as JSON under "user_info", and only then is the push ID sent. Errors are only
     * printed.
     */
    private fun getUserInfo() {
        RetrofitManager.getService().getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (null != it && null != it.data) {
                        val json = JSONObject.toJSONString(it.data)
                        SpUtil.saveValue(this, "user_info", json)
                        bindJpush()
                    }
                }, {
                    it.printStackTrace()
                })


    }

    /**
     * Sends the JPush registration ID to the server. Both success and error results are ignored.
     */
    private fun bindJpush() {
        val registerId = JPushInterface.getRegistrationID(this)
        RetrofitManager.getService().setUserPusher(registerId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                }, {
                })
    }

    /**
     * On success the response body is read and logged, and then the bundle file is refreshed
     * through WeexPageHelper. Read failures and request errors are only logged.
     */
    private fun refreshJSBundle() {
        RetrofitManager.getService().updateJsBundle().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe({
                    try {
                        val bodyString = it.string()
                        KLoger.d("-=---data>>>: $bodyString")
                        WeexPageHelper.refreshBundleFile(this, null)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }, {
                    KLoger.e(it.message)
                })
    }

    private fun showSplash() {
        mSplash = getLocalSplash()
        // A non-null picture picks the image branch, but the image is loaded from savePath.
        // splash_icon covers both loading and load failure.
        if (mSplash?.picture != null) {
            val options = RequestOptions().placeholder(R.mipmap.splash_icon)
                    .error(R.mipmap.splash_icon)
            // After 1000 ms the image is loaded and the countdown starts. Both steps go through
            // handler so that onDestroy can drop them.
            handler.postDelayed({
                Glide.with(this@SplashActivity)
                        .load(mSplash!!.savePath)
                        .apply(options)
                        .into(findViewById<ImageView>(R.id.sp_bg))
                startClock()
            }, 1000)

        } else {
            // The no-image route waits 3000 ms and then goes to main or login, depending on login
            // state.
            handler.postDelayed({
                if (!clickBg) {
                    if (hasLogin()) {
                        jumpMain()
                    } else {
                        jumpLogin()
                    }
                }
            }, 3000)

        }
    }

    /**
     * Reads the serialized banner from its fixed file. An IOException leaves the result null,
     * which sends showSplash down the plain-delay branch.
     */
    private fun getLocalSplash(): BannerEntity? {
        var entity: BannerEntity? = null
        try {
            var spFile: File = SerializableUtils.getSerializableFile(SplashConstants.SPLASH_PATH
                    , SplashConstants.SPLASH_FILE_NAME)
            entity = SerializableUtils.readObject<BannerEntity>(spFile) as BannerEntity?
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return entity
    }

    /**
     * The label uses integer seconds. The extra 400 ms keeps the ticks above whole seconds, so a
     * remaining 3400 shows "3 跳过" and 2400 shows "2 跳过".
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(3400, 1000) {
        override fun onTick(p0: Long) {
            findViewById<Button>(R.id.sp_jump_btn).text = "${p0 / 1000} 跳过"
        }

        override fun onFinish() {
            findViewById<Button>(R.id.sp_jump_btn).text = "0 跳过"
            // The final jump comes 500 ms after "0" is shown. Posting it on handler lets onDestroy
            // cancel it.
            handler.postDelayed({
                if (hasLogin()) {
                    jumpMain()
                } else {
                    jumpLogin()
                }
            }, 500)

        }

    }

    private fun startClock() {
        // The skip button appears only when the countdown starts.
        findViewById<Button>(R.id.sp_jump_btn).visibility = View.VISIBLE
        countDownTimer.start()
    }

    internal fun jumpLogin() {
        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    internal fun jumpMain() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.sp_jump_btn -> {
                // The timer is cancelled first so that onFinish cannot post a second jump after
                // this one.
                countDownTimer.cancel()
                if (hasLogin()) {
                    jumpMain()
                } else {
                    jumpLogin()
                }
            }
        }
    }
}
