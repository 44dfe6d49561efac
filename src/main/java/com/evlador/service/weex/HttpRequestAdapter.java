/*
 * Sends Weex requests through one shared OkHttp client. sendRequest turns a WXRequest into an
 * OkHttp request, enqueues it and reports the outcome through the listener. A transport failure
 * gives status "-1" and the exception's message. Any HTTP answer, including non-2xx, gives its
 * status code and body bytes.
 */
package com.evlador.service.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Weex pages' HTTP requests (their bundles and their own calls), through OkHttp.
 */
public class HttpRequestAdapter implements IWXHttpAdapter {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        // A null method means GET. Upper-casing makes "post" and "POST" alike.
        String method = request.method == null ? "GET" : request.method.toUpperCase();
        // GET gets a null body, as OkHttp requires. Other methods get a form-encoded body, empty
        // when the request has none.
        RequestBody body = method.equals("GET") ? null
                : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), request.body == null ? "" : request.body);
        Request.Builder builder = new Request.Builder().url(request.url).method(method, body);
        if (request.paramMap != null) {
            // paramMap entries become headers, and header() replaces any earlier value of the same
            // name.
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse response = new WXResponse();
                // "-1" marks a failure with no HTTP status at all.
                response.statusCode = "-1";
                response.errorMsg = e.getMessage();
                listener.onHttpFinish(response);
            }

            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(resp.code());
                // The body is read whole into memory, and is an empty array when there is none.
                response.originalData = resp.body() != null ? resp.body().bytes() : new byte[0];
                listener.onHttpFinish(response);
            }
        });
    }
}
