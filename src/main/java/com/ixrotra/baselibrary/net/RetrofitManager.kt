package com.ixrotra.baselibrary.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.ixrotra.baselibrary.BuildConfig
import com.ixrotra.baselibrary.entity.UserModel
import com.ixrotra.baselibrary.net.exception.ApiException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

object RetrofitManager {

    /**
     * The backend's base URL: the setting "api.host" where one is given, else BuildConfig.API_HOST.
     * A given setting also takes the absolute URLs of ApiService (the OCR service), so that every
     * request goes to the host it names.
     */
    private val setting: String? = System.getProperty("api.host")
    private val baseUrl: String = setting ?: BuildConfig.API_HOST

    val service: ApiService by lazy {
        val gson = GsonBuilder()
            .registerTypeAdapter(JSONObject::class.java, JsonDeserializer { json, _, _ -> JSON.parseObject(json.toString()) })
            .create()
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder().url(toHost(chain.request().url()))
                // The session of the last login, also after a restart of the process
                val token = UserModel.getInstance()?.token ?: UserModel.getInstance()?.read()?.token
                if (token != null) builder.header("Authorization", "Bearer $token")
                chain.proceed(builder.build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StatusConverterFactory(GsonConverterFactory.create(gson)))
            .build()
            .create(ApiService::class.java)
    }

    @JvmName("serviceFn")
    fun getService(): ApiService = service

    private fun toHost(url: HttpUrl): HttpUrl {
        val base = HttpUrl.get(baseUrl)
        if (setting == null || url.host() == base.host()) return url
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
    }

    /**
     * A reply whose status is false reaches the subscriber's error path as an ApiException with
     * the reply's code and message.
     */
    private class StatusConverterFactory(private val gson: GsonConverterFactory) : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            val delegate = gson.responseBodyConverter(type, annotations, retrofit) ?: return null
            return Converter<ResponseBody, Any?> { body ->
                val result = delegate.convert(body)
                when {
                    result is BaseResponse<*> && !result.status -> throw ApiException(result.code, result.message ?: "")
                    result is ResultBean && result.status == false -> throw ApiException(result.code ?: 0, result.message ?: "")
                }
                result
            }
        }
    }
}
