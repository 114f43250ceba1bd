// Stands in for com.google.android.gms.common.api.ResultCallback (Play services client library).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
