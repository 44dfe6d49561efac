/*
 * Shows a paged list of business records that can be filtered by lease type and by time period,
 * with four summary counters shown above the list. initView builds both filter lists from the
 * FrontConstant constants, and initData starts the first list request and the counter request. The
 * filters and pull-to-refresh call refreshData, which resets page to 1, while auto load-more calls
 * loadMore, which moves to the next page. The presenter passes the result to
 * getBusinessDetailResult or showError, which use the shared page, type and time fields to replace
 * or append rows and to roll page back.
 */
package com.evlador.service.ui.activity

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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
import com.evlador.service.adapter.BusinessDetailAdapter
import com.evlador.service.mvp.presenter.WalletPresenter
import com.evlador.service.utils.ExceptionHandle
import com.evlador.service.widgets.DropPopWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.WalletContract

class BusinessDetailActivity : BaseTitleActivity(), View.OnClickListener, WalletContract.View {

    /**
     * Created in initView, so every path that touches it must run after initView.
     */
    private lateinit var adapter: BusinessDetailAdapter

    private var popWindow: DropPopWindow? = null
    /**
     * Raw lease-type entries from constants, turned into mData for the dropdown.
     */
    private var lease_type = JSONArray()
    private var list_time = JSONArray()
    /**
     * One entry per time option, shown in the bottom picker and indexed by the picker's
     * first-level position.
     */
    private val mOptionsItems: MutableList<ChooseItemBean> = mutableListOf<ChooseItemBean>()
    /**
     * Lease-type filter sent as a string. It stays "0" until a dropdown item is picked, even
     * though the first mData item is marked as selected.
     */
    private var type = "0"
    /**
     * Replaced in initView by the value of the first time option when that list is not empty.
     */
    private var time: String = "1"
    /**
     * The 1-based page last requested. getBusinessDetailResult uses it to choose between replacing
     * and appending rows.
     */
    private var page = 1
    private val mData: MutableList<DropItemBean> = ArrayList()
    private val mPresenter by lazy { WalletPresenter() }

