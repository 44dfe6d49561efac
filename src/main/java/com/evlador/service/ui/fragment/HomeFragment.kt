package com.evlador.service.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.ixrotra.baselibrary.base.BaseFragment
import com.ixrotra.baselibrary.entity.BannerEntity
import com.ixrotra.baselibrary.entity.BusinessBean
import com.ixrotra.baselibrary.entity.LeaseNotifyBean
import com.ixrotra.baselibrary.entity.NewsEntity
import com.ixrotra.baselibrary.entity.StockNumBean
import com.ixrotra.baselibrary.entity.UnReadCountBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.KoodBaseUrl
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.adapter.FlipperAdapter
import com.evlador.service.adapter.FlipperTopAdapter
import com.evlador.service.jpush.ReceiverHelper
import com.evlador.service.mvp.presenter.HomePresenter
import com.evlador.service.ui.activity.MessageActivity
import com.evlador.service.ui.activity.SearchActivity
import com.evlador.service.ui.activity.WebViewActivity
import com.evlador.service.ui.activity.WeexPageActivity
import com.evlador.service.utils.CommonUtils
import com.evlador.service.weex.WeexPageParams
import com.evlador.service.widgets.CustomRoundImageView
import com.evlador.service.widgets.FlowLayout.FlowLayout

import kotlinx.android.synthetic.main.fragment_home_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.HomeContract

class HomeFragment : BaseFragment(), HomeContract.View, View.OnClickListener {
    private val mPresenter by lazy {
        HomePresenter()
    }

    /**
     * The presenter is attached as soon as the fragment is constructed, before any view exists.
     * Its replies touch views, so requests should start only from initView onward.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Unregistering here pairs with the registration in initView. The presenter is detached so
     * later replies are not delivered to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_new
    }

    private var area_id = "0"
    private var token = ""

    private lateinit var flipper_adapter_top: FlipperTopAdapter
    private lateinit var flipper_adapter_notice: FlipperAdapter

    /**
     * Ends with switchTab(0), so the month tab is selected and its statistics are requested as
     * soon as the view is built.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        flipper_adapter_top = FlipperTopAdapter(context)
        flipper_adapter_notice = FlipperAdapter(context)
        view_flipper.adapter= flipper_adapter_top
        view_flipper_notice.adapter = flipper_adapter_notice
        banner.setAspectRatio(1.53f)
        // Views without a context or item view are skipped, since Glide needs a context to load
        // into.
        banner.setAdapter(BGABanner.Adapter<ImageView, BannerEntity> { banner, itemView, model, position ->
            if (model != null) {
                context?.let {
                    itemView?.let {img->
                        Glide.with(it).load(model.picture).into(img)
                    }
                }
            }
        })
        // Items without an action do nothing when tapped.
        banner.setDelegate(BGABanner.Delegate<ImageView, BannerEntity> { banner, itemView, model, position ->
            model?.action?.let { action ->
                ReceiverHelper.sliderType(context, action)
            }
        })
        message_fl.setOnClickListener(this)
        tv_month.setOnClickListener(this)
        tv_week.setOnClickListener(this)
        tv_day.setOnClickListener(this)
        home_stock_rl.setOnClickListener(this)
        home_lease_rl.setOnClickListener(this)
        home_exchange_rl.setOnClickListener(this)
        home_rentchange_rl.setOnClickListener(this)
        home_repay_rl.setOnClickListener(this)
        home_report_tv.setOnClickListener(this)
        home_top_search_tv.setOnClickListener(this)

        // The top search bar shows only while the page is scrolled fully to the top and is removed
        // from layout otherwise.
        home_sv.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (home_sv.scrollY == 0) {
                top_search_ll.visibility = View.VISIBLE
            } else {
                top_search_ll.visibility = View.GONE
            }
        }
        switchTab(0)
    }

    /**
     * Only the selected period is refetched; the other periods keep their cached values until
     * their own tab triggers a fetch.
     */
    private fun refreshData() {
        getStatistics(currentType)
        lazyLoad()
    }

