/*
 * Declares the server endpoints that Retrofit turns into requests. Each relative path is appended
 * to the base URL set in ApiClient. A method returning Call sends nothing until execute() or
 * enqueue() is called, while a suspend method sends its request as soon as it is called. Paths
 * with braces take their last segment from the matching @Path argument, which Retrofit
 * URL-encodes.
 */
package com.cymezo.banshenphoto.api

import com.cymezo.banshenphoto.net.bean.AdverBean
import com.cymezo.banshenphoto.net.bean.AliPayBean
import com.cymezo.banshenphoto.net.bean.AppSwitchBean
import com.cymezo.banshenphoto.net.bean.BaseCode
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean
import com.cymezo.banshenphoto.net.bean.HomeHotSpecBean
import com.cymezo.banshenphoto.net.bean.HotSpecsBean
import com.cymezo.banshenphoto.net.bean.LinkBean
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.ManufactureDoneBean
import com.cymezo.banshenphoto.net.bean.MultiUpOriginalBean
import com.cymezo.banshenphoto.net.bean.OrderInfoEleBean
import com.cymezo.banshenphoto.net.bean.OrderListInfoEleBean
import com.cymezo.banshenphoto.net.bean.OrderStateEleBean
import com.cymezo.banshenphoto.net.bean.PhoneNumberBean
import com.cymezo.banshenphoto.net.bean.PlatformBean
import com.cymezo.banshenphoto.net.bean.ProblemBean
import com.cymezo.banshenphoto.net.bean.RpHeadPhoto
import com.cymezo.banshenphoto.net.bean.RpShapeBackground
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.RpShapeModels
import com.cymezo.banshenphoto.net.bean.RpShapeSerialNumber
import com.cymezo.banshenphoto.net.bean.RpShapeSpec
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.net.bean.SearchSpecKeyBean
import com.cymezo.banshenphoto.net.bean.SpecsGroupBean
import com.cymezo.banshenphoto.net.bean.Task
import com.cymezo.banshenphoto.net.bean.TaskCode
import com.cymezo.banshenphoto.net.bean.UpOriginalBean
import com.cymezo.banshenphoto.net.bean.UserIDBean
import com.cymezo.banshenphoto.net.bean.VersionBean
import com.cymezo.banshenphoto.net.bean.WechatPayBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 后台请求的具体 API, get 和 post 都走这里
 */
interface HttpService {

    /**
     * As a suspend call, it throws on a non-2xx status instead of returning an error response.
     */
    @GET("user_key")
    suspend fun getUserKey(): UserIDBean

    @GET("original_oss_url")
    fun getOriginalOssUrl(): Call<UpOriginalBean>

    /**
     * The body is sent as the caller builds it, with that body's own media type.
     */
    @POST("print_platform_picture_key")
    fun postPlatformPictureKey(@retrofit2.http.Body body: RequestBody): Call<PlatformBean>

    @GET("link_resources/{src_type}")
    fun getLinkResources(@Path("src_type") src_type: String): Call<LinkBean>

    /**
     * Sends exactly the same request as getLinkResources.
     */
    @GET("link_resources/{src_type}")
    fun getLinkResourcesAgain(@Path("src_type") src_type: String): Call<LinkBean>

    /**
     * Sends exactly the same request as postPlatformPictureKey.
     */
    @POST("print_platform_picture_key")
    fun postPlatformPictureKeyRetry(@retrofit2.http.Body body: RequestBody): Call<PlatformBean>

    @GET("specs_group")
    fun getSpecsGroup(): Call<SpecsGroupBean>

    /**
     * The type argument goes into the query string, for example type=x gives adver?type=x.
     */
    @GET("adver")
    fun getAdver(@Query("type") type: String): Call<AdverBean>

    /**
     * The number is written as decimal text, so 3 becomes multi_make_oss_url/3.
     */
    @GET("multi_make_oss_url/{url_number}")
    fun getMultiOssUrl(@Path("url_number") urlNumber: Int): Call<MultiUpOriginalBean>

    @POST("ele_order")
    fun postEleOrder(@retrofit2.http.Body body: RequestBody): Call<ConfirmElectronicOrderBean>

    /**
     * The Kotlin default only applies to Kotlin callers, which send state=all when no value is
     * passed; Java callers must always pass a value.
     */
    @GET("multi_back_ele_order")
    fun orderListEle(@Query("state") state: String = "all"): Call<OrderListInfoEleBean>

    @GET("hot_specs")
    fun getHotSpecs(): Call<HotSpecsBean>

    @GET("hot_specs_app")
    fun getHomeHotSpecs(): Call<HomeHotSpecBean>

    @GET("problem/{problem_type}")
    fun getProblem(@Path("problem_type") problemType: String): Call<ProblemBean>

