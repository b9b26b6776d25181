/*
 * Logs each HTTP call after it has completed. The path, POST body, response body, status symbols
 * and headers are gathered and passed to GarriMexLog.json. Calls whose path is empty or ends in a
 * listed static-file extension are not logged. Any failure while building the log is printed and
 * swallowed, so the caller still receives the original response.
 */
package net.garrimex.core.net.http.util.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.utils.GarriMexLog;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Logs HTTP requests and responses.
 */
public final class LogInterceptor implements Interceptor {
    private String extractPath(HttpUrl httpUrl) {
        String base = httpUrl.scheme() + "://" + httpUrl.host();
        String target = httpUrl.toString().replace(base, "");
        if (target.contains("?")) {
            return " " + target.substring(0, target.indexOf("?"));
        } else if (shouldSkipLogging(target)) {
            return "";
        } else {
            return target;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent before any logging, so a failure in the try block below cannot stop
        // the call from going out.
        Response proceed = chain.proceed(request);
        try {
            String reqPath = extractPath(request.url());
            // Paths with a query bypass the extension check in extractPath, so it runs again here;
            // shouldSkipLogging trims the leading space first.
            if (!TextUtils.isEmpty(reqPath) && !shouldSkipLogging(reqPath)) {
                String aesBody = "";
                if ("POST".equals(request.method())) {
                    if (request.body() != null) {
                        MediaType mediaType = request.body().contentType();
                        // This is a substring test on the literal, so the subtype form-data, or
                        // any subtype that occurs inside that string, leaves the body unlogged.
                        if (mediaType != null && !"multipart/form-data".contains(mediaType.subtype())) {
                            byte[] bodyBytes = net.garrimex.core.net.http.util.a_2.a(request);
                            aesBody = net.garrimex.core.net.http.util.cypher.a_2.b(bodyBytes);
                            // Fall back to the raw body when the decoded text is not JSON
                            if (JsonHelper.getJsonObject(aesBody).length() == 0 && JsonHelper.getJsonArray(aesBody).length() == 0)
                                aesBody = new String(bodyBytes);
                        }
                    }
                }
                boolean isBinary = isBinaryBody(proceed, reqPath);
                String logOutResponse = isBinary ? "<binary body omitted>" : net.garrimex.core.net.http.util.a_2.a(proceed);
                String statusTag = buildStatusLine(request, proceed);
                String logLabel = String.format("%s %s", statusTag, request.url());
                JSONObject jsonObject = JsonHelper.getJsonObject();
                for (int i = 0; i < request.headers().size(); i++) {
                    String name = request.headers().name(i);
                    // Keep the bearer token out of the log
                    String value = "authentication".equalsIgnoreCase(name) ? "***" : TextUtils.join(", ", request.headers(name));
                    JsonHelper.put(jsonObject, name, value);
                }
                String headers = jsonObject.toString();
                GarriMexLog.json(logLabel, aesBody, headers, logOutResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proceed;
    }

    private boolean shouldSkipLogging(String path) {
        String trimmed = path.trim();
        String[] skipPatterns = new String[]{};
        for (String pattern : Arrays.asList(skipPatterns)) {
            if (pattern.contains(trimmed)) return true;
        }
        // Matches only when the path ends in one of the listed extensions, and the match is
        // case-sensitive. For example, /f/a.woff2 matches but /a.png/x and /a.PNG do not.
        return Pattern.compile(".*\\.(json|aiml|ini|jpg|jpeg|png|mp4|ttf|otf|woff|woff2)$").matcher(trimmed).matches();
    }

    /**
     * A response counts as binary when its path is a skipped static file, when its type is font,
     * image or video, or when its subtype names a font format. A missing body or content type
     * counts as text.
     */
    private boolean isBinaryBody(Response response, String path) {
        if (shouldSkipLogging(path)) return true;
        if (response == null || response.body() == null) return false;
        MediaType mediaType = response.body().contentType();
        if (mediaType == null) return false;
        String type = mediaType.type();
        String subtype = mediaType.subtype();
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(subtype)) return false;
        subtype = subtype.toLowerCase();
        return "font".equalsIgnoreCase(type)
                || "image".equalsIgnoreCase(type)
                || "video".equalsIgnoreCase(type)
                || subtype.contains("font")
                || subtype.contains("ttf")
                || subtype.contains("otf")
                || subtype.contains("woff");
    }

    /**
     * Builds a three-symbol tag from checks on the response, the request and the response again.
     * Each check shows a rocket when true and an exclamation mark when false.
     */
    private String buildStatusLine(Request request, Response response) {
        return String.format("%s%s%s",
                net.garrimex.core.net.http.util.a_2.c(response) ? "🚀" : "❗",
                net.garrimex.core.net.http.util.a_2.c(request) ? "🚀" : "❗",
                net.garrimex.core.net.http.util.a_2.b(response) ? "🚀" : "❗");
    }
}