    /**
     * All home sections are requested together; each reply updates only its own section.
     */
    override fun lazyLoad() {
        // Agent id of the logged-in user, "0" when nobody is logged in
        val agentId = CommonUtils.getLocalUserInfo()?.let { "" + it.agent_id } ?: "0"
        getBanner("service_homeTop", agentId)
        getBolunsBanner("service_homeCounter", agentId)
        getActivityBanner("service_homeBottom", agentId)
        getNewMessages()
        getNewLease()
        getNeedSupply()
        getUnReadCount()
    }

    private fun getUnReadCount() {
        mPresenter.getUnReadCount()
    }

    private fun getNeedSupply() {
        mPresenter.getNeedSupply()
    }

    private fun getNewLease() {
        mPresenter.getNewLease()
    }

    private fun getNewMessages() {
        mPresenter.getNewMessage()
    }


    private fun getActivityBanner(code: String, area_id: String) {
        mPresenter.getActivityBanner(code, area_id)
    }

    private fun getBolunsBanner(code: String, area_id: String) {
        mPresenter.getBolunsBanner(code, area_id)
    }

    private fun getBanner(code: String, area_id: String) {
        mPresenter.getBanner(code, area_id)
    }

    /**
     * Tabs map to switchTab 0–2. The five tiles map to goToLease indices, which do not follow the
     * on-screen order of the ids.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_month -> switchTab(0)
            R.id.tv_week -> switchTab(1)
            R.id.tv_day -> switchTab(2)
            R.id.home_lease_rl -> goToLease(1)
            R.id.home_rentchange_rl -> goToLease(3)
            R.id.home_exchange_rl -> goToLease(2)
            R.id.home_repay_rl -> goToLease(4)
            R.id.home_stock_rl -> goToLease(0)
            R.id.message_fl -> {
                startActivity(Intent(activity, MessageActivity::class.java))
            }
            R.id.home_report_tv -> goToReport()
            R.id.home_top_search_tv -> startActivity(Intent(activity,SearchActivity::class.java))
        }
    }

    /**
     * WebViewActivity receives "url" as the type and the business address as its parameter.
     */
    private fun goToReport() {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("type","url")
        intent.putExtra("params",KoodBaseUrl.BUSINESS_URL)
        startActivity(intent)
    }

    /**
     * Index 0 opens the stock page. Any other index opens the lease page and is passed on as the
     * "index" query: 1 lease, 2 exchange, 3 rent change, 4 repay, matching the mapping in onClick.
     */
    private fun goToLease(index: Int) {
        if (index==0) {
            val params = WeexPageParams().apply {
                name = "stock.index"
                url = "https://weex.service.example/app/stock/index.weex"
                bar = "0"
                title = ""
                query = JSONObject().apply {
                    put("index",index)
                }
            }
            startActivity(Intent(activity, WeexPageActivity::class.java).apply {
                putExtra("params", params)
            })
        } else {
            val params = WeexPageParams().apply {
                url = "https://weex.service.example/app/lease/index.weex"
                bar = "0"
                title = "租赁"
                query = JSONObject().apply {
                    put("index",index)
                }
            }
            startActivity(Intent(activity, WeexPageActivity::class.java).apply {
                putExtra("params", params)
            })
        }
    }

    private var currentType = 1