    @GET("phonenumber")
    fun getPhoneNumber(): Call<PhoneNumberBean>

    /**
     * The keyword is encoded, so a slash in it is sent as %2F instead of adding a path level.
     */
    @GET("specs/{keyword}")
    fun searchSpecsByKeyword(@Path("keyword") keyword: String): Call<SearchSpecKeyBean>

    /**
     * The numeric id is written into the path as text.
     */
    @GET("specs_by_id/{spec_id}")
    fun getSpecById(@Path("spec_id") specId: Int): Call<SearchSpecIdBean>

    @GET("clothes")
    fun getClothes(): Call<ClothesBean>

    /**
     * 检查软件版本
     */
    @GET("version_check")
    fun getVersion(): Call<VersionBean>

    /**
     * 删除订单
     */
    @GET("delete_ele_order/{order_id}")
    fun deleteEleOrder(@Path("order_id") orderId: String): Call<BaseCode>

    /**
     * Takes an order id and returns data for starting that order's Alipay payment.
     */
    @GET("alipay/{order_id}")
    fun getAlipay(@Path("order_id") orderId: String): Call<AliPayBean>

    /**
     * Takes an order id, like getAlipay, and returns the data for a WeChat payment.
     */
    @GET("wechat_pay/{order_id}")
    fun getWechatPay(@Path("order_id") orderId: String): Call<WechatPayBean>

    /**
     * 查询ele_order的单个制作状态
     */
    @GET("order_state/{order_id}")
    fun getOrderState(@Path("order_id") orderId: String): Call<OrderStateEleBean>

    /**
     * 查询ele_order的单个订单详情
     */
    @GET("multi_back_ele_order/{order_id}")
    fun getEleOrderInfo(@Path("order_id") orderId: String): Call<OrderInfoEleBean>

    /**
     * The Task result is the answer to the upload, not the finished cutout.
     */
    @POST("cutout_beauty_cut/async")
    fun postCutoutAsync(@retrofit2.http.Body body: RequestBody): Call<Task>

    /**
     * Returns the same ManufactureBean type as createManufacture, looked up by the task id in the
     * path.
     */
    @GET("cutout_beauty_cut/async/{task_id}")
    fun getAsyncCutoutResult(@Path("task_id") taskId: String): Call<ManufactureBean>

    /**
     * 数码证照上传照片
     */
    @POST("body/pic")
    fun postBodyPic(@retrofit2.http.Body body: RequestBody): Call<RpShapeImage>

    /**
     * 数码证照联合上传照片
     */
    @POST("body/pic/refer")
    fun postBodyPicRefer(@retrofit2.http.Body body: RequestBody): Call<RpHeadPhoto>

    /**
     * 获取数码证照规格
     */
    @GET("body/specs")
    fun getBodySpecs(): Call<RpShapeSpec>

    /**
     * 数码证照类别
     */
    @GET("body/models")
    fun getBodyModels(): Call<RpShapeModels>

    /**
     * 数码形象背景色
     */
    @GET("body/background")
    fun getBodyBackground(): Call<RpShapeBackground>

    /**
     * 数码形象证件照：序列号
     */
    @POST("body/serial_number")
    fun postBodySerialNumber(@retrofit2.http.Body body: RequestBody): Call<RpShapeSerialNumber>

    /**
     * 数码证照：申请制作
     */
    @POST("cutout_beauty_cut")
    fun createManufacture(@retrofit2.http.Body body: RequestBody): Call<ManufactureBean>

    /**
     * 数码证照：制作状态的返回接口
     */
    @POST("cutout_beauty_cut/serial_number")
    fun postCutoutSerialNumber(@retrofit2.http.Body body: RequestBody): Call<ManufactureDoneBean>

    /**
     * Sends a POST with an empty body. As a suspend call, it throws on a non-2xx status.
     */
    @POST("user/cancellation")
    suspend fun cancelUser(): BaseCode

    /**
     * 绑定邮箱，并通知后台发送订单
     */
    @POST("email/{order_id}")
    fun sendEmail(@Path("order_id") orderId: String,
                  @retrofit2.http.Body body: RequestBody): Call<BaseCode>

    /**
     * 用户反馈
     */
    @POST("feedback")
    fun postFeedback(@retrofit2.http.Body body: RequestBody): Call<BaseCode>

    /**
     * Answers with a TaskCode, not with the file contents.
     */
    @GET("personal_info/excel")
    fun getPersonalInfoExcel(): Call<TaskCode>

    /**
     * As a suspend call, it throws on HTTP errors, so callers must catch these.
     */
    @GET("app_switch")
    suspend fun getAppSwitch(): AppSwitchBean
}
