// Stands in for com.google.android.gms.common.api.Api (Play services client library): an API handed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
