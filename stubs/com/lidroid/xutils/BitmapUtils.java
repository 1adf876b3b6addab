/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry here serves: only the
 * members that the app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

    /**
     * The context is ignored and nothing is cached in this stub; xUtils' BitmapUtils keeps loaded
     * bitmaps in a memory and disk cache.
     */
    public BitmapUtils(Context context) {
    }

    /**
     * Loads the image off the main thread and sets it on the view there; a failed load leaves the
     * view as it is.
     */
    public void display(final ImageView view, final String url) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // nothing to show
                }
            }
        }).start();
    }
}
