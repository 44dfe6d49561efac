/*
 * Runs a merchant application form: store photos are picked from the gallery and uploaded one at a
 * time, an ID card is photographed, recognized and then uploaded, and an address is chosen on a
 * separate screen. Each of these flows starts an activity and comes back through onActivityResult,
 * where request codes 188, 102 and 101 tell them apart. Upload, recognition and submit responses
 * arrive through the ApplyContract.View callbacks. The shared `type` flag tells uploadResult where
 * a returned URL belongs. The recognition token from getAuth must arrive before a scan can be
 * recognized. On submit the fields are checked, and a map of form values plus the photo URL list
 * goes to the presenter.
 */
package com.evlador.service.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.util.Base64Util
import com.baidu.ocr.ui.util.FileUtil
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.AuthBean
import com.ixrotra.baselibrary.entity.IdCardBean
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.ImagePickerAdapter
import com.evlador.service.bean.PositionEntity
import com.evlador.service.mvp.presenter.ApplyPresenter
import com.evlador.service.utils.AddressUtils
import com.evlador.service.utils.GlideEngine
import com.evlador.service.widgets.AddressDialog
import java.io.File
import unnamed.ApplyContract

class ApplyActivity : BaseTitleActivity(), View.OnClickListener, ApplyContract.View {
    /**
     * Created lazily, but the init block below forces creation during construction so the
     * presenter already holds this view when callbacks start. It is detached again in onDestroy.
     */
    private val mPresenter by lazy { ApplyPresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private var resultAddress: PositionEntity? = null
    /**
     * Asks for the recognition token as soon as the screen loads, so access_token is usually set
     * before the user scans a card.
     */
    override fun initData() {
        getAuth()
    }

    override fun initView() {
        setBarTitle("商户申请")
        initRecycleView()
        AddressUtils.initJsonData(this)
        findViewById<TextView>(R.id.area_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.scan_card_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.map_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.apply_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.lease_service_protocol_tv).setOnClickListener(this)

    }

    private fun initRecycleView() {
        var gridLayoutManager =
            GridLayoutManager(this, 4)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        // The adapter gets the same selectImagesList instance that applySubmit sends, so the grid
        // and the submitted URLs come from one list.
        imageGoodsAdapter = ImagePickerAdapter(this, selectImagesList, 6)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = imageGoodsAdapter
        // Only position -1 opens the gallery; clicks on any other position do nothing.
        imageGoodsAdapter!!.setOnItemClickListener { v, position ->
            when (position) {
                -1 -> {
                    openImage()
                }
                else -> {
                }
            }
        }
        imageGoodsAdapter!!.setOnDelClickListener(object : ImagePickerAdapter.OnDelClickListener {
            override fun onDelClick(index: Int) {
                // Removes the URL from the shared list first, then hands the list back to the
                // adapter so the grid shows the same photos that will be submitted.
                selectImagesList.removeAt(index)
                imageGoodsAdapter!!.setImages(selectImagesList)
            }
        })
    }

    private fun openImage() {
        // Single selection with compression on; the chosen picture returns through
        // onActivityResult with request code 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll() .ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .isWeChatStyle(true)
            .selectionMode(PictureConfig.SINGLE)//多选MULTIPLE单选SINGLE
            .isEnableCrop(false) // 是否裁剪 true or false
            .isCompress(true) // 是否压缩 true or false
            .isZoomAnim(false) // 图片列表点击缩放效果
            .isPreviewImage(false) // 是否可预览图片 true or false
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 is the gallery pick, 102 the ID card camera and 101 the address screen. A cancelled
        // result is ignored in every case.
        when (requestCode) {
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Selection is single, so index 0 is the only item. Its compressed file path
                    // is what gets uploaded.
                    selectUrl = selectList[0].compressPath
                    uploadImages()
                }
            }
            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val contentType: String? = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                        // The camera was told to write to this same FileUtil.getSaveFile path at
                        // launch, so the captured image is read back from here rather than from
                        // the Intent.
                        val filePath: String = FileUtil.getSaveFile(applicationContext).absolutePath
                        if (!TextUtils.isEmpty(contentType)) {
                            // Recognition runs only for the front or back content types. The scan
                            // button launches only the front type, so this flow sends "front".
                            if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType) {
                                idCard("front", filePath)
                            } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK == contentType) {
                                idCard("back", filePath)
                            }
                        }
                    }
                }
            }
            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        resultAddress = data.getSerializableExtra("resultAddress") as PositionEntity?
                        if (resultAddress != null) {
                            // The parts are joined with no separator, e.g. township "A", street
                            // "B", number "12" gives "AB12", which prefills the detail field.
                            detailAddress =
                                resultAddress!!.townShip.toString() + resultAddress!!.street.toString() + resultAddress!!.number.toString()
                            lon = resultAddress!!.longitude.toString()
                            lat = resultAddress!!.latitude.toString()
                            // The area label shows province + city + district joined the same way.
                            // That filled label is what the area check in applySubmit looks at.
                            findViewById<TextView>(R.id.area_select).text =
                                resultAddress!!.province.toString() + resultAddress!!.city.toString() + resultAddress!!.district.toString()
                            findViewById<EditText>(R.id.detail_address_et).setText(
                                detailAddress
                            )
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    private var type = 1//1店铺照片2身份证正面
    /**
     * Set to 1 before each photo upload so uploadResult appends the URL to the photo list. There
     * is a single flag, so the result is routed by whichever upload set it last.
     */
    private fun uploadImages() {
        type = 1
        mPresenter.uploadImg(File(selectUrl))
    }

    private lateinit var file: File
    /**
     * With type 1 the URL is appended and the grid refreshed. With type 2 it becomes the ID front
     * image URL. Either way the picture selector's image cache is cleared afterward.
     */
    override fun uploadResult(result: BaseResponse<UploadBean>) {
        if (type == 1) {
            selectImagesList.add(result.data.url)
            imageGoodsAdapter!!.setImages(selectImagesList)
        } else if (type == 2) {
            idcard_front = result.data.url
        }
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());

    }

    override fun getAuthResult(result: AuthBean) {
        access_token = result.access_token
    }

    private var nation = ""
    private var sex = ""
    /**
     * Fills card number and name from the recognized fields. Sex is "1" only when the gender word
     * equals 男, otherwise "2". After storing nation, birth and address it uploads the scanned
     * image. If words_result is null, nothing is filled and no upload happens.
     */
    override fun identifyResult(result: IdCardBean) {
        if (result.words_result != null) {
            findViewById<EditText>(R.id.card_number_et).setText(result.words_result.get公民身份号码().words)
            findViewById<EditText>(R.id.owner_name_et).setText(result.words_result.get姓名().words)
            sex = if ("男" == result.words_result.get性别().words) {
                "1"
            } else {
                "2"
            }
            nation = result.words_result.get民族().words
            born_at = result.words_result.get出生().words
            idcard_address = result.words_result.get住址().words
            uploadIdCard()
        }
    }

    /**
     * Uploads the file that idCard assigned just before calling identify. Setting type to 2 makes
     * uploadResult store the URL as idcard_front.
     */
    private fun uploadIdCard() {
        type = 2
        mPresenter.uploadImg(file)
    }

    /**
     * A successful submission shows a toast and closes the screen.
     */
    override fun applyResult(result: BaseResponse<ResultBean>) {
        toast("申请成功")
        finish()
    }

    override fun signOutResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun layoutId(): Int {
        return R.layout.activity_apply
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

    private var areaBottomDialog: AddressDialog? = null
    private lateinit var mContext: Context
    private var imageGoodsAdapter: ImagePickerAdapter? = null
    private var idcard_front = ""
    private var idcard_address = ""
    private var born_at = ""
    private var lon = ""
    private var lat = ""
    private var detailAddress = ""
    private var access_token = ""
    private var selectUrl: String? = null
    private val selectImagesList =
        mutableListOf<String>()
    private val files = mutableListOf<java.io.File>()
    var msg: String = "上传中..."
    override fun onClick(p0: View?) {
        // The area label and the map icon both start the same permission and address selection
        // flow.
        when (p0?.id) {
            R.id.area_select -> {
                goMap()
            }
            R.id.map_iv -> {
                goMap()
            }
            R.id.apply_tv -> {
                applySubmit()
            }
            R.id.scan_card_iv -> {
                // The output path and the front content type are passed so the camera saves where
                // onActivityResult later reads for request code 102.
                val intent = Intent(this, CameraActivity::class.java)
                val saveFile = FileUtil.getSaveFile(application)

                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, saveFile.absolutePath)
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
                startActivityForResult(intent, 102)
            }
            R.id.lease_service_protocol_tv -> {
                // Opens the lease service protocol page, identified by the "code" type and the
                // protocol key.
                var intent = Intent(this,WebViewActivity::class.java)
                intent.putExtra("type","code")
                intent.putExtra("params", "site_rent_service_protocol")
                startActivity(intent)
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops the submit. The ID card
     * fields are not checked.
     */
    private fun applySubmit() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.owner_name_et).text.toString())) {
            toast("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mobile_et).text.toString())) {
            toast("请输入手机号")
            return
        }
        if (findViewById<EditText>(R.id.service_name_tv).text.toString().isEmpty()) {
            toast("请输入店铺名称")
            return
        }
        // At least one store photo URL must have come back from an upload.
        if (selectImagesList.size==0) {
            toast("请上传门店照片")
            return
        }
        // In this code the label is filled only by the address result (request code 101), so this
        // check needs an address to have been picked.
        if (findViewById<TextView>(R.id.area_select).text.isNullOrEmpty()) {
            toast("请选择区域")
            return
        }
        if (findViewById<EditText>(R.id.detail_address_et).text.toString().trim().isEmpty()) {
            toast("请输入店铺地址")
            return
        }
        val map = HashMap<String, Any>()
        map["owner_name"] = findViewById<EditText>(R.id.owner_name_et).text.toString()
        map["mobile"] = findViewById<EditText>(R.id.mobile_et).text.toString()
        map["service_name"] = findViewById<EditText>(R.id.service_name_tv).text.toString()
        map["province_name"] = resultAddress?.province ?: ""
        map["city_name"] = resultAddress?.city ?: ""
        map["district_name"] = resultAddress?.district ?: ""
        map["street_name"] = resultAddress?.street ?: ""
        // Province and city ids are always sent as 0. Only district_id comes from the picked
        // address, and it falls back to "".
        map["province_id"] = 0
        map["city_id"] = 0
        map["district_id"] = resultAddress?.district_id ?: ""
        map["address"] = findViewById<EditText>(R.id.detail_address_et).text.toString().trim()
        map["lng"] = resultAddress?.longitude.toString()
        map["lat"] = resultAddress?.latitude.toString()
        map["idcard"] = findViewById<EditText>(R.id.card_number_et).text.toString()
        map["business_mobile"] = findViewById<EditText>(R.id.business_mobile_et).text.toString()
        map["idcard_front"] = idcard_front
        map["nation"] = nation
        map["sex"] = sex
        map["born_at"] = born_at
        map["idcard_address"] = idcard_address
        // Photo URLs are passed separately from the field map.
        mPresenter.apply(map, selectImagesList)
    }

    /**
     * Asks for fine and coarse location before opening the address screen. A denial just does
     * nothing.
     */
    private fun goMap() {
        XXPermissions.with(this)
            .permission(
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION
            )
            .request(object : OnPermission {
                // The address screen is opened whenever this callback runs, without checking
                // `all`, so a partial grant still proceeds.
                override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                    val intent = Intent(this@ApplyActivity, AddressSelectActivity::class.java)
                    startActivityForResult(intent, 101)
                }

                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {}
            })
    }


    private fun getAuth() {
        // Requests a token with the client_credentials grant. The response lands in getAuthResult,
        // which stores access_token.
        mPresenter.getAuth("client_credentials", "YOUR_API_KEY", "YOUR_SECRET_KEY")
    }

    /**
     * Reads the captured image, Base64-encodes it and keeps the File for the later upload in
     * uploadIdCard, then sends it with the current token and card side. Any failure is only
     * printed: identify is not called and no message is shown.
     */
    private fun idCard(side: String, filePath: String) {
        try {
            val imgStr = Base64Util.encode(FileUtil.readFileByBytes(filePath))
            file = File(filePath)
            mPresenter.identify(access_token, side, imgStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
