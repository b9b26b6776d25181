// Stand-in for the SDK's backend server: feature flags, the location service and a static file host (images, downloads).
package com.quavenor.backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feature-flag host answers the flags it holds (none until set). The location service places
 * a caller of this machine where the machine's own locale and time zone put it. /files serves the
 * files of {@link #filesDir()} by name.
 */
public final class LibsApi {

    private static final Map<String, String> FEATURE_FLAGS = new ConcurrentHashMap<>();

    private LibsApi() {
    }

    static void register() {
        Backend.route("/sdk-hot-deploy/featureFlag/client/config", call -> {
            call.require("app_id");
            return new LinkedHashMap<String, Object>(FEATURE_FLAGS);
        });
        Backend.route("/sdk/api/location", call -> location());
        Backend.route("/files", LibsApi::file);
    }

    /**
     * Sets a flag that the feature-flag host answers from now on (in the class loader that
     * started the server).
     */
    public static void setFeatureFlag(String key, String value) {
        FEATURE_FLAGS.put(key, value);
    }

    /**
     * The directory that /files?name=... serves: the system property backend.files, else
     * sirius-backend-files in the temp directory.
     */
    public static File filesDir() {
        return new File(System.getProperty("backend.files",
                new File(System.getProperty("java.io.tmpdir"), "sirius-backend-files").getPath()));
    }

    private static Object location() throws Backend.Fail {
        String country = Locale.getDefault().getCountry();
        if (country.isEmpty()) {
            throw new Backend.Fail(Errors.BAD_PARAM, "The location of this address is unknown.");
        }
        String zone = TimeZone.getDefault().getID();
        boolean region = zone.contains("/") && !zone.startsWith("Etc/");
        String city = region ? zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' ') : "";
        return Backend.map("country", country, "province", "", "city", city, "cityCode", "");
    }

    private static Object file(Backend.Call call) throws Backend.Fail {
        String name = call.require("name");
        File file = new File(filesDir(), name);
        if (!file.isFile()) {
            return new Backend.Raw(404, "text/plain", new byte[0]);
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new Backend.Raw(200, type, bytes);
        } catch (IOException e) {
            return new Backend.Raw(500, "text/plain", new byte[0]);
        }
    }
}
