package com.gs.android.dc.net;

import com.gs.android.dc.domain.model.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds a request from a full URL: GET sends the parameters in the query, POST as a form body.
 */
public class RequestBuilder {
    private String baseUrl;
    private HttpMethod method = HttpMethod.GET;
    private final Map<String, String> parameters = new HashMap<>();

    public RequestBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RequestBuilder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestBuilder parameters(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        return this;
    }

    public Request build() {
        HttpUrl url = HttpUrl.get(baseUrl);
        if (method == HttpMethod.POST) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
            return new Request.Builder().url(url).post(body.build()).build();
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }
}
