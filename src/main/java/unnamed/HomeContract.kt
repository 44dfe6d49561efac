/*
 * MVP contract for the home screen: eight presenter requests each pair with one view callback. The
 * three banner requests share parameters and result type but report through separate callbacks, so
 * the view can tell them apart.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.BannerEntity
import com.ixrotra.baselibrary.entity.BusinessBean
import com.ixrotra.baselibrary.entity.LeaseNotifyBean
import com.ixrotra.baselibrary.entity.NewsEntity
import com.ixrotra.baselibrary.entity.StockNumBean
import com.ixrotra.baselibrary.entity.UnReadCountBean
import com.ixrotra.baselibrary.net.BaseResponse

interface HomeContract {
    interface View: IBaseView {
        /**
         * time is handed back with the result, so the view can match a response to the time it
         * asked for.
         */
        fun homeBusinessResult(result: BaseResponse<BusinessBean>, time: String)
        fun getBannerResult(result: BaseResponse<List<BannerEntity>>)
        fun getBolunsBannerResult(result: BaseResponse<List<BannerEntity>>)
        fun getActivityBannerResult(result: BaseResponse<List<BannerEntity>>)
        fun getNewMessagesResult(result: BaseResponse<List<NewsEntity>>)
        fun getNewLeaseResult(result: BaseResponse<List<LeaseNotifyBean>>)
        fun getNeedSupplyResult(result: BaseResponse<StockNumBean>)
        fun getUnReadCountResult(result: BaseResponse<UnReadCountBean>)
    }

    interface Presenter: IPresenter<View> {
        fun getHomeBusiness(time: String)
        fun getBanner(code: String, area_id: String)
        fun getBolunsBanner(code: String, area_id: String)
        fun getActivityBanner(code: String, area_id: String)
        /**
         * getNewMessage pairs with getNewMessagesResult; the model method it maps to is named
         * getNewMessages.
         */
        fun getNewMessage()
        fun getNewLease()
        fun getNeedSupply()
        fun getUnReadCount()
    }
}
