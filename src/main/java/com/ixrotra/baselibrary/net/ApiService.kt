/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an RxJava stream that
 * performs its request when subscribed. Most paths are relative to the Retrofit base URL, while a
 * few use absolute URLs for an OAuth token endpoint, an OCR endpoint and a bundle download.
 * Replies are mostly parsed into BaseResponse wrapping a typed payload, but some yield a bare
 * ResultBean or a raw ResponseBody that callers parse themselves. getAuth calls an OAuth 2.0 token
 * endpoint, and idCard expects an access token as its access_token query parameter.
 */
package com.ixrotra.baselibrary.net

import com.ixrotra.baselibrary.entity.AppUpdateModel
import com.ixrotra.baselibrary.entity.ApplyStatusBean
import com.ixrotra.baselibrary.entity.AreaDataBean
import com.ixrotra.baselibrary.entity.ArticleEntity
import com.ixrotra.baselibrary.entity.AuthBean
import com.ixrotra.baselibrary.entity.BalanceDetailBean
import com.ixrotra.baselibrary.entity.Bank
import com.ixrotra.baselibrary.entity.BannerEntity
import com.ixrotra.baselibrary.entity.BaseBean
import com.ixrotra.baselibrary.entity.BusinessBean
import com.ixrotra.baselibrary.entity.BusinessDetailBean
import com.ixrotra.baselibrary.entity.CashLogBean
import com.ixrotra.baselibrary.entity.CodeInfo
import com.ixrotra.baselibrary.entity.CommentEntity
import com.ixrotra.baselibrary.entity.CommentTagBean
import com.ixrotra.baselibrary.entity.DrawEntity
import com.ixrotra.baselibrary.entity.IdCardBean
import com.ixrotra.baselibrary.entity.LeaseNotifyBean
import com.ixrotra.baselibrary.entity.MessageBean
import com.ixrotra.baselibrary.entity.MyAccountCardBean
import com.ixrotra.baselibrary.entity.NewsEntity
import com.ixrotra.baselibrary.entity.NoticeBean
import com.ixrotra.baselibrary.entity.PayOrderBean
import com.ixrotra.baselibrary.entity.SearchOrderEntity
import com.ixrotra.baselibrary.entity.SearchUserEntity
import com.ixrotra.baselibrary.entity.Splash
import com.ixrotra.baselibrary.entity.StockDetailBean
import com.ixrotra.baselibrary.entity.StockNumBean
import com.ixrotra.baselibrary.entity.UnReadCountBean
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.entity.UserInfoBean
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.entity.WalletBean

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, and each parameter's annotation
 * decides where its value goes. Path values replace the braced segment after URL encoding, Query
 * values are appended to the URL, and Field and FieldMap entries make up the urlencoded form body.
 * A List bound to a Field such as images[] or ids[] is sent as one repeated field per element, so
 * an empty list sends none. FieldMap rejects null values, and Any values in HashMap<String, Any>
 * are sent in their string form. downloadCount and slideADCloseLog return Flowable rather than
 * Observable.
 */
