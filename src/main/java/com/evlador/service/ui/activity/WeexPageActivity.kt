/*
 * Hosts one Weex page described by the WeexPageParams passed as the "params" extra. It sets up the
 * title bar, renders the bundle URL into the frame layout and registers the instance with
 * WeexManager under the page name. The base-class render callbacks set weexLoaded. That flag
 * decides whether Back is handed to the page as a "pageBack" global event or closes the activity.
 * In debug mode a refresh button deletes the cached bundle and renders again on a new instance.
 */
package com.evlador.service.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.orhanobut.logger.Logger
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.evlador.service.R
import com.evlador.service.weex.WeexManager
import com.evlador.service.weex.WeexPageHelper
import com.evlador.service.weex.WeexPageParams

import java.util.HashMap

class WeexPageActivity : BaseWeexActivity() {

    /**
     * Set to true after a render or refresh succeeds and to false after an exception. It decides
     * how Back behaves.
     */
    private var weexLoaded = false

    private var frameLayout: FrameLayout? = null
    override fun layoutId(): Int {
        return R.layout.activity_weex_page
    }

    override fun initData() {
    }

    override fun initView() {
        frameLayout = findViewById(R.id.frame_layout)
        renderWeex()
    }

    private fun renderWeex() {
        val mParam = intent.getSerializableExtra("params") as WeexPageParams
        // Only bar "1" keeps the title bar. Any other value makes the status bar transparent and
        // hides the bar.
        if (mParam.bar != "1") {

            StatusBarUtil.setTransparentForImageView(this, null)
            setBarTitleGone()
        } else {
            if (mParam.title == "") {
                setTitle("")
            } else {

                setBarTitle(mParam.title)
            }
        }
        val url = mParam.url
        pageName = mParam.name
        // renderByUrl receives the bundle URL and query in these options, using the APPEND_ONCE
        // strategy.
        val opt = HashMap<String, Any?>()
        opt["bundleUrl"] = url
        opt["query"] = mParam.query
        // render by weex
        Logger.e(" ---加载weex>>> $pageName  --" + url + "  --" + opt.toString() + " ---" + getWXSDKInstance())
        getWXSDKInstance()?.renderByUrl(pageName, url, opt, null, WXRenderStrategy.APPEND_ONCE)
        // The instance is stored in pages under pageName, replacing any earlier entry with the
        // same name, and the name is pushed onto PagesList.
        WeexManager.getWeexManager().pages[pageName] = getWXSDKInstance()
        WeexManager.getWeexManager().PagesList.push(pageName)
        initRefreshBtn()
    }

    private fun initRefreshBtn() {
        // The refresh button is set up only when the Weex debug mode is on.
        if (WXEnvironment.sDebugMode) {
            findViewById<ImageView>(R.id.refresh_weex).run {
                visibility = View.VISIBLE
                setOnClickListener {
                    // The cache file is looked up by the MD5 of the current bundle URL. It is
                    // deleted before a new instance renders the page again.
                    val md5Url = WeexPageHelper.md5Url(getWXSDKInstance()?.bundleUrl)
                    val weexFile = WeexPageHelper.getBundleCacheFile(md5Url)
                    if (weexFile.exists()) {
                        weexFile.delete()
                    }
                    createWeexInstance()
                    renderWeex()
                }
            }
        }


    }

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
        Logger.d("---->刷新成功?>>：")
        weexLoaded = true
    }

    override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
        weexLoaded = false
        Logger.d("---->加载失败?>>：$msg")
    }

    override fun onViewCreated(instance: WXSDKInstance?, p1: View?) {
        val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        p1!!.layoutParams = layoutParams
        // Clearing the frame first removes the previous instance's view, as after a debug refresh.
        // The new root then fills the whole frame.
        frameLayout?.removeAllViews()
        frameLayout?.addView(p1)
    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

        weexLoaded = true
        Logger.d("---->加载成功?>>：")
    }

    /**
     * A loaded page receives "pageBack" and handles going back itself; otherwise the activity
     * closes.
     */
    fun finishActivity() {
        if (weexLoaded) {
            val params: HashMap<String, Any> = HashMap()
            getWXSDKInstance()?.fireGlobalEventCallback("pageBack", params)
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Only non-UP Back events are handled here. A loaded page consumes the event;
            // otherwise the activity finishes, and the event still goes to super.
            if (event.action != KeyEvent.ACTION_UP) {
                if (weexLoaded) {
                    val params: HashMap<String, Any> = HashMap()
                    getWXSDKInstance()?.fireGlobalEventCallback("pageBack", params)
                    return true
                } else {
                    finish()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
