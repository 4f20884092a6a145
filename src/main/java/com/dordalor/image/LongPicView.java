/*
 * Cuts a tall image into horizontal strips and shows them one after another in a vertical
 * RecyclerView, so the picture never has to be decoded as one full bitmap. init runs in every
 * constructor: it measures the screen once and adds an empty list. setImageSource must then be
 * called to read the image bounds, decode each strip with a BitmapRegionDecoder into picArr and
 * attach the adapter. The adapter draws each strip at screen width, using the scale factor shared
 * by all strips.
 */
package com.dordalor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordalor.utils.ScreenUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LongPicView extends FrameLayout {

    private RecyclerView picList;
    /**
     * Holds the decoded strips from top to bottom. It is null until setImageSource runs.
     */
    private Bitmap[] picArr;
    /**
     * Screen width in pixels; every strip is drawn at this width.
     */
    private int width;
    /**
     * Screen width divided by the source image width, worked out again for each image.
     */
    private float scale = 1;
    /**
     * Visible screen height without the status and navigation bars. Each strip is this many source
     * pixels tall.
     */
    private int contentHeight;

    public LongPicView(@NonNull Context context) {
        super(context);
        init(context);
    }


    public LongPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongPicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        int screenHeight = ScreenUtil.getScreenHeight(context);
        int statusHeight = ScreenUtil.getStatusHeight(context);
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        width = ScreenUtil.getScreenWidth(context);
        contentHeight = screenHeight - statusHeight - navigationBarHeight;
        picList = new RecyclerView(context);
        // The list wraps its content and is centred horizontally.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        picList.setLayoutParams(layoutParams);
        picList.setLayoutManager(new LinearLayoutManager(context));
        addView(picList);
    }

    public void setImageSource (InputStream inputStream, String localUri) {
        // Marked so that the region decoder can read the stream again from its start.
        inputStream = new BufferedInputStream(inputStream);
        // The mark limit of Integer.MAX_VALUE lets reset go back to the start after the bounds
        // pass has read the whole stream.
        inputStream.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read here, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;
        // For example, a 1080-pixel-wide screen and a 540-pixel-wide image give a scale of 2.0.
        scale = width * 1.0f / picWidth;
        // This is ceiling division: a picHeight of 5000 with a contentHeight of 1920 gives 2 with
        // 1160 left over, so 3 strips.
        int size = picHeight % contentHeight == 0 ? picHeight / contentHeight : (picHeight / contentHeight + 1);
        picArr = new Bitmap[size];
        try {
            // 读取图片
            BitmapRegionDecoder decoder;
            // With no local path the buffered stream is rewound and read again. Otherwise the
            // decoder opens the file path itself.
            if (TextUtils.isEmpty(localUri)) {
                inputStream.reset();
                decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            } else {
                decoder = BitmapRegionDecoder.newInstance(localUri, false);
            }
            Rect rect;
            BitmapFactory.Options regionOptions = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, halving each strip's memory
            // compared with ARGB_8888.
            regionOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            for (int i = 0 ; i < size; i ++) {
                rect = new Rect();
                rect.left = 0;
                rect.top = i * contentHeight;
                rect.right = picWidth;
                // The last strip is clipped to the image. In the 5000-pixel example, strip 2 spans
                // 3840 to 5000 instead of 3840 to 5760.
                if ((i + 1) * contentHeight >= picHeight) {
                    rect.bottom = picHeight;
                } else {
                    rect.bottom = (i + 1) * contentHeight;
                }
                picArr[i] = decoder.decodeRegion(rect, regionOptions);
            }
            // The native decoder is released only after all strips are decoded.
            decoder.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the list gets an empty array and shows no rows.
            picArr = new Bitmap[0];
        }
        // Each call installs a new adapter over the current picArr.
        picList.setAdapter(new PicAdapter());
    }

    static class ViewHolder extends  RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class PicAdapter extends RecyclerView.Adapter<ViewHolder> {

        PicAdapter() {

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // The row height set in onBindViewHolder keeps the strip's aspect ratio, so
            // CENTER_CROP trims at most the fraction of a pixel lost when the height is cast to
            // int.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageView imageView = (ImageView)holder.itemView;
            Bitmap bitmap = picArr[position];
            // A 1160-pixel strip at scale 2.0 becomes a row 2320 pixels tall.
            int height = (int) (bitmap.getHeight() * scale);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return picArr.length;
        }
    }


}
