/*
 * Drives the shop owner's profile screen: it asks WalletPresenter for user info and wallet data,
 * fills the header and balance views from the callbacks, and opens other screens when rows are
 * tapped. Three triggers issue the same pair of requests: lazyLoad, pull-to-refresh, and a
 * REFRESH_USERINFO event. getUserInfoResult stores the latest UserInfoBean in userInfo. The click
 * handlers read that field to pick a destination and to build the share message, so before the
 * first result arrives they see null. The fragment registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.evlador.service.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.ixrotra.baselibrary.base.BaseFragment
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.event.MessageType
import com.ixrotra.baselibrary.event.MyEventMessage
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.utils.SpUtil
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.mvp.presenter.WalletPresenter
import com.evlador.service.ui.activity.ApplyOutActivity
import com.evlador.service.ui.activity.CashActivity
import com.evlador.service.ui.activity.CashIndexActivity
import com.evlador.service.ui.activity.FeedBackActivity
import com.evlador.service.ui.activity.FranchiseFeeActivity
import com.evlador.service.ui.activity.MyWalletActivity
import com.evlador.service.ui.activity.SettingActivity
import com.evlador.service.ui.activity.ShopCommentActivity
import com.evlador.service.ui.activity.ShopInfoActivity
import com.evlador.service.ui.activity.WebViewActivity
import com.evlador.service.ui.activity.WeexPageActivity
import com.evlador.service.utils.ShareUtil
import com.evlador.service.weex.WeexPageParams
import kotlinx.android.synthetic.main.fragment_me.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WalletContract

class MeFragment : BaseFragment(), View.OnClickListener, WalletContract.View {

    /**
     * Created lazily on its first access, which happens in the init block during construction.
     */
    private val mPresenter: WalletPresenter by lazy { WalletPresenter() }

    /**
     * Holds the latest result of getUserInfoResult and stays null until one arrives. onClick reads
     * it to choose between screens.
     */
    private var userInfo: UserInfoBean? = null

    /**
     * Runs at construction, before initView or lazyLoad, so the presenter already has its view
     * when the first request goes out.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Reverses the attach done in init and the EventBus registration done in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun initView() {
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.themeColor))
        // handleMessage receives nothing until this registration runs. The matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this)
        setting_tv.setOnClickListener(this)
        balance_rl.setOnClickListener(this)
        earn_rl.setOnClickListener(this)
        franchise_fee_rl.setOnClickListener(this)
        cash_deposit_rl.setOnClickListener(this)
        service_center_ll.setOnClickListener(this)
        me_feedback_ll.setOnClickListener(this)
        shop_comment_ll.setOnClickListener(this)
        about_us_ll.setOnClickListener(this)
        top_bg_ll.setOnClickListener(this)
        invite_ll.setOnClickListener(this)
        // A swipe reloads the same way lazyLoad does. getWalletResult, getUserInfoResult and
        // showError each clear the spinner, so the first of them to run stops it.
        refreshLayout.setOnRefreshListener { lazyLoad() }
    }

    /**
     * Issues two separate requests whose results come back through two different callbacks, in no
     * fixed order.
     */
    override fun lazyLoad() {
        mPresenter.getUserInfo()
        mPresenter.getWallet()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_tv -> {
                //设置
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.balance_rl -> {
                //余额明细
                startActivity(Intent(activity, MyWalletActivity::class.java))
            }
            R.id.earn_rl -> {
                startActivity(Intent(activity, MyWalletActivity::class.java))
            }
            // FranchiseFeeActivity opens only when the info has loaded and sign_out is 0. A null
            // userInfo or any other value, for example sign_out 1, leads to ApplyOutActivity.
            R.id.franchise_fee_rl -> {
                val info = this.userInfo
                if (info == null) {
                    startActivity(Intent(activity, ApplyOutActivity::class.java))
                } else {
                    if (info.sign_out == 0) {
                        startActivity(Intent(activity, FranchiseFeeActivity::class.java))
                    } else {
                        startActivity(Intent(activity, ApplyOutActivity::class.java))
                    }
                }
            }
            // With no info loaded, CashActivity opens and the service_type extra is null.
            // Otherwise bail is parsed as a double: "500.00" leads to CashIndexActivity, while an
            // empty string or "0" leads to CashActivity. The test matches the one that fills
            // bail_tv.
            R.id.cash_deposit_rl -> {
                //押金与保证金
                if (this.userInfo == null) {
                    val intent = Intent(activity, CashActivity::class.java)
                    intent.putExtra("service_type", this.userInfo?.service_type)
                    startActivity(intent)
                } else if (!TextUtils.isEmpty(this.userInfo!!.bail) && this.userInfo!!.bail.toDouble() > 0) {
                    val intent = Intent(activity, CashIndexActivity::class.java)     //保证金页
                    intent.putExtra("service_type", this.userInfo?.service_type)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, CashActivity::class.java)
                    intent.putExtra("service_type", this.userInfo?.service_type)
                    startActivity(intent)
                }
            }
            // The remote page address travels inside a WeexPageParams object under the "params"
            // extra.
            R.id.service_center_ll -> {
                //服务中心
                val params = WeexPageParams()
                params.url = "https://service-weex-v3.rental.example/app/helpCenter/index.weex"
                val intent = Intent(activity, WeexPageActivity::class.java)
                intent.putExtra("params", params)
                startActivity(intent)
            }
            R.id.me_feedback_ll -> {
                //反馈
                startActivity(Intent(activity, FeedBackActivity::class.java))
            }
            R.id.shop_comment_ll -> {
                //点评
                startActivity(Intent(activity, ShopCommentActivity::class.java))
            }
            // The activity receives only a type of "code" and the key "service_about_me" under
            // "params".
            R.id.about_us_ll -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("type", "code")
                intent.putExtra("params", "service_about_me")
                startActivity(intent)
            }
            R.id.top_bg_ll -> {
                //网点信息
                startActivity(Intent(activity, ShopInfoActivity::class.java))
            }
            // The title, text, link and image all come from the cached info: service_name,
            // encode_id and photos.
            R.id.invite_ll -> {
                val title =
                    "您的好友【${this.userInfo?.service_name}】邀您来租赁电池啦！"
                val text = "担心电池跑不远？担心换电池很麻烦？来【${this.userInfo?.service_name}】，赶紧试试吧。"
                // The link names the shop by its public id; the session token stays on this device
                val url = "https://app-download.rental.example/service-share.html?encode_id=${this.userInfo?.encode_id}"
                ShareUtil().showShareDialog(
                    activity,
                    title,
                    text,
                    this.userInfo?.photos,
                    url
                )
            }
        }
    }

    override fun getBalanceDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    /**
     * Clears the refresh spinner, then shows available_balance and total_earn exactly as the
     * response supplies them.
     */
    override fun getWalletResult(result: BaseResponse<WalletBean>) {
        refreshLayout.isRefreshing = false
        balance_tv.text = result.data.available_balance
        //总收益
        earn_tv.text = result.data.total_earn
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

    /**
     * Clears the spinner, saves and displays the info, caches it in userInfo, sets the league and
     * bail labels, and finally posts REFRESH_RECHARGE_UI.
     */
    override fun getUserInfoResult(response: BaseResponse<UserInfoBean>) {
        refreshLayout.isRefreshing = false
        // fastjson serializes the whole bean, which is then stored under the key "user_info".
        val jsonString = JSONObject.toJSONString(response.data)
        // context is null once the fragment is detached. In that case the save and the image load
        // are skipped, and the remaining view updates still run.
        context?.let {
            SpUtil.saveValue(
                it,
                "user_info", jsonString
            )
        }
        context?.let {
            Glide.with(it)
                .load(response.data.photos)
                .into(service_iv)
        }
        // The score is shown followed by the unit "分", for example "4.8 分".
        service_score.text = "${response.data.score} 分"
        service_name_tv.text = response.data.service_name
        userInfo = response.data

        // A recharge_type of 2 replaces the league name with the recharge prompt. Any other value
        // shows league.
        if (response.data.recharge_type == 2) {
            league_tv.text = "请充值"
        } else {
            league_tv.text = response.data.league
        }
        // The amount is shown only when bail is non-empty and parses above zero. For example,
        // "0.00" shows the prompt "请充值" and "200" shows "200".
        bail_tv.text = if (TextUtils.isEmpty(response.data.bail)) {
            "请充值"
        } else {
            if (response.data.bail.toDouble() > 0) {
                response.data.bail
            } else {
                "请充值"
            }
        }
        // This event is posted last, after the info has been saved, cached and shown.
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_RECHARGE_UI))
    }

    override fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>) {
        TODO("Not yet implemented")
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * Without clearing refreshing here, a failed request would leave the pull-to-refresh spinner
     * running. The toast appears only while the fragment is attached.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        refreshLayout.isRefreshing = false
        context?.toast(errorMsg)
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread. Only REFRESH_USERINFO triggers anything,
     * and it repeats the two requests from lazyLoad. Every other message type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(message: MyEventMessage<String>) {
        when (message.msgType) {
            MessageType.REFRESH_USERINFO -> {
                mPresenter.getUserInfo()
                mPresenter.getWallet()
            }
        }
    }
}
