/*
 * Lists notices in pages, with pull-to-refresh and load-more backed by the notice endpoint. The
 * first lazy load and each refresh fetch page one and replace the adapter's rows. Load-more raises
 * page first and, when that page is empty or fails, lowers it again so the same page is requested
 * next time. All fetched rows go through handleData, where the hasShowTop flag allows a single
 * marked row until the next refresh. Tapping an unread notice reports it as read and opens its
 * target only after that succeeds, while a read notice opens immediately.
 */
package com.evlador.service.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.luck.picture.lib.tools.ToastUtils
import com.ixrotra.baselibrary.base.BaseFragment
import com.ixrotra.baselibrary.entity.NoticeBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.evlador.service.R
import com.evlador.service.adapter.NoticeAdapter
import com.evlador.service.jpush.ReceiverHelper
import com.evlador.service.utils.CommonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 通知中心
 */
class NoticeFragment : BaseFragment() {
    /**
     * The argument bundle is left empty and no code here reads it.
     */
    companion object {
        @JvmStatic
        fun newInstance() = NoticeFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    /**
     * The requests in flight, dropped with the view so that no reply reaches a destroyed view.
     */
    private val requests = CompositeDisposable()
    private lateinit var noticeAdapter: NoticeAdapter


    /**
     * Page requested by notices(); one after creation and after each refresh.
     */
    private var page: Int = 1

    /**
     * Becomes true when handleData marks a row. Load-more keeps it, so appended pages stay
     * unmarked, and a refresh resets it.
     */
    private var hasShowTop: Boolean = false

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.notice_refresh).setColorSchemeColors(resources.getColor(R.color.themeColor))
        requireView().findViewById<RecyclerView>(R.id.notice_rv).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        noticeAdapter = NoticeAdapter()
        requireView().findViewById<RecyclerView>(R.id.notice_rv).adapter = noticeAdapter
        noticeAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more triggers automatically at the list end, except when the first page does not
        // fill the screen.
        noticeAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.notice_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Page and hasShowTop are reset before the request so that the reply replaces the
                // list and the marker can land on a new row.
                page = 1
                hasShowTop = false
                notices()
                EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_LABEL))
            }

        })

        noticeAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Incremented before notices() so the request asks for the following page;
                // notices() undoes this on an empty or failed page.
                page++
                notices()
            }

        })

        noticeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val bean = adapter.getItem(i) as NoticeBean

                // Status 0 marks an unread notice, so opening it is left to readNotice after the
                // read call succeeds.
                if (bean.status == 0) {
                    readNotice(i, bean)
                } else {
                    ReceiverHelper.sliderType(activity, bean.params)
                }


            }

        })
    }

    override fun lazyLoad() {
        notices()
    }

    /**
     * Runs the request on the io scheduler and handles the reply on the main thread; page being
     * one means replace, while any higher page means append.
     */
    private fun notices() {
        requests.add(RetrofitManager.service.notice(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<BaseResponse<List<NoticeBean>>> {
                    // Stopping the spinner here also covers load-more replies, which do not start
                    // it.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.notice_refresh).isRefreshing = false
                    if (it.data.isNotEmpty()) {
                        if (page == 1) {
                            noticeAdapter.setList(handleData(it.data))
                        } else {
                            noticeAdapter.loadMoreModule.loadMoreComplete()
                            noticeAdapter.addData(handleData(it.data))
                        }
                    } else {
                        if (page == 1) {
                            noticeAdapter.setEmptyView(setEmptyView(R.mipmap.ic_no_msg_null, "暂无通知哦~")!!)
                            // Clearing the old rows lets the empty view show after a refresh that finds none.
                            noticeAdapter.setList(null)
                        } else {
                            // No more data: load-more ends with its footer hidden, and page steps
                            // back, so an empty page 4 leaves page at 3.
                            ToastUtils.s(activity, "没有更多数据了")
                            noticeAdapter.loadMoreModule.loadMoreEnd(true)
                            if (page > 1) {
                                page--
                            }
                        }
                    }
                }, Consumer<Throwable> {
                    // On page one a failure just stops the spinner and leaves the shown rows; on
                    // later pages page steps back and load-more shows its failure state so it can
                    // be retried.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.notice_refresh).isRefreshing = false
                    if (page > 1) {
                        page--
                        noticeAdapter.loadMoreModule.loadMoreFail()
                    }
                }))


    }

    /**
     * 仅给首个满足 isMonthBefore 的条目设置 showTop
     */
    private fun handleData(temp: List<NoticeBean>): List<NoticeBean> {
        // Rows are cleared until the first row that isMonthBefore accepts, which is marked before
        // the loop breaks, so rows after it keep whatever showTop they had. With rows X, Y and Z
        // where only Y qualifies, X becomes false, Y true, and Z is not touched. After the flag is
        // set, all rows of later pages are set to false.
        for (i in temp.indices) {
            if (CommonUtils.isMonthBefore(temp[i].created_at)&&!hasShowTop){
                temp[i].showTop = true
                hasShowTop=true
                break
            }else{
                temp[i].showTop = false
            }

        }
        return temp
    }

    /**
     * 通知已读
     */
    private fun readNotice(pos: Int, noticeBean: NoticeBean) {
        // A successful reply posts both label events, sets the row at pos to status 1, redraws it
        // and then opens the target; a failure toasts the error message and opens nothing.
        requests.add(RetrofitManager.service.notice_read(noticeBean.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<BaseResponse<ResultBean>> {
                    EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_LABEL))
                    EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_INDEX_LABEL))
                    noticeAdapter.getItem(pos).status = 1
                    noticeAdapter.notifyItemChanged(pos)
                    ReceiverHelper.sliderType(activity, noticeBean.params)
                }, Consumer<Throwable> {
                    ToastUtils.s(activity, it.message)
                }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes what is still running while keeping the container open for requests
        // made by a recreated view.
        requests.clear()
    }

    override fun getLayoutId(): Int {
        // initView and notices() find the refresh and list views by id in this layout.
        return R.layout.fragment_notice
    }
}
