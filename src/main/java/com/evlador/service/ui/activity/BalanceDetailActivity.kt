/*
 * Shows a paged list of balance detail records, filtered by a record type and a time range. The
 * filter values live in the type, time and source fields. A pull-to-refresh or any filter change
 * resets page to 1 and asks WalletPresenter for that page. Scrolling to the end raises page and
 * asks for the next one. Results arrive in getBalanceDetailResult, which replaces the list on page
 * 1 and appends on later pages. An error or an empty later page rolls page back, so the same page
 * number is requested again.
 */
package com.evlador.service.ui.activity

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.BalanceDetailAdapter
import com.evlador.service.mvp.presenter.WalletPresenter
import com.evlador.service.widgets.DropPopWindow

import kotlinx.android.synthetic.main.activity_balance_detail.*

import unnamed.WalletContract

class BalanceDetailActivity : BaseTitleActivity(), View.OnClickListener, WalletContract.View {

    /**
     * Query parameters passed unchanged to every getBalanceDetail call; source is never reassigned
     * here, so it is always sent as an empty string.
     */
    private var source = ""
    /**
     * Starts as "0" to match the id of the first dropdown entry, which is created already
     * selected.
     */
    private var type = "0"
    /**
     * Replaced in initView by the first configured time value; it stays "1" only if the constant
     * list is empty.
     */
    private var time = "1"
    /**
     * One-based page number; it must agree with the last page the adapter actually holds, which is
     * why failed and empty loads step it back.
     */
    private var page = 1
    private val mData: MutableList<DropItemBean> = ArrayList()
    private var list_time: JSONArray = JSONArray();
    private var popWindow: DropPopWindow? = null;
    private val mOptionsItems = mutableListOf<ChooseItemBean>()
    private val mPresenter: WalletPresenter by lazy { WalletPresenter() }

    /**
     * Runs at construction, before any lifecycle callback, and creates the lazy presenter on first
     * access; onDestroy detaches the same instance.
     */
    init {
        mPresenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_balance_detail
    }

    override fun initData() {
        refreshData()
    }

    override fun initView() {
        setBarTitle("金额明细")

        // Each entry must carry a String under "text" and an Int under "value"; any other shape
        // makes the casts below throw ClassCastException.
        list_time = getConst("FrontConstant", "STOCK_TIME_LIST");
        // the first entry is the default time range
        for (i in 0 until list_time.size) {
            val obj = list_time!![i] as JSONObject
            if (i == 0)
                time = "" + (obj["value"] as Int)
            // mOptionsItems keeps the same order as list_time, so a picker index maps straight
            // back to its configured value.
            mOptionsItems.add(
                ChooseItemBean(
                    (obj["text"] as String),
                    (obj["value"] as Int)
                )
            )
        }


        // The numeric ids become the type query value through toString, so the three choices send
        // "0", "1" or "2".
        mData.add(DropItemBean(0, true, "全部"))
        mData.add(DropItemBean(1, false, "收入"))
        mData.add(DropItemBean(2, false, "支出"))

        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        refreshLayout.setOnRefreshListener { refreshData() }
        drop_tv.setOnClickListener(this)
        time_choose.setOnClickListener(this)
        val manager: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        adapter = BalanceDetailAdapter(R.layout.item_balance_detail)
        recyclerView.adapter = adapter
        // Load-more fires by itself at the list end, but only once the rows overflow the screen,
        // so a short first page never triggers page 2.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }

    }

    private fun refreshData() {
        // Resetting to 1 before the request makes getBalanceDetailResult replace the list instead
        // of appending.
        page = 1;
        mPresenter?.getBalanceDetail(time, type, source, page)
    }

    private fun loadMore() {
        // Incremented before the request; showError or an empty reply undoes it.
        page++
        mPresenter?.getBalanceDetail(time, type, source, page)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.drop_tv -> {
                // The popup is built once and reused; its listener is set again on each click,
                // replacing the previous one.
                if (popWindow == null) {
                    popWindow = DropPopWindow(this, mData);
                }
                popWindow!!.showAsDropDown(top_ll)
                popWindow!!.setOnItemClickListener(DropPopWindow.OnItemClickListener { bean ->
                    type = bean.id.toString()
                    drop_tv.text = bean.name
                    refreshData()
                })
            }
            R.id.time_choose ->{
                showTimeDialog()
            }
        }
    }

    private fun showTimeDialog() {
        val pvOptions = OptionsPickerBuilder(
            this
        ) { options1: Int, _: Int, _: Int, _: View? ->
            time_choose.text = mOptionsItems!![options1].text + "明细"
            time = "" + mOptionsItems!![options1].value;
            refreshData();
        }
            .setCancelColor(resources.getColor(R.color.textColor02))
            .setSubmitColor(resources.getColor(R.color.themeColor))
            .setLineSpacingMultiplier(3f) //设置间距
            .setItemVisibleCount(4)
            .isDialog(true) //是否显示为对话框样式
            .build<Any>()
        pvOptions.setPicker(mOptionsItems, null, null)
        val dialog: Dialog = pvOptions.dialog
        // The container spans the full width at the bottom with zero side margins, and the window
        // below is also forced to bottom gravity and full width, so the picker sits as a bottom
        // sheet.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvOptions.dialogContainerLayout.layoutParams = params
        val dialogWindow: Window? = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
        }
        pvOptions.show()
    }


    private lateinit var adapter: BalanceDetailAdapter

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    /**
     * Stops both the refresh spinner and the pending load-more, then rolls page back; for example,
     * if page 3 fails, page becomes 2 and the next scroll asks for 3 again.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        refreshLayout.isRefreshing = false
        adapter.loadMoreModule.loadMoreComplete()
        if (page > 1)
            page--
        toast(errorMsg)
    }

    override fun getWalletResult(result: BaseResponse<WalletBean>) {
        TODO("Not yet implemented")
    }

    override fun getUserInfoResult(response: BaseResponse<UserInfoBean>) {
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

    /**
     * Four cases: data on page 1 replaces the list; data on a later page appends and ends the
     * load-more state; empty page 1 shows the empty view and clears the list; an empty later page
     * marks loading as ended and rolls page back.
     */
    override fun getBalanceDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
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
                adapter.setEmptyView(getEmptyView(R.mipmap.ic_balance_empty, "暂无明细记录哦~"))
                // Passing null clears the rows left by an earlier filter, so the empty view
                // becomes visible.
                adapter.setList(null)
            } else {
                toast("没有更多数据了")
                // With false, load-more is marked finished and its end view is not hidden, so no
                // further auto-load happens until a refresh.
                adapter.loadMoreModule.loadMoreEnd(false)
                if (page > 1)
                    page--
            }
        }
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



}
