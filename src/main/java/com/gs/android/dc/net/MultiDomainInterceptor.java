package com.gs.android.dc.net;

import com.gs.android.dc.api.APPContext;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When a request cannot reach its host, sends it again to each other data host in turn, keeping
 * its path and query. The last failure is thrown when no host answers.
 */
public class MultiDomainInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException first) {
            IOException last = first;
            List<String> hosts = APPContext.getInstance().getSchemaHostList().getSchemaHostList();
            for (String host : hosts) {
                HttpUrl base = HttpUrl.parse(host);
                if (base == null || base.host().equals(request.url().host()) && base.port() == request.url().port()) {
                    continue;
                }
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                try {
                    return chain.proceed(request.newBuilder().url(url).build());
                } catch (IOException e) {
                    last = e;
                }
            }
            throw last;
        }
    }
}
