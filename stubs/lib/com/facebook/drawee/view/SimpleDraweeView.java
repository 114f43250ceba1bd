// Stands in for Fresco's SimpleDraweeView (com.facebook.fresco:drawee 0.9.0). Fresco 0.9.0 cannot
// run under Robolectric: Fresco.initialize needs com.android.internal.util.Predicate, which the
// platform dropped long before SDK 35, and its image pipeline keeps fetched bytes in native memory
// (libmemchunk.so and friends, built for Android ABIs only). This is a plain ImageView showing the
// image at a URI: files and resources through ImageView, http(s) from the loopback host fetched in
// the background and decoded with BitmapFactory. Other hosts stay empty: nothing leaves this machine.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleDraweeView extends ImageView {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "SimpleDraweeView loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AbstractDraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(new AbstractDraweeController(uri));
    }

    public AbstractDraweeController getController() {
        return controller;
    }

    public void setController(AbstractDraweeController controller) {
        this.controller = controller;
        setImageDrawable(null);
        Uri uri = controller == null ? null : controller.getUri();
        if (uri == null)
            return;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (isLoopback(uri.getHost()))
                fetch(controller);
        } else {
            // ImageView decodes these on the calling thread, where Fresco decodes off the main
            // thread.
            super.setImageURI(uri);
        }
    }

    private static boolean isLoopback(String host) {
        return host != null && (host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]"));
    }

    /**
     * Unlike Fresco there is no cache: every bind fetches and decodes the image again.
     */
    private void fetch(final AbstractDraweeController requested) {
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(requested.getUri().toString()).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Like Fresco, a failed load leaves the view empty.
            }
            final Bitmap loaded = bitmap;
            if (loaded != null) {
                // The view may have been given another image meanwhile (a recycled row).
                MAIN.post(() -> {
                    if (controller == requested)
                        setImageBitmap(loaded);
                });
            }
        });
    }
}
