// Stand-in for Google Play services' AdvertisingIdClient (outside SDK, not rebuilt): the id comes from the setting stub.google.adid; with none set, no id is available.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = System.getProperty("stub.google.adid");
        if (id == null) {
            throw new IOException("advertising id not available");
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
