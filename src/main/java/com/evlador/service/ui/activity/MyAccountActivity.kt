/*
 * Lists the user's bound account cards and lets them add, unbind or pick one. The presenter is
 * attached when the activity is constructed. It is asked for cards in initData, and its answer
 * comes back through getMyAccountCardResult, which switches between the card list and an empty
 * add-card layout. Unbinding asks for confirmation, calls deleteBankCard, then broadcasts
 * REFRESH_BANKCARD and reloads. The EventBus registration made in initView and the presenter link
 * are both released in onDestroy.
 */
package com.evlador.service.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.ixrotra.baselibrary.base.BaseTitleActivity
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
import com.ixrotra.baselibrary.utils.gotoActivity
import com.ixrotra.baselibrary.utils.toast
import com.ixrotra.baselibrary.widgets.ComfirmDialog
import com.evlador.service.R
import com.evlador.service.adapter.MyAccountBankAdapter
import com.evlador.service.mvp.presenter.WalletPresenter
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_my_account.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WalletContract

/**
 * Describe: 我的账户
 */
class MyAccountActivity : BaseTitleActivity(), View.OnClickListener, WalletContract.View, OnItemChildClickListener {

    /**
     * Lazy, but first touched by the init block's attachView, so it exists from construction.
     */
    private val mPresenter by lazy { WalletPresenter() }



    /**
     * True means pick mode, where rows cannot be swiped and tapping a row hands the card back to
     * the caller.
     */
    private var isChoose=false;
    private lateinit var bankAdapter: MyAccountBankAdapter

    /**
     * One dialog is reused for every unbind; its listener is replaced on each delete tap, so
     * confirm acts on the row tapped last.
     */
    private val dialog by lazy {
        ComfirmDialog(this)
    }

    override fun layoutId(): Int = R.layout.activity_my_account
    override fun initData() {
        // Only requests the cards; the list arrives in getMyAccountCardResult. It is also called
        // after an unbind and on each REFRESH_BANKCARD event.
        mPresenter.getMyAccountCard()
    }


    override fun initView() {
        setBarTitle("我的账户")
        // A launch without this extra gives false, the normal management mode.
        isChoose= intent.getBooleanExtra("isChoose",false)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        bankAdapter = MyAccountBankAdapter(R.layout.item_my_account)
            // Swipe is passed the inverse of the mode, so isChoose=true gives setSwipe(false).
            bankAdapter.setSwipe(!isChoose)
        recyclerView.adapter = bankAdapter
        // handleMessage receives events only while this registration lasts; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        // Only these two child views are reported to onItemChildClick: the delete icon and the row
        // body.
        bankAdapter.addChildClickViewIds(R.id.delete_bank_iv,R.id.content)
        bankAdapter.setOnItemChildClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the empty-state add button is wired to this listener, from getMyAccountCardResult.
        when (v?.id) {
            R.id.account_add -> {
                gotoActivity(this, AddBankActivity::class.java)
            }
        }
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
        // With cards, the title bar gets an add icon. With none, that icon is hidden and the empty
        // layout's own add button is used instead.
        if (result.data.isNotEmpty()) {
            addCardLayout.visibility = View.GONE
            bankAdapter.setList(result.data)

            setRightImgListener(R.mipmap.ic_add_img, View.OnClickListener {
                gotoActivity(this, AddBankActivity::class.java)
            })

        } else {
            // Clearing with null removes rows left from an earlier load, so unbinding the last
            // card empties the list.
            bankAdapter.setList(null)
            setRightImgGone()
            addCardLayout.visibility = View.VISIBLE
            account_add.setOnClickListener(this)
        }
    }

    override fun addMyAccountCardResult(result: BaseResponse<ResultBean>) {
        TODO("Not yet implemented")
    }

    override fun getBankListResult(result: BaseResponse<List<Bank>>) {
        TODO("Not yet implemented")
    }

    override fun deleteBankCardResult(result: BaseResponse<ResultBean>) {
        toast("解绑成功")
        // REFRESH_BANKCARD means a card was unbound. This activity also subscribes to it, so the
        // list reloads here as well as in any other registered screen.
        EventBus.getDefault().post(MyEventMessage<Any>(MessageType.REFRESH_BANKCARD))
        initData()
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

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        closeLoadingDialog()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        toast(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in init, matching that call.
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs at construction, before any lifecycle callback, so the presenter already has its view
     * when initData sends the first request.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * MAIN mode delivers on the UI thread, so initData and the view updates it leads to run there
     * whatever thread posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(message: MyEventMessage<Any>) {
        when (message.msgType) {
            MessageType.REFRESH_BANKCARD -> {
                initData()
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id ==R.id.delete_bank_iv){
            dialog.setTitle("是否确认解绑？")
            dialog.setOnDialogListener(object : ComfirmDialog.DialogListener{
                override fun comfirm() {
                    // The position is captured when the dialog opens, and the id is read from the
                    // adapter data only on confirm. The card unbound is the one at that position
                    // at confirm time.
                    mPresenter.deleteBankCard("" + bankAdapter.data[position].id)
                }
                override fun cancel() {
                }
            })
            dialog.show()
        }
        // In choose mode, tapping a row ends this screen and returns the chosen card to the caller
        // as a Serializable extra under "accountCard" with RESULT_OK.
        if (view.id==R.id.content && isChoose){
            // The cast holds because the adapter's items come from setList with MyAccountCardBean
            // lists in getMyAccountCardResult.
            val bean=adapter.getItem(position) as MyAccountCardBean
            val intent=Intent()
            intent.putExtra("accountCard",bean as Serializable)
            setResult(RESULT_OK,intent)
            finish()
        }
    }
}
