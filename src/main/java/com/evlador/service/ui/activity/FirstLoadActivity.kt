/*
 * Shows a three-page introduction pager full screen and, once the last page is reached, reveals a
 * button that routes to the main screen or the login screen depending on login state. Page changes
 * drive the button's visibility. The back key is blocked, so the screen can only be left through
 * that button.
 */
package com.evlador.service.ui.activity

import android.view.KeyEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ixrotra.baselibrary.base.BaseActivity
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.hasLogin
import com.ixrotra.baselibrary.utils.StatusBarUtil
import com.evlador.service.MainActivity
import com.evlador.service.R
import com.evlador.service.adapter.FirstPagerAdapter

import kotlinx.android.synthetic.main.activity_first_load.*

class FirstLoadActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_first_load
    }

    override fun initView() {
        StatusBarUtil.setFullScreenForWindow(this,true)
        val resourceIds = arrayOf(R.mipmap.ic_introduction_01,R.mipmap.ic_introduction_02,R.mipmap.ic_introduction_03)
        viewPager.adapter =
            FirstPagerAdapter(this,resourceIds)
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(this)
        firstLoadUI_commitBtn.setOnClickListener(this)
    }
    // Back presses skip super, so the default back handling that would close the screen never
    // runs.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //禁掉返回键
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.firstLoadUI_commitBtn -> {
                if (hasLogin()){
                    gotoActivity(MainActivity::class.java)
                }else{
                    gotoActivity(LoginActivity::class.java)
                }
                // Finishing removes the introduction from the back stack after either route.
                finish()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Index 2 is the third and last image in resourceIds; any other page hides the button
        // again.
        if (position == 2){
            firstLoadUI_commitBtn.visibility = View.VISIBLE
        }else{
            firstLoadUI_commitBtn.visibility = View.GONE
        }
    }

}
