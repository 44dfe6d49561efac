/*
 * Collects user feedback from a vertical list of three fixed feedback types, a four-column grid of
 * uploaded images and a text field. Picking an image goes from the gallery to onActivityResult,
 * then to the presenter upload, then to uploadResult. uploadResult appends the returned URL to
 * selectImagesList and hands that list back to the image adapter. Submitting checks the type and
 * the text, then passes the type value, the trimmed text and the adapter's image list to the
 * presenter. Results come back through the contract callbacks.
 */
package com.evlador.service.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.FeedBackAdapter
import com.evlador.service.adapter.ImagePickerAdapter
import com.evlador.service.bean.FeedBackOptionBean
import com.evlador.service.mvp.presenter.FeedBackPresenter
import com.evlador.service.utils.GlideEngine

import java.io.File

import kotlinx.android.synthetic.main.activity_feedback.*

import unnamed.FeedBackContract

/**
 * 意见反馈界面
 */
class FeedBackActivity : BaseTitleActivity(), FeedBackContract.View, View.OnClickListener {
    /**
     * Created lazily, but the init block touches it during construction, so it exists and is
     * attached to this view before any lifecycle callback.
     */
    private val mPresenter: FeedBackPresenter by lazy { FeedBackPresenter() }
    private var selectUrl: String? = null
    private var imagesAdapter: ImagePickerAdapter? = null   //图片集合适配器
    private lateinit var feedBackAdapter: FeedBackAdapter   //选项适配器
    /**
     * Holds server URLs of uploaded images, not local paths, and is reassigned to the image
     * adapter after every change.
     */
    private val selectImagesList: MutableList<String> = ArrayList()

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Relies on initView having run first, since feedBackAdapter is lateinit and only assigned
     * there.
     */
    override fun initData() {
        val list = ArrayList<FeedBackOptionBean>()
        list.add(FeedBackOptionBean("1","功能异常：功能故障或不可用"))
        list.add(FeedBackOptionBean("2","产品建议：用的不爽，我有建议"))
        list.add(FeedBackOptionBean("3","其他"))
        feedBackAdapter.setList(list)
    }

    override fun initView() {
        setBarTitle("意见反馈")
        //反馈类型
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager //设置为垂直布局，这也是默认的
        feedBackAdapter = FeedBackAdapter(R.layout.item_feedback)
        recyclerView.adapter = feedBackAdapter


        //图片集展示
        val gridManager = GridLayoutManager(this, 4)
        image_rv.layoutManager = gridManager //设置为垂直布局，这也是默认的
        imagesAdapter = ImagePickerAdapter(this, selectImagesList, 6)
        image_rv.adapter = imagesAdapter

        imagesAdapter!!.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Only a click reported with position -1 opens the gallery; clicks on other
                // positions are ignored here.
                if(position == -1){
                    openImage()
                }
            }
        })
        imagesAdapter!!.setOnDelClickListener(object :ImagePickerAdapter.OnDelClickListener{
            override fun onDelClick(position: Int) {
                // Removes by index from selectImagesList, then reassigns it so the adapter shows
                // the shortened list.
                selectImagesList.removeAt(position)
                imagesAdapter!!.images = selectImagesList
            }
        })

        submitTv.setOnClickListener(this)
    }

    //打开相册
    private fun openImage() {
        // Single selection with compression and no crop; the result comes back to onActivityResult
        // under request code 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(false)
            .isCompress(true)
            .isZoomAnim(false)
            .isPreviewImage(false)
            .minimumCompressSize(100)
            .forResult(188)
    }

    //重写onActivityResult 方法，获取选择的图片并上传
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful result is treated as an image pick, and only the first selected item's
        // compressed path is used, which matches the single-selection mode.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            selectUrl = selectList[0].compressPath
            uploadImages()
        }
    }

    private fun uploadImages() {
        // The URL is added to the list only once uploadResult reports success, not when the upload
        // starts.
        mPresenter.uploadImg(File(selectUrl))
    }

    //上传图片成功
    override fun uploadResult(result: BaseResponse<UploadBean>) {
        // Stores the server URL, not the local path, then clears the picker's image cache after
        // the compressed file has been uploaded.
        toast("上传成功")
        //添加地址到集合中
        selectImagesList.add(result.data.url)
        //设置集合数据
        imagesAdapter!!.images = selectImagesList
        //删除图片缓存
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    //意见反馈
    override fun submitResult(result: BaseResponse<ResultBean>) {
        toast("反馈成功")
        finish()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.submitTv -> submitData()
        }
    }

    //提交数据
    private fun submitData() {
        // -1 means no feedback type is checked, so submission stops here.
        if (feedBackAdapter.checkedPosition == -1){
            toast("请选择反馈类型")
            return
        }
        val type = feedBackAdapter.getItem(feedBackAdapter.checkedPosition).value
        // Trimmed so whitespace-only input counts as empty.
        val content = feedback_et.text.trim().toString()
        if (content.isEmpty()){
            toast("请输入反馈意见")
            return
        }
        // Images come from the adapter rather than selectImagesList; uploadResult and the delete
        // listener keep both in step.
        mPresenter.submit(type,content,imagesAdapter?.images as List<String>)
    }
}
