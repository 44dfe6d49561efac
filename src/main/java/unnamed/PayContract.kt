/*
 * MVP contract for payments and deposit records: the presenter covers order creation, stock and
 * cash logs, apply status, withdrawal and payment parameters, and the view gets one callback per
 * request.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean

import java.io.IOException
import java.util.HashMap

import okhttp3.ResponseBody

interface PayContract {
    interface View: IBaseView {
        fun createOrderResult(result: BaseResponse<PayOrderBean>)
        fun getStockDetailResult(result: BaseResponse<StockDetailBean>)
        fun getCashLogResult(result: BaseResponse<List<CashLogBean>>)
        fun getApplyStatusResult(result: BaseResponse<ApplyStatusBean>)
        fun getFreeLimitLogResult(result: BaseResponse<List<CashLogBean>>)
        fun bondWithDrawResult(result: BaseResponse<ResultBean>)
        /**
         * Receives the raw ResponseBody instead of a BaseResponse, so the view reads and parses it
         * itself; that read may throw IOException, which callers must handle.
         */
        @Throws(IOException::class)
        fun getPayParamsResult(result: ResponseBody)
    }

    interface Presenter: IPresenter<View> {
        fun createOrder(map: HashMap<String, Any>)
        fun getStockDetail(type: String, page: Int)
        /**
         * getCashLog and getFreeLimitLog take the same type, time and page arguments and both
         * report a List<CashLogBean>.
         */
        fun getCashLog(type: String, time: String, page: Int)
        fun getApplyStatus()
        /**
         * Its result arrives through bondWithDrawResult; the request and callback names are
         * spelled differently.
         */
        fun boundWithDraw(amount: String)
        fun getPayParams(code: String, payNo: String)
        fun getFreeLimitLog(type: String, time: String, page: Int)
    }
}