    /**
     * Tab index and statistics type are offset by one: tab 0 (month) is type 1, tab 1 (week) is
     * type 2, tab 2 (day) is type 3. Each period is fetched once; a null cache means not yet
     * loaded, otherwise the cached values are redrawn without a request.
     */
    private fun switchTab(type: Int) {
        when (type) {
            0 -> {
                tv_month.setTextColor(resources.getColor(R.color.themeColor))
                tv_week.setTextColor(resources.getColor(R.color.textColor02))
                tv_day.setTextColor(resources.getColor(R.color.textColor02))
                tv_month.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tv_week.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tv_day.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                line_month.visibility = View.VISIBLE
                line_week.visibility = View.INVISIBLE
                line_day.visibility = View.INVISIBLE
                home_lease_title_tv.text = "本月租赁"
                home_lease_exchange_title_tv.text = "本月续租"
                home_lease_price_title_tv.text = "本月收益"
                currentType = 1
                if (monthData == null) {
                    getStatistics(currentType)
                } else {
                    updateStatisticsUI(currentType)
                }
            }
            1 -> {
                tv_month.setTextColor(resources.getColor(R.color.textColor02))
                tv_week.setTextColor(resources.getColor(R.color.themeColor))
                tv_day.setTextColor(resources.getColor(R.color.textColor02))
                tv_week.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tv_month.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tv_day.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                line_month.visibility = View.INVISIBLE
                line_week.visibility = View.VISIBLE
                line_day.visibility = View.INVISIBLE
                home_lease_title_tv.text = "本周租赁"
                home_lease_exchange_title_tv.text = "本周续租"
                home_lease_price_title_tv.text = "本周收益"
                currentType = 2
                if (weekData == null) {
                    getStatistics(currentType)
                } else {
                    updateStatisticsUI(currentType)
                }
            }
            2 -> {
                tv_month.setTextColor(resources.getColor(R.color.textColor02))
                tv_week.setTextColor(resources.getColor(R.color.textColor02))
                tv_day.setTextColor(resources.getColor(R.color.themeColor))
                tv_day.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tv_month.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tv_week.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                line_month.visibility = View.INVISIBLE
                line_week.visibility = View.INVISIBLE
                line_day.visibility = View.VISIBLE
                home_lease_title_tv.text = "今日租赁"
                home_lease_exchange_title_tv.text = "今日续租"
                home_lease_price_title_tv.text = "今日收益"
                currentType = 3
                if (dayData == null) {
                    getStatistics(currentType)
                } else {
                    updateStatisticsUI(currentType)
                }
            }
        }
    }

    private var monthData: BusinessBean? = null
    private var weekData: BusinessBean? = null
    private var dayData: BusinessBean? = null
    /**
     * The type here is the statistics type 1–3, not the tab index.
     */
    private fun updateStatisticsUI(type: Int) {
        when (type) {
            1 -> {
                home_lease_num_tv.text = "" + monthData?.new_count
                home_lease_exchange_num_tv.text = "" + monthData?.renew_count
                home_lease_price_tv.text = monthData?.income
            }

            2 -> {
                home_lease_num_tv.text = "" + weekData?.new_count
                home_lease_exchange_num_tv.text = "" + weekData?.renew_count
                home_lease_price_tv.text = weekData?.income
            }
            3 -> {
                home_lease_num_tv.text = "" + dayData?.new_count
                home_lease_exchange_num_tv.text = "" + dayData?.renew_count
                home_lease_price_tv.text = dayData?.income
            }
        }
    }

