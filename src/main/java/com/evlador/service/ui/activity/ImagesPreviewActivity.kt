/*
 * Activity that supplies only its layout; its initData and initView do nothing.
 */
package com.evlador.service.ui.activity

import com.ixrotra.baselibrary.base.BaseActivity
import com.evlador.service.R

class ImagesPreviewActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_images_preview

    override fun initData() {
    }

    override fun initView() {

    }
}
