/*
 * Pages through a fixed set of drawable images in a ViewPager. The init block builds one full-size
 * FIT_CENTER ImageView per resource id up front. instantiateItem and destroyItem only attach and
 * detach those same views, so each page's key object is its view.
 */
package com.evlador.service.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * 图片页适配器
 */
class FirstPagerAdapter (val context: Context, val itemList: Array<Int>) : PagerAdapter() {
    val views = mutableListOf<ImageView>()

    init {
        itemList.forEach {
            var view = ImageView(context)
            view.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.setImageResource(it)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            views.add(view)
        }
    }

    override fun isViewFromObject(p0: View, p1: Any): Boolean {
        // Comparing by identity works because instantiateItem returns the view itself as the page
        // key.
        return p0 === p1
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views.get(position))
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views.get(position))
        return views.get(position)
    }
}
