/*
 * Shows the store's details, lets the user dial a fixed service number and, when the server allows
 * it, renew the franchise contract. initData asks ShopPresenter for the store info, and the
 * presenter answers through getShopInfoResult, which fills the views and decides whether the renew
 * button appears. When it does appear, that method also stores the contract end date in end_time,
 * which openDialog later puts into the confirmation text. Confirming the dialog calls
 * renewContract; renewContractResult then toasts and fetches the info again, so the screen shows
 * the new contract period.
 */
package com.evlador.service.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.CommentEntity
import com.ixrotra.baselibrary.entity.CommentTagBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.ixrotra.baselibrary.widgets.ComfirmDialog
import com.evlador.service.R
import com.evlador.service.adapter.ShopImageAdapter
import com.evlador.service.mvp.presenter.ShopPresenter
import kotlinx.android.synthetic.main.activity_shop_info.*
import unnamed.ShopContract

class ShopInfoActivity : BaseTitleActivity(), ShopContract.View{

    /**
     * Created on first use, which happens in init, so the presenter exists from construction.
     */
    private val mPresenter: ShopPresenter by lazy { ShopPresenter() }
    /**
     * The same dialog instance is reused on every tap; openDialog replaces its listener and text
     * each time.
     */
    private val dialog: ComfirmDialog by lazy { ComfirmDialog(this) }
    private lateinit var shopImageAdapter:ShopImageAdapter
    /**
     * End date of the contract, taken from the contract text; it stays empty until a response
     * arrives with the renew button shown.
     */
    private var end_time = ""

    init {
        // Binding happens at construction, so the view is attached before initData sends the first
        // request.
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init.
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_shop_info

    override fun initData() {
        mPresenter.getShopInfo()
    }

    override fun initView() {
        setBarTitle("门店信息")
        // Facade images are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        shopImageAdapter = ShopImageAdapter(R.layout.item_image)
        recyclerView.adapter = shopImageAdapter
        shop_call_tv.setOnClickListener {
            callPhone()
        }
        shop_contonie_tv.setOnClickListener {
            openDialog()
        }
    }

    private fun openDialog() {
        // The message embeds end_time, so it shows the date taken from the last info response.
        dialog.setTitleMessage("合作续约", "您的租点加盟合同将于${end_time}到期，是否续约一年？")
        dialog.setOnDialogListener(object: ComfirmDialog.DialogListener{
            override fun comfirm() {
                // Success comes back through renewContractResult.
                mPresenter.renewContract()
            }

            override fun cancel() {

            }

        })
        dialog.show()
    }

    /**
     * 拨打电话
     */
    private fun callPhone(){
        // The call starts only from the grant callback, and the denial callback is empty, so a
        // refused permission ends silently.
        XXPermissions.with(this)
            .permission(Manifest.permission.CALL_PHONE)
            .request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                    val intent = Intent()
                    // ACTION_CALL places the call without a dialer step, which is why CALL_PHONE
                    // is requested first.
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse("tel:400-000-0000")
                    startActivity(intent)
                }
                override fun noPermission(denied: MutableList<String>?, never: Boolean) {
                }

            })
    }

    override fun getShopInfoResult(result: BaseResponse<UserInfoBean>) {
        Glide.with(this).load(result.data.photos).into(shop_iv)
        shop_contract_tv.text = "合同期限：${result.data.contract}"
        // A value of 0 hides the renew button; any other value shows it and extracts the end date.
        when(result.data.is_show_renew_button){
            0->{
                shop_contonie_tv.visibility = View.GONE
            }
            else->{
                shop_contonie_tv.visibility = View.VISIBLE
                //获取到期时间
                val contract = result.data.contract
                // The end date is everything after "至", so "A至B" yields "B"; if "至" is missing,
                // indexOf gives -1, substring starts at 0, and the whole string is kept.
                end_time = contract.substring(contract.indexOf("至") + 1)
            }
        }
        shop_name_tv.text = result.data.service_name
        shop_score_tv.text = "${result.data.score}分"
        shop_type_tv.text = result.data.service_type_text
        shop_concact_tv.text = result.data.owner_name
        shop_phone_tv.text = result.data.mobile
        shop_address_tv.text = result.data.address
        shop_detail_address_tv.text = result.data.detailed_address
        shop_status_tv.text = result.data.status_text
        // The grid is only replaced when images exist, so an empty or null list leaves the
        // previously shown images in place.
        if(!result.data.facades.isNullOrEmpty()){
            shopImageAdapter.setList(result.data.facades)
        }
    }

    /**
     * 合同续约请求成功
     */
    override fun renewContractResult(result: BaseResponse<ResultBean>) {
        toast("续约成功")
        // Reloading refreshes the contract text and the renew button state.
        mPresenter.getShopInfo()
    }

    override fun getCommentTagResult(result: BaseResponse<CommentTagBean>) {
        TODO("Not yet implemented")
    }

    override fun getCommentResult(result: BaseResponse<List<CommentEntity>>) {
        TODO("Not yet implemented")
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Errors are shown as a toast, and the screen keeps its current content.
        toast(errorMsg)
    }
}
