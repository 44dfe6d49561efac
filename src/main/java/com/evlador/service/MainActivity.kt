/*
 * Hosts a two-tab home screen that swaps a HomeFragment and a MeFragment inside id_content, plus a
 * scan button that opens ScanActivity with type "main". During setup it reads the stored user to
 * choose the update-dialog mode, reports the install channel once for each new value, saves the
 * server constants into preferences, and starts the splash image download. Each tab switch clears
 * every tab highlight and hides both fragments before it shows or adds the chosen one, so only one
 * fragment is visible at a time. The back key must be pressed twice within two seconds to finish
 * the activity.
 */
package com.evlador.service

import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.ixrotra.baselibrary.base.BaseActivity
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.SpUtil
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.sp.SplashConstants
import com.evlador.service.sp.SplashDownLoadService
import com.evlador.service.ui.fragment.HomeFragment
import com.evlador.service.ui.fragment.MeFragment
import com.evlador.service.utils.CommonUtils
import com.evlador.service.utils.Installation
import com.evlador.service.utils.UpdateManager
import com.evlador.service.zxing.ScanActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), View.OnClickListener {

    // Set by the first back press and cleared by a delayed callback 2000 ms later; a second press
    // while it is true finishes the activity.
    private var isExit: Boolean = false
    private var mCurrentTabIndex: Int = 0
    private var fragmentManager: FragmentManager? = null
    private var mFragmentTab01: HomeFragment? = null
    private var mFragmentTab03: MeFragment? = null
    private var recharge_type = 0
    // Either 0 or 1 and passed to the update check; it becomes 1 only when a stored user has
    // recharge_type 2, and it stays 0 when no user is stored.
    private var showDialogType = 0

    override fun initData() {
        SplashDownLoadService.startDownLoadSplashImage(this, SplashConstants.DOWNLOAD_SPLASH)
        RetrofitManager.getService().getConstants()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response body is parsed as JSON and only its data member is kept, stored as
                // a string under "const"; failures are only logged.
                val json = JSONObject.parseObject(it.string())
                SpUtil.saveValue(this@MainActivity, "const", json["data"].toString())
            }, {
                Logger.e("wxy", it)
            })
        // showDialogType is read at this call, so it reflects the user's recharge_type only if
        // initView has already run; otherwise it is still 0.
        UpdateManager().checkAppUpdate(this, false, showDialogType)//升级app
    }

    override fun initView() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        val user = CommonUtils.getLocalUserInfo()
        if (user != null) {
            recharge_type = user.recharge_type
            if (user.recharge_type == 2) {
                showDialogType = 1
            } else {
                showDialogType = 0
            }
        }
        setChannel()
        layout_tab1.setOnClickListener(this)
        layout_tab3.setOnClickListener(this)
        img_scan.setOnClickListener(this)
        // Must be assigned before setTabSelection, which dereferences it with !!.
        fragmentManager = supportFragmentManager
        setTabSelection(0)
        iv_tab1.isSelected = true
        tv_tab1.isSelected = true

    }

    private fun setChannel() {
        SpUtil.initDefault(this)
        val prefs = SpUtil.getPrefs()
        val oldValue = prefs.getString("chancel", "") as String
        val value = CommonUtils.getChannel(this) ?: ""
        //接口上传chancel的值
        if (value != "" && oldValue != value) {
            SpUtil.saveValue(this, "chancel", value)
            RetrofitManager.getService().downloadCount(
                value,
                Installation.id(
                    this
                ), 2
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                }, {
                })
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_tab1 -> {
                setTabSelection(0)
            }

            R.id.layout_tab3 -> {
                setTabSelection(2)
            }
            R.id.img_scan -> {
                val intent = Intent(this, ScanActivity::class.java)
                intent.putExtra("type", "main")
                startActivity(intent)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    // Only indices 0 and 2 create, show and commit a fragment; any other index clears the
    // highlights and leaves the transaction uncommitted. Each fragment is added once on first use
    // and only shown after that, so its state survives tab switches.
    private fun setTabSelection(index: Int) {
        resetBtn()
        val transaction = fragmentManager!!.beginTransaction()
        // Hiding both fragments first keeps the previous tab from staying visible under the new
        // one.
        hideFragments(transaction)
        when (index) {
            0 -> {
                iv_tab1.isSelected = true
                tv_tab1.isSelected = true
                if (mFragmentTab01 == null) {
                    mFragmentTab01 = HomeFragment()
                    transaction.add(R.id.id_content, mFragmentTab01!!)
                } else {
                    transaction.show(mFragmentTab01!!)
                }
                mCurrentTabIndex = index
                transaction.commit()
            }
            2 -> {
                iv_tab3.isSelected = true
                tv_tab3.isSelected = true
                if (mFragmentTab03 == null) {
                    mFragmentTab03 = MeFragment()
                    transaction.add(R.id.id_content, mFragmentTab03!!)
                } else {
                    transaction.show(mFragmentTab03!!)
                }
                mCurrentTabIndex = index
                transaction.commit()
            }
        }
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        mFragmentTab01?.let { transaction.hide(it) }
        mFragmentTab03?.let { transaction.hide(it) }
    }

    private fun resetBtn() {
        iv_tab1.isSelected = false
        tv_tab1.isSelected = false
        iv_tab3.isSelected = false
        tv_tab3.isSelected = false
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                finish()
            } else {
                toast("再按一次退出")
                isExit = true
                // For example, a press at 0 ms shows the toast and a second press at 1500 ms
                // finishes; if the second press comes at 2500 ms, the toast appears again.
                Handler().postDelayed({ isExit = false }, 2000)
            }
            // Returning true consumes the back key, so the default finish does not run on the
            // first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
