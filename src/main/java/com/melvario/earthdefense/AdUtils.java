/*
 * Keeps one shared ad banner view for the whole process and moves it into whichever container asks
 * for it. getAdView builds the banner lazily and sets its listener. addAdView detaches it from the
 * container it was last added to, then attaches it to the new one. getAdViewBottomScreen inflates
 * a bottom-of-screen layout and hosts the banner in its container. The two static fields stay in
 * step: the cached view is always a child of mViewGroup after addAdView.
 */
package com.melvario.earthdefense;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

/**
 * All AdMob specific operations go here
 * 
 */
public final class AdUtils {

    private static AdView mCachedAdView;
    private static ViewGroup mViewGroup;

    /**
     * The layout is inflated against a throwaway FrameLayout only so its root layout params are
     * produced; with attach set to false it is returned unparented for the caller to add.
     */
    public static final View getAdViewBottomScreen(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.ad_layout_bottom_screen, new FrameLayout(context), false);

        RelativeLayout adViewContainer = (RelativeLayout) v.findViewById(R.id.ad_container);
        addAdView(context, adViewContainer, null);

        return v;
    }

    public static void addAdView(Context context, ViewGroup viewGroup, AdListener l) {
        // A view can have only one parent, so the shared banner must be removed from its old
        // container before it is added to the new one.
        if (mViewGroup != null && mCachedAdView != null) {
            mViewGroup.removeView(mCachedAdView);
        }

        mViewGroup = viewGroup;
        mViewGroup.addView(getAdView(context, l));
    }

    public static AdView getAdViewInUse() {
        return mCachedAdView;
    }

    private static AdView getAdView(Context context, AdListener l) {
        if (mCachedAdView == null) {
            mCachedAdView = new AdView(context, null);

            ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCachedAdView.setLayoutParams(layParams);
            mCachedAdView.setKeywords(context.getResources().getString(R.string.admob_keywords));
            mCachedAdView.setFocusableInTouchMode(true);
        }

        // The listener is replaced on every call, including with null, so only the most recent
        // caller receives ad callbacks.
        mCachedAdView.setAdListener(l);
        return mCachedAdView;
    }
}
