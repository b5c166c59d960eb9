// Stand-in for the ad service's view (the real ad SDK can't be had here): a plain grey bar that
// "receives an ad" as soon as it is attached to a window, telling its listener if one is set.
package com.admob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener mListener;
    private boolean mHasAd;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
        setMinHeight(48);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setKeywords(String keywords) {
        setContentDescription(keywords);
    }

    public boolean hasAd() {
        return mHasAd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasAd = true;
        if (mListener != null) mListener.onReceiveAd(this);
    }
}
