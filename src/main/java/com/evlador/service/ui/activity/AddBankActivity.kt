/*
 * Collects a new account card's number, holder name, phone, bank and region, then hands them to
 * WalletPresenter as one map. The bank comes back from BankListActivity through the activity
 * result, and the region comes from the AddressUtils picker, whose data initData loads. Both are
 * kept in fields that are read only when submit is tapped. The presenter then calls back into the
 * WalletContract.View methods: addMyAccountCardResult ends the flow, and showLoading,
 * dismissLoading and showError wrap the request.
 */
package com.evlador.service.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.WalletPresenter
import com.evlador.service.utils.AddressUtils
import kotlinx.android.synthetic.main.activity_add_bank.*
import org.greenrobot.eventbus.EventBus
import unnamed.WalletContract

/**
 * Form for adding a bank account card: it collects the card fields, bank and region, then sends
 * them through WalletPresenter. On success it toasts, posts REFRESH_BANKCARD and closes.
 */
class AddBankActivity : BaseTitleActivity(), View.OnClickListener,WalletContract.View {
    private val mPresenter by lazy { WalletPresenter() }
    /**
     * Set only from the Bank returned in onActivityResult; until then it holds its initial empty
     * value and is sent as it is.
     */
    private var bank_id = ""
    /**
     * Only the picker's names are kept here; the province and city ids passed to onItemSelect are
     * not stored, and the area is dropped.
     */
    private var province_str: String = ""
    private var city_str: String = ""

    /**
     * Reading mPresenter here builds the lazy presenter and attaches it while the activity object
     * is constructed, before any lifecycle callback; onDestroy detaches it after
     * super.onDestroy().
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
        AddressUtils.initJsonData(this@AddBankActivity)
    }

    private fun showPickerView(){
        AddressUtils.showAddressDialog(this,object : AddressUtils.OnItemSelectListener{
            override fun onItemSelect(
                    province: String,
                    city: String,
                    area: String,
                    province_id: String,
                    city_id: String?,
                    area_id: String?,
            ) {
                // The label joins province and city with no separator, e.g. "A" and "B" display as
                // "AB", while the two names stay separate for the request.
                address_tv.text = province+city
                province_str = province
                city_str = city
            }

        })
    }

    override fun initView() {
        setBarTitle("添加账户")
        bankTv.setOnClickListener(this)
        submit.setOnClickListener(this)
        address_tv.setOnClickListener(this)
    }

    override fun layoutId(): Int = R.layout.activity_add_bank

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bankTv -> {
                // onActivityResult keys only on RESULT_OK and the "bank" extra, not on this
                // request code 2.
                startActivityForResult(Intent(this, BankListActivity::class.java), 2)
            }
            R.id.address_tv ->{
               showPickerView()
            }
            R.id.submit -> {
                submitData()
            }
        }
    }

    /**
     * Builds the request from the trimmed text fields plus the stored bank id and region names; no
     * field is checked here, so blank entries go to addMyAccountCard unchanged.
     */
    private fun submitData() {

        val card_number_str = card_number_et.text.toString().trim()
        val card_person_str = card_person_et.text.toString().trim()
        val card_phone_str = card_phone_et.text.toString().trim()

        val param = HashMap<String,String>()
        param["card_number"] = card_number_str
        param["name"] = card_person_str
        param["mobile"] = card_phone_str
        param["bank_id"] = bank_id
        param["province"] = province_str
        param["city"] = city_str
        mPresenter.addMyAccountCard(param)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    // BankListActivity is expected to return the chosen Bank as a Serializable
                    // under "bank"; its name fills the label and its id is kept for submitData.
                    val bank = data.extras?.getSerializable("bank") as Bank
                    bankTv.text = bank.name
                    bank_id = bank.id
                }
            }
        }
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

    /**
     * On success the REFRESH_BANKCARD event lets EventBus subscribers reload their card lists
     * before finish() closes this form.
     */
    override fun addMyAccountCardResult(result: BaseResponse<ResultBean>) {
        toast("银行卡添加成功")
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_BANKCARD))
        finish()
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

    override fun withDrawRecordDetailResult(result: BaseResponse<DrawEntity>) {
        TODO("Not yet implemented")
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

    /**
     * errorCode is ignored; the message is toasted and the form stays open with its entries, so
     * the user can submit again.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
          toast(errorMsg)
    }
}
