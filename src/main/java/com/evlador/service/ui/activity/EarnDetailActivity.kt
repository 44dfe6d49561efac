/*
 * Shows a paged list of earnings records under a header of totals, filtered by a time period and
 * an earnings type. initView builds the time-picker options and the dropdown items from two
 * constant lists and takes the first time value as the default, while initData loads the header
 * totals and the first page. Pull-to-refresh, the dropdown and the time picker all restart at page
 * 1 through refreshData, and reaching the list end calls loadMore. Both pass time, type and page
 * to the presenter, whose answer comes back to getEarnDetailResult or showError. Those callbacks
 * read the shared page counter to choose between replacing and appending, and they step it back
 * when a page is empty or fails.
 */
package com.evlador.service.ui.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.ChooseItemBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.DropItemBean
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.EarnDetailAdapter
import com.evlador.service.mvp.presenter.WalletPresenter
import com.evlador.service.utils.ExceptionHandle
import com.evlador.service.widgets.DropPopWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_earn_detail.*

import unnamed.WalletContract

/**
 * 收益明细界面
 */
class EarnDetailActivity : BaseTitleActivity(), View.OnClickListener, WalletContract.View {
    /**
     * Assigned in initView, and both result callbacks use it to update the list and the load-more
     * state.
     */
    private lateinit var adapter: EarnDetailAdapter
    /**
     * Built on the first dropdown tap and reused after that, so it keeps the same mData items.
     */
    private var popWindow: DropPopWindow? = null
    /**
     * Raw constant arrays of objects with "text" and "value" keys, read in initView.
     */
    private var lease_type: JSONArray = JSONArray()
    private var list_time: JSONArray = JSONArray()
    /**
     * Picker rows in the same order as list_time, so the picker's selected index is also an index
     * into this list.
     */
    private val mOptionsItems = mutableListOf<ChooseItemBean>()
    private val mPresenter: WalletPresenter by lazy { WalletPresenter() }
    /**
     * Earnings-type id sent to the presenter as a string, replaced by the id of the dropdown item
     * the user picks.
     */
    private var type = "0"
    /**
     * Replaced in initView by the first time constant's value when that list is not empty.
     */
    private var time = "1"
    /**
     * The 1-based page of the latest request, raised before a load-more request and lowered again
     * if that page comes back empty or fails.
     */
    private var page = 1
    private val mData = mutableListOf<DropItemBean>()

