/*
 * Base activity that wraps each subclass layout under a shared title bar. onCreate installs the
 * title frame, then sends the subclass layout through the overridden setContentView, which places
 * it below the bar inside the frame root. The other methods restyle parts of the bar by view id,
 * and getConst reads a JSON group out of stored preferences.
 */
package com.ixrotra.baselibrary.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixrotra.baselibrary.R
import com.ixrotra.baselibrary.utils.AppManager
import com.ixrotra.baselibrary.utils.SpUtil
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.ixrotra.baselibrary.widgets.LoadingDialog

/**
 * 功能:activity的基类
 */
abstract class BaseTitleActivity : BaseTopActivity() {
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this, R.style.CustomDialog)
    }

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This calls the superclass version so the title frame becomes the window content; the
        // override below would nest it instead.
        super.setContentView(R.layout.activity_title)
        // This goes through the override below, so the subclass layout is added under the title
        // bar rather than replacing it.
        setContentView(layoutId())
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.white))
        AppManager.instance?.addActivity(this)
        initView()
        initData()
        // This is set after initView, so any back listener a subclass sets on backIV in initView
        // is replaced by this one.
        findViewById<ImageView>(R.id.backIV).setOnClickListener {
            finish()
        }
    }


    override fun setContentView(layoutResID: Int) {
        val contentView: View = layoutInflater.inflate(layoutResID, null)
        //设置布局相对TitleBar位置
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.addRule(RelativeLayout.BELOW, R.id.ll_basetitle)
        // Without the frame root, the inflated layout is dropped and never shown.
        if (findViewById<RelativeLayout>(R.id.ll_basetitle_root) != null) {
            findViewById<RelativeLayout>(R.id.ll_basetitle_root).addView(contentView, lp)
        }
    }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun closeLoadingDialog() {
        loadingDialog.dismiss()
    }

    //获取需要的常量组
    fun getConst(key: String, key2: String): JSONArray {
        SpUtil.initDefault(this)
        // This reads the "const" preference as JSON, takes the object at key and returns the array
        // at key2. A missing key or a value of another type fails at the cast.
        val jObject =
            JSONObject.parseObject(SpUtil.prefs.getString("const", "") as String).get(key) as JSONObject
        return jObject.get(key2) as JSONArray
    }

    //修改标题
    fun setBarTitle(title: String) {
        findViewById<TextView>(R.id.tv_basetitle_title).text = title
    }

    //修改标题背景
    fun setBarBackground(colorRes: Int) {
        findViewById<LinearLayout>(R.id.ll_basetitle).setBackgroundColor(resources.getColor(colorRes))
    }

    //修改左侧图片
    fun setLeftImage(resId: Int) {
        findViewById<ImageView>(R.id.backIV).setImageResource(resId)
    }

    //右侧文字点击事件
    fun setRightTextListener(str: String, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_basetitle_ok).text = str
        findViewById<TextView>(R.id.tv_basetitle_ok).setOnClickListener(listener)
    }

    //修改字体颜色
    fun setTextColor(titleColor: Int, rightColor: Int) {
        findViewById<TextView>(R.id.tv_basetitle_title).setTextColor(resources.getColor(titleColor))
        findViewById<TextView>(R.id.tv_basetitle_ok).setTextColor(resources.getColor(rightColor))
    }

    //右侧文字-》图片
    fun setRightImgListener(resId: Int, listener: View.OnClickListener) {
        // This swaps the right text for the image and also shows iv_right_word. setRightImgGone
        // hides both of these views but does not bring the text back.
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_basetitle_ok).visibility = View.GONE
        findViewById<TextView>(R.id.iv_right_word).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(listener)
    }

    //隐藏右侧图标
    fun setRightImgGone() {
        findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<TextView>(R.id.iv_right_word).visibility = View.GONE
    }
    //隐藏上方title
    fun setBarTitleGone() {
        findViewById<LinearLayout>(R.id.ll_basetitle).visibility= View.GONE
    }
}
