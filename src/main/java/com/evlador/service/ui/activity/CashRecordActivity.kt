/*
 * Shows a paged, pull-to-refresh list of cash log entries loaded through PayPresenter. The list is
 * filtered by a type picked from a drop-down popup and by a time range picked from a bottom picker
 * dialog. initView builds the list and fills both option lists from getConst, and initData sends
 * the first request and wires the two filter views. Every request goes through refreshData or
 * loadMore, which share the page counter with the result callbacks: page 1 replaces the list and
 * later pages append, while failures and empty later pages step the counter back so the next load
 * asks for the same page again.
 */
package com.evlador.service.ui.activity

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.ChooseItemBean
import com.ixrotra.baselibrary.entity.DropItemBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.CashRecordAdapter
import com.evlador.service.mvp.presenter.PayPresenter
import com.evlador.service.widgets.DropPopWindow

import okhttp3.ResponseBody

import unnamed.PayContract

class CashRecordActivity:BaseTitleActivity(),View.OnClickListener,PayContract.View {
    private lateinit var adapter: CashRecordAdapter
    private var popWindow: DropPopWindow? = null
    /**
     * Starts as "0" and is replaced by the id of the drop-down item the user picks, sent as a
     * string to getCashLog.
     */
    private var type = "0"      //筛选条件
    /**
     * initView overwrites this with the value of the first STOCK_TIME_LIST entry, when that list
     * has one.
     */
    private var time = "1"      //筛选时间
    /**
     * One-based number of the page most recently requested.
     */
    private var page = 1
    private var cash_type = JSONArray()
    private var list_time = JSONArray()
    /**
     * Entries follow STOCK_TIME_LIST order, so the picker's first-column index maps straight to an
     * entry here.
     */
    private var mOptionsItems: MutableList<ChooseItemBean> = mutableListOf()
    /**
     * Feeds DropPopWindow, and only the first REASON_LIST entry is flagged as selected.
     */
    private var mData: MutableList<DropItemBean> = mutableListOf()

    private val mPresenter by lazy { PayPresenter() }

    /**
     * Creating the lazy presenter here attaches this activity as its view when the object is
     * constructed, and onDestroy detaches it again.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
        refreshData()
        findViewById<TextView>(R.id.drop_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.time_choose).setOnClickListener(this)
    }

    override fun initView() {
        setBarTitle("充值记录")
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(
            resources.getColor(
                R.color.themeColor
            )
        )
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshData() }
        val mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        adapter = CashRecordAdapter(R.layout.item_cash_record)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Load-more fires on its own when the user scrolls near the end, but not while the first
        // page is too short to fill the screen.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Each element must be a JSONObject with a "text" string and an Int "value", or the casts
        // below throw ClassCastException.
        cash_type = getConst("ServiceRechargeLogsConstant", "REASON_LIST")
        list_time = getConst("FrontConstant", "STOCK_TIME_LIST")
        for (i in 0 until list_time.size) {
            var bean = list_time[i] as JSONObject
            if (i == 0) {
                // The cast binds tighter than the plus sign, so a first value of 7 makes time "7".
                time = "" + bean["value"] as Int
            }
            mOptionsItems.add(
                ChooseItemBean(
                    bean["text"] as String,
                    bean["value"] as Int
                )
            )
        }
        for (i in 0 until cash_type.size) {
            var bean = cash_type[i] as JSONObject
            mData.add(
                DropItemBean(
                    bean["value"] as Int,
                    i == 0,
                    bean["text"] as String
                )
            )
        }
    }

    private fun refreshData() {
        // Resetting to 1 makes getCashLogResult replace the adapter's list instead of appending to
        // it.
        page = 1
        mPresenter.getCashLog(type, time, page)
    }

    private fun loadMore() {
        // The counter advances before the request, and the callbacks undo it: a request for page 3
        // that fails or comes back empty returns page to 2.
        page++
        mPresenter.getCashLog(type, time, page)
    }

    /****************************************时间筛选开始***************************************/

    private fun showTimeDialog() {
        // Only the first column is used; the label is updated, time takes the chosen value, and
        // the list reloads from page 1.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.time_choose).text = mOptionsItems[options1].text + "明细"
            time = "" + mOptionsItems[options1].value
            refreshData()
        })
            .setCancelColor(resources.getColor(R.color.textColor02))
            .setSubmitColor(resources.getColor(R.color.themeColor))
            .setLineSpacingMultiplier(3.0f)
            .setItemVisibleCount(4)
            .isDialog(true)
            .build<ChooseItemBean>()
        pvOptions.setPicker(mOptionsItems, null, null)
        val mDialog: Dialog = pvOptions.dialog
        // The container and the window below are both stretched to full width at the bottom, so
        // the picker slides up along the screen's lower edge.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        val dialogWindowLayout = pvOptions.dialogContainerLayout
        dialogWindowLayout.layoutParams = params
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
            dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom
            val lp = dialogWindow.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.setAttributes(lp)
        }
        pvOptions.show()
    }


    /*****************************************时间筛选结束*************************************/

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.time_choose -> {
                showTimeDialog()
            }
            R.id.drop_tv -> {
                // The popup is built once and reused, so it keeps the mData list passed on the
                // first click, while the item listener is set again on every click.
                if(popWindow == null){
                    popWindow = DropPopWindow(this, mData)
                }
                popWindow!!.showAsDropDown(findViewById<RelativeLayout>(R.id.top_ll))
                popWindow!!.setOnItemClickListener {
                    type = it.id.toString()
                    findViewById<TextView>(R.id.drop_tv).text = it.name
                    refreshData()
                }
            }
        }
    }

    override fun layoutId() = R.layout.activity_cash_record

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Stops both the refresh spinner and the load-more footer so neither stays stuck after a
        // failed request.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        adapter.loadMoreModule.loadMoreComplete()
        // Only later pages are rolled back, because a failed refresh must stay on page 1.
        if (page > 1) {
            page--
        }
        toast(errorMsg)
    }

    override fun createOrderResult(result: BaseResponse<PayOrderBean>) {
        TODO("Not yet implemented")
    }

    override fun getPayParamsResult(result: ResponseBody) {
        TODO("Not yet implemented")
    }

    override fun getApplyStatusResult(result: BaseResponse<ApplyStatusBean>) {
        TODO("Not yet implemented")
    }

    override fun getCashLogResult(result: BaseResponse<List<CashLogBean>>) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        // Branches on the page that was requested, which refreshData and loadMore have already
        // set.
        if (result.data.isNotEmpty()) {
            if (page == 1) {
                adapter.setList(result.data)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.addData(result.data)
            }

        } else {
            if (page == 1) {
                // Clearing the list first lets the empty view show instead of the stale entries
                // from the previous filter.
                adapter.setList(null)
                adapter.setEmptyView(getEmptyView(R.mipmap.ic_balance_empty, "暂无充值记录哦~"))
            } else {
                // An empty later page ends load-more for this filter until the next refreshData
                // resets the paging.
                toast("没有更多数据了")
                adapter.loadMoreModule.loadMoreEnd()
                if (page > 1) {
                    page--
                }
            }
        }
    }

    override fun bondWithDrawResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getFreeLimitLogResult(result: BaseResponse<List<CashLogBean>>) {
        TODO("Not yet implemented")
    }

    override fun getStockDetailResult(result: BaseResponse<StockDetailBean>) {
        TODO("Not yet implemented")
    }
}
