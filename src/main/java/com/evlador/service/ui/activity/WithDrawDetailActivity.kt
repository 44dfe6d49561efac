/*
 * Shows one withdrawal record in detail. The record id from the launching Intent goes to
 * WalletPresenter. Its withDrawRecordDetailResult callback fills in the bank label, amount, status
 * text and three timestamps, and colours a three-step progress track according to the status. The
 * presenter is attached when the activity is constructed and detached in onDestroy. Loading and
 * error callbacks map to the base activity's dialog and a toast. Tapping the call row asks for
 * CALL_PHONE and dials only once it is granted.
 */
package com.evlador.service.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.WalletPresenter
import unnamed.WalletContract

class WithDrawDetailActivity : BaseTitleActivity(), WalletContract.View {

    /**
     * The init block below touches this lazy value, so the presenter is created and holds this
     * view before any lifecycle callback runs.
     */
    private val mPresenter by lazy { WalletPresenter() }

    /**
     * Set from the Intent extra "id" in initView. If the extra is absent it stays null and
     * getDetail sends no request.
     */
    private var id: String? = null

    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in init.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_draw_out_detail
    }

    override fun initData() {
        getDetail()
    }

    override fun initView() {
        setBarTitle("提现记录")
        // This must be read before getDetail runs, because the detail request is keyed on this id.
        id = this.intent.getStringExtra("id")

        val call_rl = findViewById<RelativeLayout>(R.id.call_rl)
        call_rl.setOnClickListener {
            callPhone()
        }
    }

    private fun callPhone() {
        // ACTION_CALL needs the CALL_PHONE permission, so the call intent is started only inside
        // hasPermission.
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(object : OnPermission {
                    override fun hasPermission(granted: MutableList<String>, all: Boolean) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_CALL
                        intent.data = Uri.parse("tel:400-000-0000")
                        startActivity(intent)
                    }

                    override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                    }

                })
    }

    private fun getDetail(){
        // The response comes back through withDrawRecordDetailResult, which passes result.data to
        // updateUI.
        id?.let { mPresenter.getDrawDetail(it)}
    }

    override fun getWalletResult(result: BaseResponse<WalletBean>) {
        TODO("Not yet implemented")
    }

    override fun getUserInfoResult(response: BaseResponse<UserInfoBean>) {
        TODO("Not yet implemented")
    }

    override fun getBalanceDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun getMyAccountCardResult(result: BaseResponse<List<MyAccountCardBean>>) {
        TODO("Not yet implemented")
    }

    override fun addMyAccountCardResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getBankListResult(result: BaseResponse<List<Bank>>) {
        TODO("Not yet implemented")
    }

    override fun deleteBankCardResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun withDrawRecordResult(result: BaseResponse<List<DrawEntity>>) {
        TODO("Not yet implemented")
    }

    /**
     * This is the only wallet result this screen renders.
     */
    override fun withDrawRecordDetailResult(result: BaseResponse<DrawEntity>) {
        updateUI(result.data)
    }

    override fun withDrawResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>) {
        TODO("Not yet implemented")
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

    /**
     * Writes the record's fields into the layout, then highlights the progress steps reached. Any
     * status other than 2, 3 or 4 leaves the step views as the layout defines them.
     */
    private fun updateUI(drawEntity: DrawEntity){
        // The label is the prefix, then the bank, then the card's last four digits in brackets.
        // For example, card_number "6222020012341234" gives length 16, so substring(12) yields
        // "1234" and the label ends in " (1234)".
        findViewById<TextView>(R.id.draw_detail_bank_name).text = "提现到" + drawEntity.bank.toString() +
                " (" + drawEntity.card_number.substring(drawEntity.card_number.length-4) + ")"
        findViewById<TextView>(R.id.draw_detail_amount).text = drawEntity.amount
        findViewById<TextView>(R.id.draw_detail_status).text = drawEntity.status_text
        // The three timestamps fill the three steps of the track in order: created, checked,
        // arrived.
        findViewById<TextView>(R.id.time_one).text = drawEntity.created_at
        findViewById<TextView>(R.id.time_two).text = drawEntity.check_at
        findViewById<TextView>(R.id.time_three).text = drawEntity.arrival_at

        // Highlight the progress steps reached by the current status
        when(drawEntity.status){
            1->{

            }

            // Statuses 2 and 3 look the same. Step two's circle, the line above it and its title
            // take the theme colour, and step three stays unlit.
            2->{
                findViewById<View>(R.id.circle_two).setBackgroundColor(resources.getColor(R.color.themeColor))
                findViewById<View>(R.id.line_two_top).setBackgroundColor(resources.getColor(R.color.themeColor))
                findViewById<TextView>(R.id.title_two).setTextColor(resources.getColor(R.color.themeColor))
            }

            3->{
                findViewById<View>(R.id.circle_two).setBackgroundColor(resources.getColor(R.color.themeColor))
                findViewById<View>(R.id.line_two_top).setBackgroundColor(resources.getColor(R.color.themeColor))
                findViewById<TextView>(R.id.title_two).setTextColor(resources.getColor(R.color.themeColor))
            }

            // Status 4 lights the whole track. Step two's lines and title use the theme colour and
            // its circle gets the red circle shape. Step three gets its top line, its title and
            // the checked icon in place of its circle.
            4->{
                findViewById<View>(R.id.line_two_top).setBackgroundColor(resources.getColor(R.color.themeColor))
                findViewById<View>(R.id.circle_two).setBackgroundResource(R.drawable.shape_red_circle)
                findViewById<View>(R.id.line_two_bottom).setBackgroundColor(resources.getColor(R.color.themeColor))

                findViewById<View>(R.id.line_three_top).setBackgroundColor(resources.getColor(R.color.themeColor))
                findViewById<ImageView>(R.id.circle_three).setImageResource(R.mipmap.ic_checked)

                findViewById<TextView>(R.id.title_two).setTextColor(resources.getColor(R.color.themeColor))
                findViewById<TextView>(R.id.title_three).setTextColor(resources.getColor(R.color.themeColor))
            }
        }
    }
}
