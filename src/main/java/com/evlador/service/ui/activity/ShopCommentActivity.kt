/*
 * Shows a shop's rating summary and a paged list of comments filtered by one selected tag.
 * initData asks the presenter for the tag summary, and getCommentTagResult fills the score and
 * bars, builds a single-select tag row and loads page 1 for the first tag. Tag clicks and reaching
 * the bottom of the scroll view both call getComment, and loadMore decides whether it restarts at
 * page 1 or steps to the next page. getCommentResult and showError read the same loadMore and
 * currPage to replace or append items, or to step the page back.
 */
package com.evlador.service.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.CommentEntity
import com.ixrotra.baselibrary.entity.CommentTag
import com.ixrotra.baselibrary.entity.CommentTagBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.ShopCommentAdapter
import com.evlador.service.mvp.presenter.ShopPresenter
import com.evlador.service.widgets.FlowLayout.FlowLayout
import com.evlador.service.widgets.FlowLayout.TagAdapter
import com.evlador.service.widgets.FlowLayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_shop_comment.*

import unnamed.ShopContract

class ShopCommentActivity : BaseTitleActivity(), ShopContract.View {

    override fun layoutId(): Int = R.layout.activity_shop_comment
    private val mPresenter by lazy { ShopPresenter() }

    /**
     * The presenter is attached when the activity object is constructed, before initView runs, and
     * is detached again in onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    private var currPage = 1
    private var tag_id = ""

    private var loadMore = false
    private lateinit var shopCommentAdapter: ShopCommentAdapter
    private fun getComment() {
        // With loadMore the page is raised before the request is sent, so 2 becomes 3. Otherwise
        // it resets to 1. Because the page moves before any response arrives, the empty-page and
        // error paths step it back.
        currPage = if (loadMore) {
            currPage++
            currPage
        } else {
            1
        }
        mPresenter.getComment(tag_id, currPage)

    }

    override fun initView() {
        setBarTitle("门店评价")
        // The list sits inside the NestedScrollView, which does the scrolling and detects the
        // bottom for paging.
        shop_content_rv.isNestedScrollingEnabled = false
        shop_content_rv.setHasFixedSize(true)
        shop_content_rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        shop_content_rv.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        shopCommentAdapter = ShopCommentAdapter()
        shop_content_rv.adapter = shopCommentAdapter
        // Only one tag can be selected at a time.
        flowlayout.setMaxSelectCount(1)
        flowlayout.setOnTagClickListener { _, position, parent ->
            // The selected tag can't be clicked again; all others can
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                parent.getChildAt(i).isClickable = position != i
            }

            // Choosing a tag restarts the list at page 1 for that tag.
            tag_id = "${tagList[position].tag_id}"
            loadMore = false
            getComment()
            return@setOnTagClickListener true
        }
        // Load the next page once the scroll view reaches the bottom
        nsv.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, _: Int, _: Int ->
            val content = v?.getChildAt(0)
            // offset is the furthest the view can scroll. For example, content 2400 tall in a 1600
            // view gives 800, and scrollY equal to 800 means the bottom was reached.
            val offset = content!!.measuredHeight - v.measuredHeight
            if (scrollY == offset) {
                loadMore = true
                getComment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
        mPresenter.getCommentTag()
    }

    private lateinit var tagList: List<CommentTag>
    override fun getCommentTagResult(result: BaseResponse<CommentTagBean>) {
        comment_num_tv.text = "共有${result.data.comment_num}人评价"
        score_tv.text = result.data.score
        // This guard avoids dividing by zero when there are no comments. In that case the bars are
        // left unchanged.
        if (result.data.comment_num > 0) {
            // The bars get integer percentages. For example, 7 good out of 9 gives 700 / 9 = 77.
            good_pb.progress = result.data.good_comment_num * 100 / result.data.comment_num
            middle_pb.progress = result.data.middle_comment_num * 100 / result.data.comment_num
            poor_pb.progress = result.data.poor_comment_num * 100 / result.data.comment_num
        }
        good_num_tv.text = "${result.data.good_comment_num}"
        middle_num_tv.text = "${result.data.middle_comment_num}"
        poor_num_tv.text = "${result.data.poor_comment_num}"
        tagList = result.data.comment_tags
        // The first tag is loaded right away, which matches setSelected marking position 0 as
        // selected.
        if (tagList.isNotEmpty()) {
            tag_id = "${tagList[0].tag_id}"
            loadMore = false
            getComment()
        }

        flowlayout.adapter = object : TagAdapter<CommentTag>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, tagEntity: CommentTag): View {
                val tv = LayoutInflater.from(this@ShopCommentActivity)
                    .inflate(R.layout.tv, flowlayout, false) as TextView
                tv.text = tagEntity.tags
                return tv
            }

            override fun setSelected(position: Int, tagEntity: CommentTag): Boolean {
                return position == 0
            }
        }
    }


    override fun getShopInfoResult(result: BaseResponse<UserInfoBean>) {
    }


    override fun getCommentResult(result: BaseResponse<List<CommentEntity>>) {
        // A fresh load replaces the list and a load-more appends to it. An empty extra page shows
        // a toast and steps currPage back, so the next bottom reach asks for the same page again.
        if (!loadMore) {
            shopCommentAdapter.setList(result.data)
        } else {
            if (result.data.isNotEmpty()) {
                shopCommentAdapter.addData(result.data)
                shopCommentAdapter.notifyDataSetChanged()
            } else {
                toast("没有更多数据了")
                currPage--
            }
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
        // After a failed load-more, the page advanced in getComment is stepped back, but never
        // below 1.
        if (loadMore) {
            if (currPage > 1) {
                currPage--
            }
        }
    }

    override fun renewContractResult(result: BaseResponse<ResultBean>) {
    }

}
