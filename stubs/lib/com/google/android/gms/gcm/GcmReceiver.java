// Stands in for com.google.android.gms.gcm.GcmReceiver (Play services GCM). Play services delivers
// a push as an ordered broadcast with the RECEIVE action and the data as string extras; the
// receiver hands it on to the app's service that takes that action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction()).setPackage(context.getPackageName());
        ResolveInfo handler = context.getPackageManager().resolveService(service, 0);
        if (handler == null)
            return;
        service.setClassName(context.getPackageName(), handler.serviceInfo.name);
        if (intent.getExtras() != null)
            service.putExtras(intent.getExtras());
        // Unlike the library's receiver, this holds no wake lock.
        context.startService(service);
    }
}
