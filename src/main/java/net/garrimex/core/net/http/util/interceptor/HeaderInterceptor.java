/*
 * Copies each outgoing OkHttp request into a builder and adds headers before passing it down the
 * chain. X-EV depends on b.o, the bearer and X-AV headers depend on e.b_3, and sdkversion and
 * appId are always added.
 */
package net.garrimex.core.net.http.util.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import net.garrimex.common.b;
import net.garrimex.common.e;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (!b.o) {
            builder.addHeader("X-EV", "1.0");

        }
        // An empty or null e.b_3 skips both the bearer header and X-AV.
        if (!TextUtils.isEmpty(e.b_3)) {
            builder.addHeader("authentication", String.format("Bearer %s", e.b_3));
            builder.addHeader("X-AV", "1.0");
        }
        builder.addHeader("sdkversion", "6.0.6")
                .addHeader("appId", b.a);

        return chain.proceed(builder.build());
    }
}
