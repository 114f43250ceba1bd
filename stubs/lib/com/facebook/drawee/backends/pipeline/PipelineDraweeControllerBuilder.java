// Stands in for Fresco's PipelineDraweeControllerBuilder (com.facebook.fresco:fresco 0.9.0; see SimpleDraweeView for why Fresco is
// not used): builds a controller for the request's URI.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private Uri uri;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        uri = request.getSourceUri();
        return this;
    }

    /** Fresco reuses the old controller's state; a URI holder has none to reuse. */
    public PipelineDraweeControllerBuilder setOldController(AbstractDraweeController oldController) {
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(uri);
    }
}
