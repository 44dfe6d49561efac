/*
 * Home screen network calls: each method is a thin wrapper that fetches one service endpoint and
 * applies NetworkScheduler.compose() before returning the Observable. The class has no fields, so
 * the calls are independent and their order is left to the presenter.
 */
package unnamed

import com.ixrotra.baselibrary.entity.BannerEntity
import com.ixrotra.baselibrary.entity.BusinessBean
import com.ixrotra.baselibrary.entity.LeaseNotifyBean
import com.ixrotra.baselibrary.entity.NewsEntity
import com.ixrotra.baselibrary.entity.StockNumBean
import com.ixrotra.baselibrary.entity.UnReadCountBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

class HomeModel {
    /**
     * time is the only argument sent to the business data endpoint.
     */
    fun getHomeBusiness(time: String): Observable<BaseResponse<BusinessBean>>{
        return RetrofitManager.service.getBusinessData(time)
            .compose(NetworkScheduler.compose())
    }

    fun getBanner(code: String, area_id: String): Observable<BaseResponse<List<BannerEntity>>>{
        return RetrofitManager.service.getBanner(code, area_id)
            .compose(NetworkScheduler.compose())
    }

    /**
     * Same service call as getBanner; only the code and area_id passed in decide which banner set
     * comes back.
     */
    fun getBolunsBanner(code: String, area_id: String): Observable<BaseResponse<List<BannerEntity>>>{
        return RetrofitManager.service.getBanner(code, area_id)
            .compose(NetworkScheduler.compose())
    }

    /**
     * Also delegates to service.getBanner, so a change to that endpoint affects all three banner
     * methods.
     */
    fun getActivityBanner(code: String, area_id: String): Observable<BaseResponse<List<BannerEntity>>>{
        return RetrofitManager.service.getBanner(code, area_id)
            .compose(NetworkScheduler.compose())
    }

    /**
     * Takes no arguments; like the other calls here, the list comes wrapped in BaseResponse.
     */
    fun getNewMessages(): Observable<BaseResponse<List<NewsEntity>>>{
        return RetrofitManager.service.getNewMessages()
            .compose(NetworkScheduler.compose())
    }

    fun getNewLease(): Observable<BaseResponse<List<LeaseNotifyBean>>>{
        return RetrofitManager.service.getNewLease()
            .compose(NetworkScheduler.compose())
    }

    fun getNeedSupply(): Observable<BaseResponse<StockNumBean>>{
        return RetrofitManager.service.getNeedSupply()
            .compose(NetworkScheduler.compose())
    }

    fun getUnReadCount(): Observable<BaseResponse<UnReadCountBean>>{
        return RetrofitManager.service.getUnReadCount()
            .compose(NetworkScheduler.compose())
    }

}
