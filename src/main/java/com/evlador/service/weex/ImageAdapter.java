/*
 * Loads Weex images with Glide into the given view, ignoring quality and strategy. Calls with no
 * view or no URL are ignored.
 */
package com.evlador.service.weex;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Weex pages' images, through Glide.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // Returns without touching the view, so whatever image it showed stays.
        if (view == null || url == null || url.isEmpty()) return;
        Glide.with(view.getContext()).load(url).into(view);
    }
}
