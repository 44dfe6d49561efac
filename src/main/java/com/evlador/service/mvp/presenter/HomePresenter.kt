/*
 * Each method passes its arguments to a HomeModel and hands the returned Observable to the shared
 * request helper. That helper shows and dismisses loading, reports errors to the view, and
 * registers the disposable with the presenter. The lambda sends the value to the matching view
 * callback. Calls are independent, so several can be in flight at once, each ending in its own
 * callback.
 */
package com.evlador.service.mvp.presenter

import com.ixrotra.baselibrary.base.BasePresenter

import unnamed.HomeContract
import unnamed.HomeModel

/**
 * Presenter for the home dashboard. The dashboard fires its requests together, and each answers
 * through its own callback.
 */
class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Created on the first request and reused for the life of the presenter.
     */
    private val homeModel by lazy { HomeModel() }

    /**
     * The time argument goes back to the view with the result, so a view that asks for several
     * times can match each answer to its time.
     */
    override fun getHomeBusiness(time: String) =
        request(homeModel.getHomeBusiness(time)) { view, t -> view.homeBusinessResult(t, time) }

    override fun getBanner(code: String, area_id: String) =
        request(homeModel.getBanner(code, area_id)) { view, t -> view.getBannerResult(t) }

    override fun getBolunsBanner(code: String, area_id: String) =
        request(homeModel.getBolunsBanner(code, area_id)) { view, t -> view.getBolunsBannerResult(t) }

    override fun getActivityBanner(code: String, area_id: String) =
        request(homeModel.getActivityBanner(code, area_id)) { view, t -> view.getActivityBannerResult(t) }

    /**
     * Takes no arguments, like the three calls after it.
     */
    override fun getNewMessage() = request(homeModel.getNewMessages()) { view, t -> view.getNewMessagesResult(t) }

    override fun getNewLease() = request(homeModel.getNewLease()) { view, t -> view.getNewLeaseResult(t) }

    override fun getNeedSupply() = request(homeModel.getNeedSupply()) { view, t -> view.getNeedSupplyResult(t) }

    override fun getUnReadCount() = request(homeModel.getUnReadCount()) { view, t -> view.getUnReadCountResult(t) }
}
