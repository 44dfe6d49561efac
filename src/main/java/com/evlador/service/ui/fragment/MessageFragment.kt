/*
 * Shows a paged list of messages with pull-to-refresh and load-more, fetched page by page from the
 * message endpoint. The first lazy load and every refresh request page one and replace the list.
 * Each load-more raises page before the request and lowers it again when that page comes back
 * empty or fails, so the next attempt asks for the same page. Every page passes through
 * handleData, which uses the shared hasShowTop flag to mark at most one row between refreshes.
 * Tapping an unread row reports it as read before opening its target, while read rows open
 * directly.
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
import com.ixrotra.baselibrary.entity.MessageBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.evlador.service.R
import com.evlador.service.adapter.MessageAdapter
import com.evlador.service.jpush.ReceiverHelper
import com.evlador.service.utils.CommonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 消息管理
 */
class MessageFragment : BaseFragment() {
    /**
     * Gives the fragment an empty argument bundle; nothing here reads from it.
     */
    companion object {
        @JvmStatic
        fun newInstance() = MessageFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    /**
     * The requests in flight, dropped with the view so that no reply reaches a destroyed view.
     */
    private val requests = CompositeDisposable()
    private lateinit var messageAdapter: MessageAdapter
    /**
     * Page number sent with the next request; it starts at one and a refresh sets it back to one.
     */
    private var page: Int = 1

    /**
     * Set once a row gets showTop. It survives load-more, so later pages get no second mark, and
     * only a refresh clears it.
     */
    private var hasShowTop = false

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.message_refresh).setColorSchemeColors(resources.getColor(R.color.themeColor))
        requireView().findViewById<RecyclerView>(R.id.message_rv).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        messageAdapter = MessageAdapter()
        requireView().findViewById<RecyclerView>(R.id.message_rv).adapter = messageAdapter
        messageAdapter.loadMoreModule.isEnableLoadMore = true
        // Load-more fires on its own near the end of the list, but not while the first page is too
        // short to fill the screen.
        messageAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        messageAdapter.loadMoreModule.isAutoLoadMore = true

        requireView().findViewById<SwipeRefreshLayout>(R.id.message_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting page and hasShowTop before the request makes the reply replace the
                // list and lets the marker be placed afresh.
                page = 1
                hasShowTop = false
                message()
                EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_LABEL))
            }

        })
        messageAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Raised before the request so that message() asks for the next page; message()
                // lowers it again if that page is empty or fails.
                page++
                message()
            }
        })
        messageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val bean = adapter.getItem(i) as MessageBean
                // Status 0 is the unread case, where navigation waits for the read call to
                // succeed; any other status navigates at once.
                if (bean.status == 0) {
                    readMessage(i, bean)
                } else {
                    ReceiverHelper.sliderType(activity, bean.params)
                }
            }
        })
    }

    override fun lazyLoad() {
        message()
    }


    /**
     * Runs the request for the current page on the io scheduler and handles the reply on the main
     * thread; page decides whether the rows replace the list or are appended.
     */
    private fun message() {
        requests.add(RetrofitManager.service.message(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<BaseResponse<List<MessageBean>>> {
                    // The spinner is stopped on every successful reply, including load-more
                    // replies, which do not start it.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.message_refresh).isRefreshing = false
                    if (it.data.isNotEmpty()) {
                        if (page == 1) {
                            messageAdapter.setList(handleData(it.data))
                        } else {
                            messageAdapter.loadMoreModule.loadMoreComplete()
                            messageAdapter.addData(handleData(it.data))
                        }
                    } else {
                        if (page == 1) {
                            messageAdapter.setEmptyView(setEmptyView(R.mipmap.ic_no_msg_null, "暂无消息哦~")!!)
                            // Clearing the old rows lets the empty view show after a refresh that finds none.
                            messageAdapter.setList(null)
                        } else {
                            // An empty later page ends load-more and hides its footer, and page
                            // steps back, so an empty page 3 leaves page at 2.
                            ToastUtils.s(activity, "没有更多数据了")
                            messageAdapter.loadMoreModule.loadMoreEnd(true)
                            if (page > 1) {
                                page--
                            }
                        }
                    }
                }, Consumer<Throwable> {
                    // A failed page one only stops the spinner and keeps the current rows; a
                    // failed later page steps page back and shows the load-more failure state so
                    // it can be retried.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.message_refresh).isRefreshing = false
                    if (page > 1) {
                        page--
                        messageAdapter.loadMoreModule.loadMoreFail()
                    }
                }))
    }


    /**
     * 仅给首个满足 isMonthBefore 的条目设置 showTop
     */
    private fun handleData(temp: List<MessageBean>): List<MessageBean> {
        // Rows before the first row that isMonthBefore accepts get showTop false, that row gets
        // true, and the loop stops there, leaving later rows unchanged. For rows A, B and C where
        // only B qualifies, A is false, B is true and C is not touched. Once hasShowTop is set,
        // every row of later pages is set to false.
        for (i in temp.indices) {
            if (CommonUtils.isMonthBefore(temp[i].created_at) && !hasShowTop) {
                temp[i].showTop = true
                hasShowTop = true
                break
            } else {
                temp[i].showTop = false
            }

        }
        return temp
    }

    /**
     * 消息已读
     */
    private fun readMessage(pos: Int, messageBean: MessageBean) {
        // On success the two label events are posted, the row at pos is set to status 1 and
        // redrawn, and then its target opens. On failure only the error text is toasted and
        // nothing opens.
        requests.add(RetrofitManager.service.message_read(messageBean.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<BaseResponse<ResultBean>> {
                    EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_LABEL))
                    EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_INDEX_LABEL))
                    messageAdapter.getItem(pos).status = 1
                    messageAdapter.notifyItemChanged(pos)
                    ReceiverHelper.sliderType(activity, messageBean.params)
                }, Consumer<Throwable> {
                    ToastUtils.s(activity, it.message)
                }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the pending requests but keeps the container usable, so requests made
        // after the view is recreated are still tracked.
        requests.clear()
    }

    /**
     * The refresh and list views that initView and message() look up by id come from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }
}
