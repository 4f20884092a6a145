/*
 * Shows a preview frame of a video. The constructors chain into one that inflates
 * layout_player_show into this view and looks up its image view. setUrl stores the address and has
 * Tools load a frame into that image view.
 */
package com.dordalor.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordalor.R;
import com.dordalor.Tools;

public class PlayerShowView extends FrameLayout {

    private ImageView ivShow;
    private String url;

    public PlayerShowView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setUrl(String url) {
        this.url = url;
        // A frame time of 1 microsecond asks for the frame closest to the very start of the video.
        Tools.loadVideoScreenshot(getContext(), url, ivShow, 1);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_player_show, this);
        ivShow = findViewById(R.id.iv_show);
    }
}
