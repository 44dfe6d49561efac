/*
 * Root activity base that registers each created activity with AppManager and builds an
 * empty-state view from an image resource and a text.
 */
package com.ixrotra.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixrotra.baselibrary.R
import com.ixrotra.baselibrary.utils.AppManager

/**
 * Function:activity的基类
 */
abstract class BaseTopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.instance?.addActivity(this)
    }

    open fun getEmptyView(image: Int, text: String?): View {
        // The view is returned without being attached, so the caller decides where to add it.
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null)
        val iv: ImageView = emptyView.findViewById(R.id.empty_iv)
        iv.setImageResource(image)
        val tv: TextView = emptyView.findViewById(R.id.empty_tv)
        tv.text = text
        return emptyView
    }

}