    /**
     * The type is sent as text: "1" month, "2" week, "3" day.
     */
    private fun getStatistics(currentType: Int) {
        mPresenter.getHomeBusiness(currentType.toString())
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun getBannerResult(result: BaseResponse<List<BannerEntity>>) {
        banner.setData(result.data, null)
    }


    /**
     * Each reply is filed under the period it was requested for ("1"–"3") and shown only while
     * that period's tab is selected. This also ends the pull-to-refresh spinner; only this reply
     * and showError stop it.
     */
    override fun homeBusinessResult(result: BaseResponse<BusinessBean>, time: String) {
        refreshLayout.isRefreshing=false
        when (time.toInt()) {
            1 -> {
                monthData = result.data
                if (currentType == 1) updateStatisticsUI(1)
            }
            2 -> {
                weekData = result.data
                if (currentType == 2) updateStatisticsUI(2)
            }
            3 -> {
                dayData = result.data
                if (currentType == 3) updateStatisticsUI(3)
            }
        }
    }

    /**
     * An empty list hides the section but leaves the adapter's previous items in place.
     */
    override fun getNewMessagesResult(result: BaseResponse<List<NewsEntity>>) {
        if (result.data.isNotEmpty()) {
            home_news_ll.visibility = View.VISIBLE
            flipper_adapter_notice.setData(result.data)
        } else {
            home_news_ll.visibility = View.GONE
        }
    }

    /**
     * Same rule as the notice flipper: an empty list only hides it.
     */
    override fun getNewLeaseResult(result: BaseResponse<List<LeaseNotifyBean>>) {
        if (result.data.isNotEmpty()) {
            view_flipper.visibility = View.VISIBLE
            flipper_adapter_top.setData(result.data)
        } else {
            view_flipper.visibility = View.GONE
        }
    }

    /**
     * The low-stock hint shows when 3 or fewer remain. INVISIBLE rather than GONE keeps its space,
     * so the layout does not shift.
     */
    override fun getNeedSupplyResult(result: BaseResponse<StockNumBean>) {
        if (result.data.stock_num <= 3) {
            home_stock_num_tv.visibility = View.VISIBLE
        } else {
            home_stock_num_tv.visibility = View.INVISIBLE
        }
    }

    /**
     * The badge is shown only for a positive unread total.
     */
    override fun getUnReadCountResult(result: BaseResponse<UnReadCountBean>) {
        if (result.data.total > 0) {
            red_count_tv.visibility = View.VISIBLE
        } else {
            red_count_tv.visibility = View.GONE
        }
    }

    /**
     * Only the first entry is shown and bound to the click. The listener is replaced on each
     * reply, so a click follows the latest data.
     */
    override fun getBolunsBannerResult(result: BaseResponse<List<BannerEntity>>) {
        if (result.data.isNotEmpty()) {
            home_top_ad_iv.visibility = View.VISIBLE
            context?.let {
                Glide.with(it).load(result.data[0].picture).into(home_top_ad_iv)
            }
            home_top_ad_iv.setOnClickListener {
                val action= result.data[0].action
                ReceiverHelper.sliderType(context,action)
            }
        } else {
            home_top_ad_iv.visibility = View.GONE
        }
    }

    override fun getActivityBannerResult(result: BaseResponse<List<BannerEntity>>) {
        if (result.data.isNotEmpty()) {
            home_flow.visibility = View.VISIBLE
            addItem(result.data)
        } else {
            home_flow.visibility = View.GONE
        }
    }

    private fun addItem(data: List<BannerEntity>?) {
        // Cleared first so a repeated load replaces the images instead of appending to them.
        home_flow.removeAllViews()
        data?.run {
            for (i: Int in indices){
                val roundImageView = CustomRoundImageView(context).apply {
                    setImageMode(CustomRoundImageView.MODE_ROUND)
                    setImageRadius(7)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                context?.let { context ->
                    Glide.with(context).load(data[i].picture).into(roundImageView)
                }
                // Two images per row, each half the screen width minus the margins
                var param = LinearLayout.LayoutParams((CommonUtils.getWidth(context) - CommonUtils.dp2px(context, 30f)) / 2,
                    (CommonUtils.getWidth(context) - CommonUtils.dp2px(context, 30f)) / 4).apply {
                    topMargin = CommonUtils.dp2px(context, 10f)
                }

                // Even items take 10dp left and 5dp right, odd items 5dp left and 10dp right, so a
                // row uses 10+5+5+10 = 30dp, the amount subtracted above. On a 1080px screen at
                // density 3, 30dp is 90px, giving 495px wide by 247px high.
                if (i % 2 == 0) {
                    param.leftMargin = CommonUtils.dp2px(context, 10f)
                    param.rightMargin = CommonUtils.dp2px(context, 5f)
                } else {
                    param.leftMargin = CommonUtils.dp2px(context, 5f)
                    param.rightMargin = CommonUtils.dp2px(context, 10f)
                }
                roundImageView.setLayoutParams(param)
                roundImageView.setOnClickListener {
                    val action= data[i].action
                    ReceiverHelper.sliderType(context,action)
                }

                home_flow.addView(roundImageView)
            }
        }
    }

    /**
     * Any error stops the refresh spinner, so a failed statistics request does not leave it
     * spinning.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        context?.toast(errorMsg)
        refreshLayout.isRefreshing=false
    }

    /**
     * Delivered on the main thread. Only REFRESH_INDEX_LABEL refetches the unread count; all other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLabelCount(eventMessage: MyEventMessage<Any>) {
        if (eventMessage.msgType == MessageType.REFRESH_INDEX_LABEL) {
            getUnReadCount()
        }
    }
}
