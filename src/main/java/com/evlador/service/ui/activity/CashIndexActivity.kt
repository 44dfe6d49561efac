/*
 * Shows a deposit screen with three summary figures and a paged list, and lets the user switch the
 * list between filter types from a drop-down built from a constant list. Every load goes through
 * PayPresenter.getStockDetail with the current type and page, and the answer returns either
 * through getStockDetailResult or through showError. Both callbacks read the shared page field to
 * decide what to do with the list, so page must already hold the requested page when the request
 * is sent. Pull-to-refresh, a filter pick and a REFRESH_CASH EventBus message all restart from
 * page 1, while scrolling to the end asks for the next page.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.DropItemBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.CashBatteryAdapter
import com.evlador.service.mvp.presenter.PayPresenter
import com.evlador.service.widgets.DropPopWindow

import kotlinx.android.synthetic.main.activity_cash_index.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.PayContract

class CashIndexActivity : BaseTitleActivity(), View.OnClickListener, PayContract.View {
    private var popWindow: DropPopWindow? = null
    /**
     * Last requested page. refreshData resets it to 1 and loadMore raises it, while an empty or
     * failed later page steps it back.
     */
    private var page = 1
    /**
     * Filter value sent with every request; a drop-down pick replaces it with the chosen item's id
     * as a string.
     */
    private var type = "1"
    /**
     * Taken from the launching intent (0 if absent) and only passed on to CashActivity.
     */
    private var service_type = 0
    private lateinit var adapter: CashBatteryAdapter
    private var free_type: JSONArray = JSONArray()
    /**
     * Drop-down entries, filled once in initView from free_type; only the first entry starts
     * selected.
     */
    private val mData: MutableList<DropItemBean> = ArrayList()


    override fun layoutId(): Int = R.layout.activity_cash_index

    override fun initData() {
        refreshData()
    }

    override fun initView() {
        setBarTitle("保证金")
        service_type = intent.getIntExtra("service_type", 0)
        // Needed for handlePay to receive messages; onDestroy removes the registration.
        EventBus.getDefault().register(this)
        setRightTextListener("充值记录", View.OnClickListener {
            gotoActivity(CashRecordActivity::class.java)
        })
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = CashBatteryAdapter(R.layout.item_cash_battery)
        recyclerView.adapter = adapter
        drop_tv.setOnClickListener(this)
        draw_out_to_balance.setOnClickListener(this)
        go_to_recharge.setOnClickListener(this)
        cash_record_ll.setOnClickListener(this)
        free_limit_ll.setOnClickListener(this)
        // Load-more fires automatically when the list end is reached, but not while the first page
        // does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }

        // Each element must be a JSONObject whose value is an Int and whose text is a String, or
        // the casts below throw; an empty array leaves the drop-down empty.
        free_type = getConst("FrontConstant", "STOCK_LIMIT_TYPE_LIST")
        for (i in 0 until free_type.size) {
            val item = free_type.get(i) as JSONObject
            mData.add(DropItemBean(item["value"] as Int, i == 0, item["text"] as String))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cash_record_ll -> {
                gotoActivity(CashRecordActivity::class.java)
            }
            R.id.free_limit_ll -> {
                gotoActivity(FreeLimitActivity::class.java)
            }
            R.id.go_to_recharge -> {
                val intent = Intent(this, CashActivity::class.java)
                intent.putExtra("service_type", service_type)
                startActivity(intent)
            }
            R.id.draw_out_to_balance -> {
                gotoActivity(BalanceDrawOutActivity::class.java)
            }
            R.id.drop_tv -> {
                // Built once and reused, so later changes to mData are not read after the first
                // opening.
                if (popWindow == null) {
                    popWindow = DropPopWindow(this, mData)
                }
                popWindow!!.showAsDropDown(top_ll)
                // The listener is set again on each opening, replacing the earlier one; picking an
                // item with id 3 sets type to "3", shows its name and reloads from page 1.
                popWindow!!.setOnItemClickListener(object : DropPopWindow.OnItemClickListener {
                    override fun onItemClick(bean: DropItemBean) {
                        type = bean.id.toString()
                        drop_tv.text = bean.name
                        refreshData()
                    }
                })
            }
        }
    }

    private fun refreshData() {
        // Page 1 makes getStockDetailResult replace the list rather than append to it.
        page = 1
        mPresenter.getStockDetail(type, page)
    }

    private fun loadMore() {
        // Raised before the request, so the result handler sees the new page; for example, 2
        // becomes 3 and returns to 2 if page 3 is empty or fails.
        page += 1
        mPresenter.getStockDetail(type, page)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePay(message: MyEventMessage<String>) {
        // Only REFRESH_CASH triggers a reload; other messages of this type are ignored.
        if (message.msgType == MessageType.REFRESH_CASH) {
            refreshData()
        }
    }

    /**
     * Created on first access, which is the init block below, so the presenter is attached while
     * the activity is being constructed, before initView runs.
     */
    private val mPresenter: PayPresenter by lazy { PayPresenter() }

    init {
        mPresenter.attachView(this)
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
        TODO("Not yet implemented")
    }

    override fun bondWithDrawResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getFreeLimitLogResult(result: BaseResponse<List<CashLogBean>>) {
        TODO("Not yet implemented")
    }

    override fun getStockDetailResult(result: BaseResponse<StockDetailBean>) {
        // Cleared for every response, including load-more ones, since only one spinner exists.
        refreshLayout.isRefreshing = false
        // The summary figures are overwritten by each response, whatever page it carries.
        stock_limit_tv.text = result.data.usable_money
        bail_tv.text = result.data.bail
        free_limit_tv.text = result.data.giving
        // Page 1 comes from refreshData (first load, pull-to-refresh, filter change or pay event)
        // and replaces the list; any later page is appended and ends the load-more state, and an
        // empty one ends load-more and steps the page back.
        if (page == 1) {
            adapter.setList(result.data.list)
        } else if (result.data.list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
            page--
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            adapter.addData(result.data.list)
        }
    }

    /**
     * A failed load-more steps the page back, so the next one asks for the same page again.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        // Stops the spinner for any failure; a page-1 failure keeps the current list and page.
        refreshLayout.isRefreshing = false
        if (page > 1) {
            page--
            adapter.loadMoreModule.loadMoreFail()
        }
        toast(errorMsg)
    }

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
