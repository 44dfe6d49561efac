/*
 * Pairs the presenter request getCodeInfo(text) with the view callback getCodeInfoResult, which
 * receives the CodeInfo response for that text.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.CodeInfo
import com.ixrotra.baselibrary.net.BaseResponse

interface ScanContract {
    interface View : IBaseView {
        fun getCodeInfoResult(result: BaseResponse<CodeInfo>)
    }

    interface Presenter : IPresenter<View> {
        fun getCodeInfo(text: String)
    }
}