    /**
     * Attached when the object is constructed and detached in onDestroy, so the presenter holds
     * this view for the activity's whole life.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_earn_detail
    }

    override fun initData() {
        getTopData()
        refreshData()
    }

    /**
     * The header totals come from a single request, and their views are set on the main thread.
     * The presenter holds the request, so it ends with this screen; a failure is shown as a toast.
     */
    private fun getTopData() {
        mPresenter.addSubscription(RetrofitManager.getService().getTopBusinessData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    total_earn_tv.text = data.data.income
                    new_earn_tv.text = data.data.new_income
                    renew_earn_tv.text = data.data.renew_income
                }, { toast(ExceptionHandle.handleException(it)) }))
    }

    override fun initView() {
        setBarTitle("收益明细")
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        refreshLayout.setOnRefreshListener { refreshData() }
        drop_tv.setOnClickListener(this)
        time_choose.setOnClickListener(this)
        //收益列表
        val layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView.setLayoutManager(layoutManager)
        adapter = EarnDetailAdapter(R.layout.item_earn_detail)
        recyclerView.setAdapter(adapter)
        // With isEnableLoadMoreIfNotFullPage false, a first page that does not fill the screen
        // does not trigger loadMore.
        adapter.loadMoreModule.isEnableLoadMore = true
        // 数据不满一页时是否打开上拉加载功能
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // 是否自动加载更多
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        // The casts below throw ClassCastException if a constant entry holds anything other than
        // an Int "value" and a String "text".
        list_time = getConst("FrontConstant", "STOCK_TIME_LIST")
        lease_type = getConst("FrontConstant", "EARN_LIST")
        for (i in 0 until list_time.size) {
            val obj = list_time[i] as JSONObject
            // Only the first entry sets the default; for example, if that entry's value is 7, time
            // becomes "7".
            if (i == 0) {
                time = "${obj["value"] as Int}"
            }
            mOptionsItems.add(ChooseItemBean(obj["text"] as String, obj["value"] as Int))
        }
        for (i in 0 until lease_type.size) {
            val obj = lease_type[i] as JSONObject
            // Only the first dropdown item starts marked as selected.
            mData.add(DropItemBean(obj["value"] as Int, i == 0, obj["text"] as String))
        }
    }

    //配置时间选择
    private fun showTimeDialog() {
        // Only options1 is used, because setPicker below fills a single level.
        val mPickerView = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            time_choose.text = mOptionsItems[options1].text.plus("明细")
            time = "" + mOptionsItems[options1].value
            refreshData()
        }
                .setCancelColor(resources.getColor(R.color.textColor02))
                .setSubmitColor(resources.getColor(R.color.themeColor))
                .setLineSpacingMultiplier(3f)
                .setItemVisibleCount(4)
                .isDialog(true)
                .build<ChooseItemBean>()
        mPickerView.setPicker(mOptionsItems, null, null)
        //设置dialog布局
        val mDialog = mPickerView.dialog
        // Pins the picker panel to the bottom at full width. The window attributes below do the
        // same for the dialog window itself.
        val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)
        lp.leftMargin = 0
        lp.rightMargin = 0
        val dialogContainerLayout = mPickerView.dialogContainerLayout
        dialogContainerLayout.layoutParams = lp
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
            dialogWindow.setGravity(Gravity.BOTTOM)
            val wl = dialogWindow.attributes
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = wl
        }
        mPickerView.show()
    }

    private fun refreshData() {
        // Resetting page to 1 makes getEarnDetailResult replace the list instead of appending to
        // it.
        page = 1
        mPresenter.getEarnDetail(time, type, page)
    }

    private fun loadMore() {
        // Raised before the request, so the callbacks see the page that was actually asked for.
        page++
        mPresenter.getEarnDetail(time, type, page)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.drop_tv -> {
                if (popWindow == null) {
                    popWindow = DropPopWindow(this, mData)
                }
                popWindow!!.showAsDropDown(top_ll)
                // Set again on every tap, and each call replaces the listener set before it.
                popWindow!!.setOnItemClickListener(object : DropPopWindow.OnItemClickListener {
                    override fun onItemClick(bean: DropItemBean) {
                        type = bean.id.toString()
                        drop_tv.text = bean.name
                        refreshData()
                    }
                })
            }
            R.id.time_choose -> {
                showTimeDialog()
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

    override fun withDrawRecordDetailResult(result: BaseResponse<DrawEntity>) {
        TODO("Not yet implemented")
    }

    override fun withDrawResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        // Cleared on every result so the pull-to-refresh spinner stops whichever branch runs.
        refreshLayout.isRefreshing = false
        if (result.data.isNotEmpty()) {
            // Page 1 replaces the whole list, and any later page is appended. For example, page 2
            // with 10 rows adds them and page stays at 2.
            if (page == 1) {
                adapter.setList(result.data)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.addData(result.data)
            }
        } else {
            // An empty first page clears the list and shows the empty-state view instead of a
            // toast.
            if (page == 1) {
                adapter.setList(null)
                adapter.setEmptyView(getEmptyView(R.mipmap.ic_balance_empty, "暂无明细记录哦~"))
            } else {
                toast("没有更多数据了")
                // An empty later page stops further auto-loading, and page steps back. If page 3
                // was empty, page returns to 2 and another load-more asks for 3 again.
                adapter.loadMoreModule.loadMoreEnd()
                if (page > 1) {
                    page--
                }
            }
        }
    }

    override fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        refreshLayout.isRefreshing = false
        // Ends the load-more state so scrolling can try again. A failed later page steps page
        // back, but a failed first page leaves it at 1.
        adapter.loadMoreModule.loadMoreComplete()
        if (page > 1) {
            page--
        }
        toast(errorMsg)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }
}
