/*
 * Exposes a player view to React Native as RNTVideoView, sized to fill its parent. Setting the url
 * prop passes the address to the view and makes a tap on it open the full player activity for the
 * same address.
 */
package com.dordalor.rn.view;

import android.view.View;
import android.view.ViewGroup;

import com.dordalor.player.PlayerActivity;
import com.dordalor.player.PlayerShowView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNTVideoView extends ViewGroupManager<PlayerShowView> {


    @Override
    protected PlayerShowView createViewInstance(ThemedReactContext reactContext) {
        PlayerShowView playerShowView = new PlayerShowView(reactContext);
        playerShowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return playerShowView;
    }

    @Override
    public String getName() {
        return "RNTVideoView";
    }

    @ReactProp(name = "url")
    public void setUrl(final PlayerShowView playerShowView, final String url) {

        playerShowView.setUrl(url);

        // Each url change installs a new listener that replaces the previous one, so a tap always
        // launches the url most recently set.
        playerShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.actionLaunch(playerShowView.getContext(),url,"");
            }
        });
    }

}
