/*
 * Produces a UUID-form device identifier that stays the same across launches. The first
 * construction in a process loads it from the "config" preferences file, or derives it and saves
 * it there. Later constructions and getDeviceId just return the value cached in the static field.
 */
package com.zalredor.sase.anutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceId {
    protected static final String DEVICE_ID_KEY = "device_id";
    /**
     * Static, so every instance shares one value once any instance has filled it.
     */
    private static String deviceId = null;

    public DeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (deviceId == null) {
            String id = sp.getString(DEVICE_ID_KEY, null);
            if (id != null) {
                deviceId = id;
            } else {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    // For one specific ANDROID_ID value, the code uses the telephony device id
                    // instead, or a random UUID if that id is null. Name-based UUIDs are
                    // deterministic: the same id bytes always give the same UUID.
                    if ("9774d56d682e549c".equals(androidId)) {
                        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        UUID uuid = (deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID());
                        DeviceId.deviceId = uuid.toString();
                    } else {
                        DeviceId.deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    }
                } catch (Exception e) {
                    // Any exception here, such as a denied telephony read or a null ANDROID_ID,
                    // falls back to a random UUID. Saving that UUID below keeps later launches
                    // stable.
                    deviceId = UUID.randomUUID().toString();
                }
                sp.edit().putString(DEVICE_ID_KEY, deviceId).apply();
            }
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
