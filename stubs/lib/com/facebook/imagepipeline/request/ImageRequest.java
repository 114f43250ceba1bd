// Stands in for Fresco's ImageRequest (com.facebook.fresco:imagepipeline 0.9.0; see SimpleDraweeView for
// why Fresco is not used): the URI of an image to show.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