    /**
     * Attaching during construction means the presenter already has its view before initData sends
     * any request, and onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_business_detail
    }

    override fun initData() {
        refreshData()
        getTopData()
    }

    /**
     * The four counters are loaded once from initData. Pull-to-refresh does not reload them. The
     * presenter holds the request, so it ends with this screen; a failure is shown as a toast.
     */
    private fun getTopData() {
        mPresenter.addSubscription(RetrofitManager.getService().getTopBusinessData().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                findViewById<TextView>(R.id.new_count_tv).text = it.data.new_count.toString()
                findViewById<TextView>(R.id.renew_count_tv).text = it.data.renew_count.toString()
                findViewById<TextView>(R.id.exchange_count_tv).text =
                    it.data.exchange_count.toString()
                findViewById<TextView>(R.id.back_count_tv).text = it.data.retire_count.toString()
            }, { toast(ExceptionHandle.handleException(it)) }))
    }

    override fun initView() {
        setBarTitle("业务明细")

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(
            resources.getColor(
                R.color.themeColor
            )
        )
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshData() }

        findViewById<TextView>(R.id.drop_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.time_choose).setOnClickListener(this)

        val manager: LinearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        adapter = BusinessDetailAdapter(R.layout.item_earn_detail)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Loads the next page when the list is scrolled to its end, but not when the rows do not
        // fill the screen.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true //自动加载
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        list_time = getConst("FrontConstant", "STOCK_TIME_LIST")
        lease_type = getConst("FrontConstant", "RENT_TYPE_LIST")
        // Each entry must hold an Int value and a String text, or the casts throw. For example, a
        // first entry {text:"A", value:7} sets time to "7" and adds ChooseItemBean("A", 7).
        for (i in 0 until list_time.size) {
            val item = list_time[i] as JSONObject
            if (i == 0) {
                time = "${item.get("value") as Int}"
            }
            mOptionsItems.add(ChooseItemBean(item.get("text") as String, item.get("value") as Int))
        }

        for (i in 0 until lease_type.size) {
            val item = lease_type[i] as JSONObject
            // Only the first entry is flagged as selected. The item's id comes from value and its
            // name from text.
            mData.add(DropItemBean( item.get("value") as Int,i == 0, item.get("text") as String))
        }
    }

    /**
     * Only the first picker level is filled. Confirming a choice relabels the button with the
     * option text plus a suffix, stores its value as time and reloads from page 1.
     */
    private fun showTimeDialog(){
        val pvOptions = OptionsPickerBuilder(this
        ) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            findViewById<TextView>(R.id.time_choose).text = mOptionsItems[options1].text+"明细"
            time = ""+mOptionsItems[options1].value
            refreshData()
           }
            .setCancelColor(resources.getColor(R.color.textColor02))
            .setSubmitColor(resources.getColor(R.color.themeColor))
            .setLineSpacingMultiplier(3.0f)
            .setItemVisibleCount(4)
            .isDialog(true).build<ChooseItemBean>()
        pvOptions.setPicker(mOptionsItems, null, null)
        //底部弹出
        val mDialog: Dialog = pvOptions.dialog
        // Puts the picker content at the bottom of its container at full width, with no side
        // margins.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvOptions.dialogContainerLayout.layoutParams = params
        // The window can be null, so the bottom gravity, full width and slide animation are
        // applied only when it exists.
        val dialogWindow: Window? = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.setAttributes(lp)
        }
        pvOptions.show()
    }

    /**
     * Resetting page first makes getBusinessDetailResult replace the list instead of appending to
     * it.
     */
    private fun refreshData() {
        page = 1
        mPresenter.getBusinessDetail(time,type,page)
    }

    /**
     * page is raised before the request, and getBusinessDetailResult or showError lowers it again
     * on an empty or failed page.
     */
    private fun loadMore() {
        page++
        mPresenter.getBusinessDetail(time,type,page)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.drop_tv -> {
                // The popup is created once and reused, and it keeps the mData list it was given.
                if (popWindow == null) {
                    popWindow = DropPopWindow(this, mData)
                }
                // Opens the popup just below the top bar.
                popWindow!!.showAsDropDown(findViewById<RelativeLayout>(R.id.top_ll))
                //监听pop菜单条目点击事件
                popWindow!!.setOnItemClickListener {
                    // The picked item's id becomes the type filter, its name becomes the label,
                    // and the list reloads from page 1.
                    type = "${it.id}"
                    findViewById<TextView>(R.id.drop_tv).text = it.name
                    refreshData()
                }
            }
            R.id.time_choose->{
                showTimeDialog()
            }
        }
    }



    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun getWalletResult(result: BaseResponse<WalletBean>) {
        TODO("Not yet implemented")
    }

    override fun getUserInfoResult(response: BaseResponse<UserInfoBean>) {
        TODO("Not yet implemented")
    }

    override fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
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

    override fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>) {
        // Every result ends a pull-to-refresh, whether it came from refreshData or loadMore.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        if (result.data.isNotEmpty()) {
            // With data, page 1 replaces all rows, and later pages append rows and reset the
            // load-more state.
            if (page == 1) {
                adapter.setList(result.data)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                adapter.addData(result.data)
            }
        } else {
            // An empty first page clears the rows and shows the empty placeholder.
            if (page == 1) {
                adapter.setList(null)
                adapter.setEmptyView(getEmptyView(R.mipmap.ic_balance_empty, "暂无明细记录哦~"))
            } else {
                // An empty later page ends load-more and steps page back. For example, an empty
                // page 3 leaves page at 2, so another load asks for 3 again.
                toast("没有更多数据了")
                adapter.loadMoreModule.loadMoreEnd()
                if (page > 1) {
                    page--
                }
            }
        }
    }

    /**
     * A failure steps back a page that was raised by loadMore, so a retry requests the same page
     * again. It also stops both the refresh and the load-more indicators.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        adapter.loadMoreModule.loadMoreComplete()
        if (page > 1) page--
        toast(errorMsg)

    }
}
