/*
 * Shows a list of banks in a vertical RecyclerView and returns the one the user taps to the screen
 * that started it. A WalletPresenter is built lazily and attached from the init block, then
 * detached in onDestroy. initView builds the adapter and initData asks the presenter for the
 * banks. The presenter delivers the list to getBankListResult, which fills the adapter. Tapping a
 * row packs that Bank under the "bank" extra, sets RESULT_OK and finishes. Leaving without a tap
 * keeps Android's default RESULT_CANCELED with no data. Loading and error callbacks only show a
 * dialog or a toast, and a failed load leaves the list as it was.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.evlador.service.adapter.BankListAdapter
import com.evlador.service.mvp.presenter.WalletPresenter

import kotlinx.android.synthetic.main.activity_bank_list.*

import unnamed.WalletContract

class BankListActivity : BaseTitleActivity(), WalletContract.View {

    private val mPresenter by lazy { WalletPresenter() }

    /**
     * Touching mPresenter here forces the lazy delegate, so the view is attached before initData
     * sends its first request.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Assigned only in initView; if getBankListResult ran before that, reading it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BankListAdapter

    override fun initData() {
        // The reply comes back through getBankListResult, not as a return value.
        mPresenter.getBankList()
    }

    override fun initView() {
        setBarTitle("选择银行卡")
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = BankListAdapter(R.layout.item_bank)
        recyclerView.adapter = adapter
        // The lambda's adapter parameter shadows the field but refers to the same list, whose
        // items come from getBankListResult.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as Bank
            val intent = Intent()
            // putExtra with this object compiles only because Bank is Serializable or Parcelable.
            intent.putExtra("bank", bean)
            // RESULT_OK together with the intent is what tells the caller a bank was picked.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_bank_list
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
        // setList replaces every row already shown, so a repeated request shows the new list
        // rather than adding to the old one.
        adapter.setList(result.data)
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

    override fun showError(errorMsg: String, errorCode: Int) {
        // The list is left untouched on error, so any rows already shown stay visible.
        toast(errorMsg)
    }
}
