/*
 * A base activity for screens that render Weex pages, which ties one WXSDKInstance to the
 * activity's lifecycle. The instance is created and given this activity as its render listener
 * before the base onCreate runs. Resume, pause, stop, activity results and destroy are then
 * forwarded to it. Every forward checks for null, because destroyWeexInstance can clear the field.
 * createWeexInstance swaps in a fresh instance. When a subclass sets pageName, onDestroy also
 * removes the page from WeexManager's bookkeeping.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.os.Bundle

import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.evlador.service.weex.WeexManager

abstract class BaseWeexActivity : BaseTitleActivity(), IWXRenderListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so the instance already exists when the base class's
        // onCreate runs.
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance!!.registerRenderListener(this)
        super.onCreate(savedInstanceState)
    }

    open fun getWXSDKInstance(): WXSDKInstance? {
        return mWXSDKInstance
    }
    override fun onResume() {
        super.onResume()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityStop()
        }
    }

    var mWXSDKInstance: WXSDKInstance? = null

    /**
     * Results of the screens that the page's modules opened go back to those modules.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWXSDKInstance?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        if (pageName != null) {
            // Removes this page by name from the pages map, then pops the newest PagesList entry,
            // so pages are expected to close in reverse order of opening.
            WeexManager.getWeexManager().pages.remove(pageName)
            WeexManager.getWeexManager().PagesList.pop()
        }
        if (mWXSDKInstance != null) {
            // The instance is torn down before super.onDestroy runs.
            mWXSDKInstance!!.onActivityDestroy()
        }
        super.onDestroy()
    }

    /**
     * Replaces the current Weex instance with a new one
     */
    protected open fun createWeexInstance() {
        destroyWeexInstance()
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance!!.registerRenderListener(this)
    }

    protected open fun destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            // The listener is cleared before destroy and the field is nulled, so later lifecycle
            // forwards skip the old instance.
            mWXSDKInstance!!.registerRenderListener(null)
            mWXSDKInstance!!.destroy()
            mWXSDKInstance = null
        }
    }

    /**
     * While this stays null, onDestroy leaves WeexManager's pages and PagesList unchanged.
     */
    protected var pageName: String? = null
}
