// Stand-in for the MSA device-identifier SDK; see README.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Reports support at once, with OAID, VAID and AAID made from the device's ANDROID_ID.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new DeviceIdSupplier(String.valueOf(androidId)));
        return 0;
    }

    /**
     * Public, with the getters declared here: the caller looks them up on this class by reflection.
     */
    public static class DeviceIdSupplier implements IdSupplier {
        private final String androidId;

        DeviceIdSupplier(String androidId) {
            this.androidId = androidId;
        }

        private String make(String kind) {
            return UUID.nameUUIDFromBytes((kind + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public String getOAID() {
            return make("OAID");
        }

        @Override
        public String getVAID() {
            return make("VAID");
        }

        @Override
        public String getAAID() {
            return make("AAID");
        }
    }
}
