// Stand-in for the helpdesk SDK's obfuscated HTTP helper net.garrimex.core.net.http.util.a_2 (bodies and status checks for logging).
package net.garrimex.core.net.http.util;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class a_2 {

    /**
     * The request body's bytes; empty when it has none.
     */
    public static byte[] a(Request request) throws IOException {
        if (request.body() == null) {
            return new byte[0];
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readByteArray();
    }

    /**
     * The response body's text, read without consuming it.
     */
    public static String a(Response response) throws IOException {
        if (response.body() == null) {
            return "";
        }
        return response.peekBody(Long.MAX_VALUE).string();
    }

    /**
     * Whether the response has a body with content.
     */
    public static boolean b(Response response) {
        return response.body() != null && response.body().contentLength() != 0;
    }

    /**
     * Whether the response status is 2xx.
     */
    public static boolean c(Response response) {
        return response.isSuccessful();
    }

    /**
     * Whether the request went over HTTPS.
     */
    public static boolean c(Request request) {
        return request.isHttps();
    }
}
