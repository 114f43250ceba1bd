// Stands in for Fresco's entry point (com.facebook.fresco:fresco 0.9.0; see SimpleDraweeView for
// why Fresco is not used). There is no image pipeline to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private Fresco() {
    }

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
