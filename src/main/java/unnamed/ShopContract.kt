/*
 * Defines the shop screen's contract, where each of the four presenter requests is answered by a
 * view callback with the same stem plus a Result suffix, carrying that request's BaseResponse.
 * Only getComment takes arguments, an id and a page number, and its callback receives a list of
 * CommentEntity for that page.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.CommentEntity
import com.ixrotra.baselibrary.entity.CommentTagBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean

interface ShopContract {
    interface View : IBaseView {
        fun getShopInfoResult(result: BaseResponse<UserInfoBean>)
        fun getCommentResult(result: BaseResponse<List<CommentEntity>>)
        fun getCommentTagResult(result: BaseResponse<CommentTagBean>)
        fun renewContractResult(result: BaseResponse<ResultBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getShopInfo()
        fun renewContract()
        fun getCommentTag()
        fun getComment(id: String, page: Int)
    }
}
