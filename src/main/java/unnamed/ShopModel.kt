/*
 * Supplies the four shop requests as Observables, each taken from RetrofitManager.service and
 * passed through NetworkScheduler.compose(), with no state kept between calls.
 */
package unnamed

import com.ixrotra.baselibrary.entity.CommentEntity
import com.ixrotra.baselibrary.entity.CommentTagBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

class ShopModel {
    /**
     * Shop info comes from the same getUserInfo endpoint that WalletModel.getUserInfo uses, so
     * both return UserInfoBean.
     */
    fun getShopInfo(): Observable<BaseResponse<UserInfoBean>> {
        return RetrofitManager.service.getUserInfo().compose(NetworkScheduler.compose())
    }

    fun renewContract(): Observable<BaseResponse<ResultBean>> {
        return RetrofitManager.service.renewContract().compose(NetworkScheduler.compose())
    }

    fun getCommentTag(): Observable<BaseResponse<CommentTagBean>> {
        return RetrofitManager.service.getTags().compose(NetworkScheduler.compose())
    }

    fun getComment(id: String, page: Int): Observable<BaseResponse<List<CommentEntity>>> {
        // The id and page are passed unchecked and by position to getComment.
        return RetrofitManager.service.getComment(id, page).compose(NetworkScheduler.compose())
    }
}
