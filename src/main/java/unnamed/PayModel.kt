/*
 * Wraps seven pay-related service calls, each returning the RetrofitManager.service Observable
 * after it passes through the shared NetworkScheduler.compose() transformer. The class keeps no
 * state, so its methods can be called in any order, and arguments reach the service unchanged and
 * in the order received. Every method except getPayParams yields a BaseResponse-wrapped bean,
 * while getPayParams returns the raw ResponseBody.
 */
package unnamed

import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.ResponseBody

class PayModel {

    /**
     * 创建支付订单
     * @param map 请求参数
     */
    fun createOrder(map: HashMap<String, Any>): Observable<BaseResponse<PayOrderBean>> {
        // The map is forwarded as it is, so the caller must build every order field; nothing is
        // added or checked here.
        return RetrofitManager.service.createPayOrder(map).compose(NetworkScheduler.compose())
    }

    /**
     * 获取支付参数
     * @param code 支付方式
     * @param payNo 支付单号
     */
    fun getPayParams(
        code: String,
        payNo: String
    ): Observable<ResponseBody> {
        // This returns an unwrapped ResponseBody, so no BaseResponse status is parsed here and the
        // subscriber must decode the body itself.
        return RetrofitManager.service.getPayParams(code, payNo).compose(NetworkScheduler.compose())
    }

    /**
     * 获取申请状态
     */
    fun getApplyStatus(): Observable<BaseResponse<ApplyStatusBean>> {
        return RetrofitManager.service.getApplyStatus().compose(NetworkScheduler.compose())
    }

    /**
     * 获取充值记录
     * @param type 记录类型
     * @param time 时间筛选
     * @param page 页码
     */
    fun getCashLog(type: String, time: String, page: Int): Observable<BaseResponse<List<CashLogBean>>> {
        // Both record methods return CashLogBean lists but use different endpoints; this one uses
        // getRechargeLog, with type, time and page kept in the same order.
        return RetrofitManager.service.getRechargeLog(type, time, page)
            .compose(NetworkScheduler.compose())
    }

    /**
     * 获取赠送额度记录
     * @param type 记录类型
     * @param time 时间筛选
     * @param page 页码
     */
    fun getFreeLimitLog(type: String, time: String, page: Int): Observable<BaseResponse<List<CashLogBean>>> {
        return RetrofitManager.service.getGivingLog(type, time, page)
            .compose(NetworkScheduler.compose())
    }

    /**
     * 获取库存明细
     * @param type 明细类型
     * @param page 页码
     */
    fun getStockDetail(type: String, page: Int): Observable<BaseResponse<StockDetailBean>> {
        return RetrofitManager.service.stockDetail(type, page).compose(NetworkScheduler.compose())
    }

    /**
     * 提交保证金提现申请
     * @param amount 申请金额
     */
    fun boundWithDraw(amount: String): Observable<BaseResponse<ResultBean>> {
        return RetrofitManager.service.bondWithDraw(amount).compose(NetworkScheduler.compose())
    }


}
