/*
 * Looks up CodeInfo for a text value by passing it unchanged to the service's getCodeInfo and
 * applying the shared NetworkScheduler.compose() transformer.
 */
package unnamed

import com.ixrotra.baselibrary.entity.CodeInfo
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

class ScanModel {
    fun getCodeInfo(text: String): Observable<BaseResponse<CodeInfo>> {
        return RetrofitManager.service.getCodeInfo(text).compose(NetworkScheduler.compose())
    }
}
