/*
 * Declares the wallet screen's view-presenter contract: the presenter starts a request, and the
 * view receives its BaseResponse in a callback. Most callbacks use the request name plus a Result
 * suffix. The exceptions are getWithDrawRecord, answered by withDrawRecordResult, and
 * getDrawDetail, answered by withDrawRecordDetailResult. Requests that change data
 * (addMyAccountCard, deleteBankCard, withDraw) report back only a ResultBean.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean

import java.util.HashMap

interface WalletContract {
    interface View : IBaseView {
        //接口回调
        fun getWalletResult(result: BaseResponse<WalletBean>)
        fun getUserInfoResult(response: BaseResponse<UserInfoBean>)
        /**
         * Balance and earning details share BalanceDetailBean, so the view can tell them apart
         * only by which callback fires.
         */
        fun getBalanceDetailResult(result: BaseResponse<List<BalanceDetailBean>>)
        fun getEarnDetailResult(result: BaseResponse<List<BalanceDetailBean>>)
        fun getBusinessDetailResult(result: BaseResponse<List<BusinessDetailBean>>)
        fun getMyAccountCardResult(result: BaseResponse<List<MyAccountCardBean>>)
        fun addMyAccountCardResult(result: BaseResponse<ResultBean>)
        fun getBankListResult(result: BaseResponse<List<Bank>>)
        fun deleteBankCardResult(result: BaseResponse<ResultBean>)
        fun withDrawRecordResult(result: BaseResponse<List<DrawEntity>>)
        fun withDrawRecordDetailResult(result: BaseResponse<DrawEntity>)
        fun withDrawResult(result: BaseResponse<ResultBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getWallet()
        fun getUserInfo()
        /**
         * Time comes first here, and WalletModel forwards the same order to the service.
         */
        fun getBalanceDetail(time: String, type: String, source: String, page: Int)
        fun getEarnDetail(time: String, lease_type: String, page: Int)
        fun getBusinessDetail(time: String, lease_type: String, page: Int)
        fun getMyAccountCard()
        /**
         * Card fields arrive as a String-to-String map, unlike PayModel.createOrder, which accepts
         * Any values.
         */
        fun addMyAccountCard(map: HashMap<String, String>)
        fun getBankList()
        fun deleteBankCard(id: String)
        fun getWithDrawRecord(page: Int)
        fun getDrawDetail(id: String)
        fun withDraw(id: String, account: String, pay_password: String)
    }
}
