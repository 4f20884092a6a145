/*
 * Exposes a long-image view to React Native as RNTAndroidImageView, each instance filling its
 * parent. Setting the url prop opens a stream and hands it to the view: the literal value xieyi
 * loads a bundled asset, and any other value is parsed as a URI and opened through the content
 * resolver. Any stream opened is closed before setUrl returns.
 */
package com.dordalor.rn.view;

import android.net.Uri;
import android.view.ViewGroup;

import com.dordalor.image.LongPicView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.io.IOException;
import java.io.InputStream;

public class RNTLongImageView extends ViewGroupManager<LongPicView> {

    @Override
    protected LongPicView createViewInstance(ThemedReactContext reactContext) {
        LongPicView showImageView = new LongPicView(reactContext);
        showImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return showImageView;
    }

    @Override
    public String getName() {
        return "RNTAndroidImageView";
    }

    @ReactProp(name = "url")
    public void setUrl(final LongPicView longPicView, final String url) {


        InputStream is = null;
        try {
            // Stays empty unless the url names a file, as the bundled asset and a content URI have no
            // file path.
            String filePath = "";
            // The literal is matched before URI parsing, so this value never reaches the content
            // resolver.
            if ("xieyi".equals(url)) {
                is = longPicView.getContext().getAssets().open("xieyi.png");
            } else {
                Uri uri = Uri.parse(url);
                if ("file".equals(uri.getScheme())) {
                    filePath = uri.getPath();
                }
                is = longPicView.getContext().getContentResolver().openInputStream(uri);
            }
            // openInputStream may return null, and then the view is left unchanged.
            if (is != null) {

                longPicView.setImageSource(is, filePath);
            }
        } catch (IOException e) {
            // A missing asset or unreadable URI is only logged, and the view keeps whatever it
            // showed before.
            e.printStackTrace();
        } finally {
            // Because the stream is closed here, setImageSource has to read what it needs during
            // the call and not later.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
