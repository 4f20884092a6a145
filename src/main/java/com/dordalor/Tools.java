/*
 * Loads one still frame of a video into an ImageView with Glide, asking for the frame nearest the
 * given time. It attaches a transformation that hands the bitmap back unchanged but adds its own
 * bytes to Glide's disk cache key.
 */
package com.dordalor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

public class Tools {

    public static void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {
        // The frame time is given in microseconds.
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        // OPTION_CLOSEST asks MediaMetadataRetriever for the frame nearest the time, even when
        // that frame is not a sync frame.
        requestOptions.set(VideoBitmapDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                // The frame is returned as decoded, with no crop or resize, whatever outWidth and
                // outHeight are.
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    // The key part is the package name plus a fixed suffix, so it is the same for
                    // every frame this method loads. An encoding failure is only printed.
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Glide decodes off the main thread and binds the request to the context's lifecycle.
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }
}
