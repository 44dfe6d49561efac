package com.evlador.service.utils

import com.alibaba.fastjson.JSONException
import com.google.gson.JsonParseException
import com.ixrotra.baselibrary.net.exception.ApiException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a failed request into the message a view shows, and sets errorCode to go with it: the
 * backend's own message and code, or what went wrong on the way.
 */
object ExceptionHandle {
    const val UNKNOWN_ERROR = 1000
    const val NETWORK_ERROR = 1001
    const val SERVER_ERROR = 1002
    const val PARSE_ERROR = 1003

    var errorCode = UNKNOWN_ERROR

    fun handleException(e: Throwable): String {
        val message: String
        when (e) {
            is ApiException -> {
                errorCode = e.code
                message = e.message ?: ""
            }
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorCode = NETWORK_ERROR
                message = "网络连接异常，请检查网络"
            }
            is HttpException -> {
                errorCode = SERVER_ERROR
                message = "服务器异常(" + e.code() + ")"
            }
            is JsonParseException, is JSONException, is ParseException, is IllegalStateException -> {
                errorCode = PARSE_ERROR
                message = "数据解析异常"
            }
            else -> {
                errorCode = UNKNOWN_ERROR
                message = "未知错误"
            }
        }
        return message
    }
}
