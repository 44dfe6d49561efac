/*
 * Shows a paged list of withdrawal records. The activity registers itself as the view of a
 * WalletPresenter during construction, requests page 1 from initData and on pull-to-refresh, and
 * requests the next page when the adapter's load-more module reaches the bottom. Results arrive in
 * withDrawRecordResult, which replaces the list for page 1 and appends for later pages. Both that
 * callback and showError stop the refresh spinner, and they step the page counter back when a
 * later page comes back empty or fails. Tapping a row opens WithDrawDetailActivity with the record
 * id, and the presenter is detached in onDestroy.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.evlador.service.adapter.DrawOutAdapter
import com.evlador.service.mvp.presenter.WalletPresenter
import kotlinx.android.synthetic.main.activity_draw_out_record.*
import unnamed.WalletContract

class DrawOutRecordActivity : BaseTitleActivity(), WalletContract.View {
    private val mPresenter by lazy { WalletPresenter() }
    /**
     * The 1-based page of the latest request, shared by the request methods and the callbacks,
     * which use it to choose between replacing and appending rows.
     */
    private var page = 1
    private lateinit var adapter: DrawOutAdapter

    /**
     * Attaching here creates the lazy presenter and registers this view before any lifecycle
     * callback, so the request made from initData has a view to report to.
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
    }

    override fun initView() {
        setBarTitle("提现记录")
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        draw_out_rv.layoutManager = manager
        adapter = DrawOutAdapter()
        draw_out_rv.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = true//可使用
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false//最后一次加载没满一屏仍需要滑动才会加载
        adapter.loadMoreModule.isAutoLoadMore = true//滑到底部自动加载
        //绑定加载数据监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as DrawEntity
            val id = data.id
            val intent = Intent(this, WithDrawDetailActivity::class.java)
            // The id is concatenated onto an empty string, so the extra is always put as a String.
            intent.putExtra("id", "" + id)
            startActivity(intent)
        }
    }

    /**
     * 加载更多数据
     */
    private fun loadMore() {
        // The counter moves forward before the request. If that page fails or comes back empty,
        // the callbacks move it back, so a failed page 3 leaves page at 2 and the next load-more
        // asks for 3 again.
        page += 1
        mPresenter.getWithDrawRecord(page)
    }

    override fun layoutId() = R.layout.activity_draw_out_record

    /**
     *  刷新数据
     */
    private fun refreshData() {
        // Going back to page 1 makes the result callback replace the whole list instead of
        // appending to it.
        page = 1
        mPresenter.getWithDrawRecord(page)
    }

    override fun withDrawRecordResult(result: BaseResponse<List<DrawEntity>>) {
        // The spinner is stopped on every result, whether it came from a refresh or a load-more.
        refreshLayout.isRefreshing = false
        if (result.data.isNotEmpty()) {
            if (page == 1) {
                adapter.setList(result.data)
            } else {
                // Ends the current load-more so the module can trigger the next page when the
                // bottom is reached again.
                adapter.loadMoreModule.loadMoreComplete()
                adapter.addData(result.data)
            }
        } else {
            if (page == 1) {
                adapter.setEmptyView(getEmptyView(R.mipmap.ic_balance_empty, "暂无提现记录哦~"))
                //空数据，清空集合，防止刷新重复添加
                adapter.setList(null)
            } else {
                // An empty later page is treated as the end of the data, so automatic loading
                // stops.
                adapter.loadMoreModule.loadMoreEnd()
                if (page > 1) {
                    page--
                }
            }
        }
    }

    /**
     * On failure the load-more state is reset and any page increment is undone, so a retry
     * requests the same page.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        refreshLayout.isRefreshing = false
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
