/*
 * Shows a paged, pull-to-refresh list of gift-credit log entries filtered by a reason type and a
 * time range. It fetches them through PayPresenter.getFreeLimitLog(type, time, page), and replies
 * arrive in getFreeLimitLogResult or showError. The filter choices are built from two getConst
 * JSONArrays, and changing either filter resets to page 1. The fields page, type and time are
 * shared by every request path: refresh, load-more, the dropdown and the picker.
 */
package com.evlador.service.ui.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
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
import com.evlador.service.adapter.FreeLimitAdapter
import com.evlador.service.mvp.presenter.PayPresenter
import com.evlador.service.widgets.DropPopWindow

import kotlinx.android.synthetic.main.activity_cash_record.*

import okhttp3.ResponseBody

import unnamed.PayContract

class FreeLimitActivity : BaseTitleActivity(), View.OnClickListener, PayContract.View {
    private val mPresenter by lazy { PayPresenter() }
    private var popWindow: DropPopWindow? = null
    /**
     * 1-based page last requested. loadMore raises it before asking, and showError or an empty
     * later page lowers it back.
     */
    private var page = 1
    /**
     * Selected reason id as a string. The dropdown replaces it with the picked DropItemBean id.
     */
    private var type = "0"
    /**
     * Selected time-range value. initView overwrites it with the first STOCK_TIME_LIST value.
     */
    private var time = "1"
    private var free_type = JSONArray()
    private var list_time = JSONArray()
    private lateinit var adapter: FreeLimitAdapter
    /**
     * Options for the time picker; the index picked there indexes this list.
     */
    private val mOptionsItems = mutableListOf<ChooseItemBean>()
    /**
     * Items for the reason dropdown, with the first one flagged as selected.
     */
    private val mData = mutableListOf<DropItemBean>()

    /**
     * Attaching at construction gives the presenter its view before any lifecycle callback can
     * issue a request. onDestroy detaches it again.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId() = R.layout.activity_cash_record

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun initData() {
        refreshData()
        drop_tv.setOnClickListener(this)
        time_choose.setOnClickListener(this)
    }

    override fun initView() {
        setBarTitle("赠送额度")
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = FreeLimitAdapter(R.layout.item_free_limit)
        recyclerView.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = true
        // With this off, a first page that does not fill the screen will not trigger an automatic
        // loadMore.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }

        free_type = getConst("ServiceRechargeLogsConstant", "REASON_GIVING_LIST")
        list_time = getConst("FrontConstant", "STOCK_TIME_LIST")
        // The entry at index 0 sets the default time. For example, values [7, 30] make time "7".
        // Each "value" must be an Int, or the cast throws.
        for (i in 0 until list_time.size) {
            val item = list_time[i] as JSONObject
            if (i == 0) {
                time = "${item["value"] as Int}"
            }
            mOptionsItems.add(ChooseItemBean(item["text"] as String, item["value"] as Int))
        }
        for (i in 0 until free_type.size) {
            val item = free_type[i] as JSONObject
            // The first item is shown as selected, but type keeps "0" until the user picks an
            // item.
            mData.add(DropItemBean(item["value"] as Int, i == 0, item["text"] as String))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.drop_tv -> {
                // The popup is created on first click and reused. The item listener is set again
                // on every click, replacing the previous one.
                if (popWindow == null) {
                    popWindow = DropPopWindow(this, mData)
                }
                popWindow!!.showAsDropDown(top_ll)
                popWindow!!.setOnItemClickListener {
                    type = it!!.id.toString()
                    drop_tv.text = it.name
                    refreshData()
                }
            }
            R.id.time_choose -> {
                showTimeDialog()
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
        refreshLayout.isRefreshing = false
        adapter.loadMoreModule.loadMoreComplete()
        // Only a failed load-more steps page back, so the next scroll asks for the same page
        // again. A failed refresh stays on page 1.
        if (page > 1) {
            page--
        }
    }

    private fun refreshData() {
        page = 1
        mPresenter.getFreeLimitLog(type, time, page)
    }

    private fun loadMore() {
        // page is raised first so the response handler can tell an append from a refresh. For
        // example, page 2 failing returns page to 1.
        page++
        mPresenter.getFreeLimitLog(type, time, page)
    }

    private fun showTimeDialog() {
        val pvOptions: OptionsPickerView<Any> =
            OptionsPickerBuilder(this) { options1, _, _, _ ->
                time_choose.text = "${mOptionsItems[options1].text}明细"
                // The picker's first-column index selects both the label, suffixed with 明细, and
                // the value sent as time.
                time = "${mOptionsItems[options1].value}"
                refreshData()
            }
                .setCancelColor(resources.getColor(R.color.textColor02))
                .setSubmitColor(resources.getColor(R.color.themeColor))
                .setLineSpacingMultiplier(3F)
                .setItemVisibleCount(4)
                .isDialog(true)
                .build()
        //底部弹出显示的参数设置
        pvOptions.setPicker(mOptionsItems, null, null)
        // The picker is built as a dialog, so its container and window are adjusted to span the
        // full width and slide up from the bottom.
        val pickerDialog = pvOptions.dialog
        //修改布局属性
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        val mDialogView: ViewGroup = pvOptions.dialogContainerLayout
        mDialogView.layoutParams = layoutParams
        //修改显示动画和显示位置
        val dialogWindow: Window? = pickerDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim); //修改动画
            dialogWindow.setGravity(Gravity.BOTTOM); //修改位置
            val params: WindowManager.LayoutParams = dialogWindow.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = params
        }
        pvOptions.show()
    }

    /**
     * A non-empty page 1 replaces the list, and later pages are appended. An empty page 1 clears
     * the list and shows the empty view. An empty later page ends load-more and steps page back to
     * the last page that had data.
     */
    override fun getFreeLimitLogResult(result: BaseResponse<List<CashLogBean>>) {
        refreshLayout.isRefreshing = false
        if (result.data.isNotEmpty()) {
            if (page == 1) {
                adapter.setList(result.data)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.addData(result.data)
            }
        } else {
            if (page == 1) {
                adapter.setList(null)
                adapter.setEmptyView(getEmptyView(R.mipmap.ic_balance_empty, "暂无明细记录哦~"))
            } else {
                toast("没有更多数据了")
                adapter.loadMoreModule.loadMoreEnd()
                if (page > 1) {
                    page--
                }
            }
        }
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

    override fun getStockDetailResult(result: BaseResponse<StockDetailBean>) {
        TODO("Not yet implemented")
    }
}
