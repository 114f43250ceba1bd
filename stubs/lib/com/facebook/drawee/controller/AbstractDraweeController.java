// Stands in for Fresco's AbstractDraweeController (com.facebook.fresco:drawee 0.9.0; see SimpleDraweeView
// for why Fresco is not used): here only the URI a SimpleDraweeView is to show.
package com.facebook.drawee.controller;

import android.net.Uri;

public class AbstractDraweeController {
    private final Uri uri;

    public AbstractDraweeController(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
