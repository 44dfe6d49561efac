/*
 * Backs the wallet contract with twelve stateless service calls, one for each
 * WalletContract.Presenter request, and each returns the service Observable after
 * NetworkScheduler.compose(). Arguments are forwarded by position, so the order of time, type and
 * page must match the service signatures. Two names differ from the contract: getWithDrawOutRecord
 * and getWithDrawOutRecordDetail correspond to getWithDrawRecord and getDrawDetail.
 */
package unnamed

import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.WalletBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

import java.util.HashMap

class WalletModel {
    fun getWallet(): Observable<BaseResponse<WalletBean>> {
        return RetrofitManager.service.getMyWallet().compose(NetworkScheduler.compose())
    }

    /**
     * This is the same endpoint as ShopModel.getShopInfo, so a change to how UserInfoBean is read
     * affects both screens.
     */
    fun getUserInfo(): Observable<BaseResponse<UserInfoBean>> {
        return RetrofitManager.service.getUserInfo().compose(NetworkScheduler.compose())
    }

    fun getBalanceDetail(time: String, type: String, source: String, page: Int)
            : Observable<BaseResponse<List<BalanceDetailBean>>> {
        // For example, getBalanceDetail(time, type, source, 2) asks getBalanceLog for page 2 with
        // the same three filters, in the same order.
        return RetrofitManager.service.getBalanceLog(time, type, source, page)
            .compose(NetworkScheduler.compose())
    }

    fun getEarnDetail(time: String, lease_type: String, page: Int): Observable<BaseResponse<List<BalanceDetailBean>>> {
        return RetrofitManager.service.getInComeDetail(time, lease_type, page).compose(NetworkScheduler.compose())
    }

    fun getBusinessDetail(
        time: String, rent_type: String, page: Int
    ): Observable<BaseResponse<List<BusinessDetailBean>>> {
        // The contract calls this argument lease_type and here it is rent_type, but only its
        // position matters when it is forwarded.
        return RetrofitManager.service.getBusinessDetail(time, rent_type, page).compose(NetworkScheduler.compose())
    }

    fun getMyAccountCard(): Observable<BaseResponse<List<MyAccountCardBean>>> {
        // The account card list and the bank list come from different endpoints,
        // getServiceBankCard and getBankCardList.
        return RetrofitManager.service.getServiceBankCard().compose(NetworkScheduler.compose())
    }

    fun addMyAccountCard(map: HashMap<String, String>): Observable<BaseResponse<ResultBean>> {
        return RetrofitManager.service.addServiceBankCard(map).compose(NetworkScheduler.compose())
    }

    fun getBankList(): Observable<BaseResponse<List<Bank>>> {
        return RetrofitManager.service.getBankCardList().compose(NetworkScheduler.compose())
    }

    fun deleteBankCard(id: String): Observable<BaseResponse<ResultBean>> {
        // The id is forwarded unchecked, so an empty id still reaches the service.
        return RetrofitManager.service.deleteBankCard(id).compose(NetworkScheduler.compose())
    }

    fun getWithDrawOutRecord(page: Int): Observable<BaseResponse<List<DrawEntity>>> {
        return RetrofitManager.service.withDrawRecord(page).compose(NetworkScheduler.compose())
    }

    fun getWithDrawOutRecordDetail(id: String): Observable<BaseResponse<DrawEntity>> {
        return RetrofitManager.service.withDrawRecordDetail(id).compose(NetworkScheduler.compose())
    }

    fun withDraw(id: String, account: String, pay_password: String): Observable<BaseResponse<ResultBean>> {
        // The id, account and pay_password values are forwarded in that order, with no change or
        // check here.
        return RetrofitManager.service.withDraw(id, account, pay_password).compose(NetworkScheduler.compose())
    }
}
