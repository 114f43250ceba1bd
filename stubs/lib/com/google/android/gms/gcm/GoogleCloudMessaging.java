// Stands in for com.google.android.gms.gcm.GoogleCloudMessaging (Play services GCM client).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * The registration token is the SHA-1 of the package name and the sender ids, so the same app
     * and sender always get the same token; pushes for this device carry it as "deviceToken".
     */
    public String register(String... senderIds) throws IOException {
        // No network is used, so this never fails offline as the library's can.
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha1.digest((context.getPackageName() + ":" + String.join(",", senderIds))
                    .getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** "gcm" for a plain message, unless the push names another type. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