interface ApiService {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("sms")
    fun getCode(@Field("mobile") mobile: String,@Field("voice") voice: String):Observable<BaseResponse<BaseBean>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("apply")
    fun applyRegister(@FieldMap map: HashMap<String, Any>,@Field("tem_photos[]") images: List<String>):Observable<BaseResponse<ResultBean>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("mobile") mobile: String,@Field("password") password: String):Observable<BaseResponse<UserModel>>



    //获取预支付参数
    @GET("payment/{code}/{paymentNo}")
    fun getPayParams(@Path("code") code:String,@Path("paymentNo") paymentNo:String): Observable<ResponseBody>

    //获取热更新包
    @GET("https://bundle.example/bundle.php")
    fun updateJsBundle(): Observable<ResponseBody>

    //获取常量
    @GET("constants")
    fun getConstants(): Observable<ResponseBody>



    /***............申请入驻............................................................................................................................................***/

    /**
     * 申请注册状态
     */
    @POST("getApply")
    fun getApplyStatus():Observable<BaseResponse<ApplyStatusBean>>

    //获取地区数据
    @GET("linkageSearch")
    fun getArea(@Query("pid") pid: String,@Query("type") type: String):Observable<BaseResponse<List<AreaDataBean>>>

    /**
     * 获取百度Token
     */
    @GET("https://aip.baidubce.com/oauth/2.0/token")
    fun getAuth(@Query("grant_type") type: String,
                @Query("client_id") ak: String,
                @Query("client_secret") sk: String
    ):Observable<AuthBean>

    /**
     * 识别身份证
     */

    @FormUrlEncoded
    @POST("https://aip.baidubce.com/rest/2.0/ocr/v1/idcard")
    fun idCard(@Query("access_token") token: String,@Field("id_card_side") side: String,@Field("image") image: String):Observable<IdCardBean>



    /**
     * 上传图片
     */
    @POST("upload/image")
    fun uploadImg(@Body multipartBody: MultipartBody):Observable<BaseResponse<UploadBean>>



    /***........我的.....................................................................................................................................................***/

    /**
     * 自动登录架构
     */
    @GET("info")
    fun getUserInfo():Observable<BaseResponse<UserInfoBean>>
    /**
     * Posts to logout with no body and no form encoding. Unlike most calls here, it yields a bare
     * ResultBean rather than a BaseResponse, so callers read the reply directly as ResultBean. The
     * three password-reset calls and the pusher bind and unbind calls follow the same shape.
     */
    @POST("logout")
    fun logout():Observable<ResultBean>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("resetPassword")
    fun forgetPwd(@Field("mobile") mobile: String,@Field("code") code: String,@Field("password") password: String,@Field("password_repeat") passwordRepeat: String):Observable<ResultBean>

    /**
     * Posts to resetPasswordLogined. Unlike forgetPwd and resetPayPwd, it sends no code field,
     * only mobile and the two password fields. Both passwords are sent as given, and nothing here
     * checks that they match.
     */
    @FormUrlEncoded
    @POST("resetPasswordLogined")
    fun resetLoginPwd(@Field("mobile") mobile: String,@Field("password")password: String,@Field("password_repeat") passwordRepeat: String):Observable<ResultBean>


    /**
     * Sends the same four fields as forgetPwd (mobile, code, password, password_repeat) but to
     * resetPayPassword, and it likewise gets a bare ResultBean back.
     */
    @FormUrlEncoded
    @POST("resetPayPassword")
    fun resetPayPwd(@Field("mobile") mobile: String,@Field("code") code: String,@Field("password") password: String,@Field("password_repeat") passwordRepeat: String):Observable<ResultBean>

    /**
     * 退还保证金
     */
    @FormUrlEncoded
    @POST("bond_withdraw")
    fun bondWithDraw(@Field("amount") amount: String):Observable<BaseResponse<ResultBean>>

    /**
     * 提现记录
     */
    @GET("withdraw")
    fun withDrawRecord(@Query("page") page: Int):Observable<BaseResponse<List<DrawEntity>>>

    /**
     * Fetches one withdrawal record: id is substituted into withdraw/{id}, so an id of 42 requests
     * withdraw/42. withDrawRecord lists the same path page by page, and withDraw posts to the bare
     * path.
     */
    @GET("withdraw/{id}")
    fun withDrawRecordDetail(@Path("id") id: String):Observable<BaseResponse<DrawEntity>>

    /**提现时获取银行卡列表**/
    @GET("bank")
    fun getBankCardList(): Observable<BaseResponse<List<Bank>>>

    /**添加银行卡**/

    @FormUrlEncoded
    @POST("service/bankcard")
    fun addServiceBankCard(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<ResultBean>>
    /**
     * 删除银行卡
     */
    @DELETE("service/bankcard/{id}")
    fun deleteBankCard(@Path("id") id: String):Observable<BaseResponse<ResultBean>>
    /**
     * 获取银行卡列表
     */
    @GET("service/bankcard")
    fun getServiceBankCard(): Observable<BaseResponse<List<MyAccountCardBean>>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("withdraw")
    fun withDraw(@Field("bankcard_id") id: String, @Field("amount") amount: String,@Field("pay_password") pay_password: String):Observable<BaseResponse<ResultBean>>

    /**
     * 获取需补货的设备数量
     */
    @GET("need-supply-stock")
    fun getNeedSupply(): Observable<BaseResponse<StockNumBean>>

    /**
     * 获取最新未读消息数量
     */
    @GET("notify/message-count")
    fun getUnReadCount(): Observable<BaseResponse<UnReadCountBean>>

    /**
     * 首页banner
     */
    @GET("advert/adverts")
    fun getBanner(@Query("code") code: String, @Query("area_id") area_id: String): Observable<BaseResponse<List<BannerEntity>>>

    /**
     * 打开APP日志
     */
    @FormUrlEncoded
    @POST("download/count")
    fun downloadCount(@Field("channel") channel: String, @Field("machine_id")  id: String, @Field("app_type") app_type: Int): Flowable<ResultBean>

    /**
     * 开机广告slide/bootstrap
     */
    @GET("slide/bootstrap")
    fun slideBootstrap(): Observable<BaseResponse<Splash>>

    /**
     * 升级APP接口
     */
    @GET("app-version/4")
    fun appUpdate(): Observable<BaseResponse<AppUpdateModel>>

    /**
     * 关闭开机页广告日志记录
     */
    @FormUrlEncoded
    @POST("pop-log")
    fun slideADCloseLog(@Field("ids[]") ids: List<Int>): Flowable<BaseResponse<ResultBean>>


    /**
     * 押金服务是否需要重新签名
     */
    @POST("renew_contract")
    fun renewContract(): Observable<BaseResponse<ResultBean>>

    /**
     * Form POST to signOut with a bank card id and pay password, the same field pair withDraw
     * sends but without an amount. The reply is wrapped in BaseResponse, unlike the bare
     * ResultBean that logout returns.
     */
    @FormUrlEncoded
    @POST("signOut")
    fun signOut(@Field("bankcard_id") card_id: String, @Field("pay_password") pay_password: String): Observable<BaseResponse<ResultBean>>

    /**
     * 查询续租通知
     */
    @GET("new-lease-notify")
    fun getNewLease(): Observable<BaseResponse<List<LeaseNotifyBean>>>

    /***现金提现时间段记录**/
    @GET("giving_log/{type}")
    fun getGivingLog(@Path("type") type: String, @Query("limit") time: String, @Query("page") page: Int): Observable<BaseResponse<List<CashLogBean>>>

    /***充值记录**/
    @GET("recharge_log/{type}")
    fun getRechargeLog(@Path("type") type: String, @Query("limit") time: String, @Query("page") page: Int): Observable<BaseResponse<List<CashLogBean>>>

    /***交易记录***/
    @GET("balance/log")
    fun getBalanceLog(@Query("time") time: String, @Query("type") type: String, @Query("source") source: String, @Query("page") page: Int): Observable<BaseResponse<List<BalanceDetailBean>>>


    /**************************************************首页SITEM***********************************************************************************************************/

    /**
     * 自助下单
     */
    @FormUrlEncoded
    @POST("store")
    fun createPayOrder(@FieldMap map: HashMap<String, Any>): Observable<BaseResponse<PayOrderBean>>

    /**
     * 检查订单支付进度
     */
    @GET("qr-code/info")
    fun getCodeInfo(@Query("text") text: String): Observable<BaseResponse<CodeInfo>>

    /****************************************************************佣金项目***********************************************************/
    /**
     * 消息列表
     */
    @GET("notify/messages")
    fun message(@Query("page") page: Int): Observable<BaseResponse<List<MessageBean>>>

    /**
     * 系统公告
     */
    @GET("notify/sites")
    fun notice(@Query("page") page: Int): Observable<BaseResponse<List<NoticeBean>>>

    /**
     * Uses GET with the id as a path segment, so id 7 requests notify/message-read/7. No body or
     * query parameters are sent.
     */
    @GET("notify/message-read/{id}")
    fun message_read(@Path("id") id: String): Observable<BaseResponse<ResultBean>>

    /**
     * Same GET-with-path-id shape as message_read, but aimed at notify/site-read/{id}, the
     * counterpart of the notice list.
     */
    @GET("notify/site-read/{id}")
    fun notice_read(@Path("id") id: String): Observable<BaseResponse<ResultBean>>

    /**************URL的交易明细历史数据项目***************************************************************************/

    /**
     * 业务数据
     */
    @GET("business_data/home")
    fun getBusinessData(@Query("time") time: String): Observable<BaseResponse<BusinessBean>>

    /**
     * 核心数据
     */
    @GET("business_data/total")
    fun getTopBusinessData(): Observable<BaseResponse<BusinessBean>>

    /**
     * 业务明细
     */
    @GET("business/detail")
    fun getBusinessDetail(@Query("time") time: String, @Query("rent_type") rent_type: String, @Query("page") page: Int): Observable<BaseResponse<List<BusinessDetailBean>>>

    /**
     * 交易明细
     */
    @GET("income/detail")
    fun getInComeDetail(@Query("time") time: String, @Query("lease_type") lease_type: String, @Query("page") page: Int): Observable<BaseResponse<List<BalanceDetailBean>>>

    /**
     * 库存明细
     */
    @GET("stock-details/{type}")
    fun stockDetail(@Path("type") type: String, @Query("page") page: Int): Observable<BaseResponse<StockDetailBean>>

    /**************************************************个人中心的主要项目（个人数据）****************************************************************************************************************/

    /**
     * 个人数据
     */
    @GET("wallet")
    fun getMyWallet(): Observable<BaseResponse<WalletBean>>

    /*************************************************其他*****************************************************************************************************************************************/

    /**
     * 新手指南
     */

    @GET("article-show")
    fun getArticleById(@Query("id") id: String): Observable<BaseResponse<ArticleEntity>>

    /**
     * Returns the same ArticleEntity reply as getArticleById, but looks it up by a code string
     * instead of an id.
     */
    @GET("code-article")
    fun getArticleByCode(@Query("code") code: String): Observable<BaseResponse<ArticleEntity>>


    /**
     * 投诉列表
     */
    @GET("service-comment/{tag_id}")
    fun getComment(@Path("tag_id") tag_id: String, @Query("page") page: Int): Observable<BaseResponse<List<CommentEntity>>>

    /**
     * Takes no parameters and returns one CommentTagBean rather than a list, unlike getComment,
     * which is paged and keyed by a tag_id path segment.
     */
    @GET("service-comment-tags")
    fun getTags(): Observable<BaseResponse<CommentTagBean>>

    /**
     * 提交反馈
     */
    @FormUrlEncoded
    @POST("suggestion")
    fun submitFeedBack(@Field("title") title: String, @Field("content") content: String,@Field("images[]") images: List<String>): Observable<BaseResponse<ResultBean>>

    /**
     * Paged search over orders using a free-text key sent as the key query parameter. An empty key
     * is still sent, as key= with no value.
     */
    @GET("search-order")
    fun searchOrder(@Query("key") key: String, @Query("page") page: Int): Observable<BaseResponse<List<SearchOrderEntity>>>

    /**
     * Like searchOrder but for users and with no page parameter, so one call returns whatever list
     * the server sends.
     */
    @GET("search-user")
    fun searchUser(@Query("key") key: String): Observable<BaseResponse<List<SearchUserEntity>>>

    /**
     * Reads notify/notices with no paging, unlike message and notice, which both take a page
     * number.
     */
    @GET("notify/notices")
    fun getNewMessages(): Observable<BaseResponse<List<NewsEntity>>>


    /***........推送.............................................................................................................................................***/
    @FormUrlEncoded
    @POST("service/pusher")
    fun setUserPusher(@Field("target") target: String): Observable<ResultBean>

    /**
     * Reverse of setUserPusher: posts the same target field to service/unpusher and also returns a
     * bare ResultBean.
     */
    @FormUrlEncoded
    @POST("service/unpusher")
    fun unBind(@Field("target") target: String): Observable<ResultBean>
}
