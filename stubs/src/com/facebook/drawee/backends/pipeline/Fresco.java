// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco entry point.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Fresco's own image pipeline loads native libraries through SoLoader, which the JVM host cannot
 * load; SimpleDraweeView here loads through Glide instead, which sets itself up on first use.
 */
public class Fresco {
    private Fresco() {
    }

    /** Nothing to set up: there is no separate pipeline to start. */
    public static void initialize(Context context) {
    }
}
