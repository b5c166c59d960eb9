/*
 * Activity that hosts the game and swaps between a title-screen renderer and a game renderer, each
 * wrapped in a new MelvarioGLView. Renderers are given mHandler and post messages whose what value
 * is one of the GAME_STATE constants; the handler switches views or starts other screens
 * accordingly. Every view switch goes through setView, which replaces the content and re-adds the
 * shared ad banner on top. A running game renderer is written to the saved-instance bundle as a
 * parcelable and rebuilt in onCreate. Ad listener callbacks record that an ad arrived and notify
 * the game renderer.
 */
package com.melvario.earthdefense;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.melvario.legal.Legal;
import com.melvario.physics.MelvarioGLView;

public class EarthDefenseMain
extends Activity
implements AdListener
{

    public EarthDefenseGLRenderer mGameRender;

    /**
     * Static, so it outlives the activity; onCreate overwrites it from the Legal check before any
     * view is set.
     */
    public static boolean mShowAds = true;
    // set once an ad has been received
    public static boolean mHasAd;

    // all the states the game can be in
    public static final int GAME_STATE_TITLE_SCREEN = 0x0;
    public static final int GAME_STATE_PLAYING = 0x1;
    public static final int GAME_STATE_OPTIONS = 0x2;
    public static final int GAME_STATE_ABOUT = 0x3;
    public static final int GAME_STATE_GAME_OVER = 0x4;

    // current state
    private int mGameState;

    // title screen renderer
    private TitleScreenRenderer mTitleScreenRenderer;

    // each time the view is switched, this is saved
    private MelvarioGLView mView;

    public static final Bundle mSaveBundle = new Bundle();

    /**
     * Does nothing when mShowAds is false. getAdViewBottomScreen attaches the banner with a null
     * listener, so the listener is set here afterwards. addContentView layers the banner over the
     * GL view that setContentView just installed.
     */
    private void addAdView() {
        if (mShowAds) {
            View v = AdUtils.getAdViewBottomScreen(EarthDefenseMain.this);
            addContentView(v, v.getLayoutParams());
            // set listener
            AdUtils.getAdViewInUse().setAdListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // turn on fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The result of this check alone decides whether ad banners are added for the rest of this
        // activity's life.
        mShowAds = Legal.checkLegal(this, "com.melvario.earthdefensepaid", 1);

        // if we're restoring from a save
        if (savedInstanceState != null && savedInstanceState.getBoolean("SAVED")) {
            // The keys SAVED and TEST must match those written in onSaveInstanceState. The
            // restored renderer lacks the context and handler, which cannot be parcelled, so they
            // are put back before it is used.
            mGameRender = (EarthDefenseGLRenderer) savedInstanceState.getParcelable("TEST");
            // restore objects that can't be parcelable
            mGameRender.setNonParcelables(this, mHandler);
            mGameState = GAME_STATE_PLAYING;

            // Passing true makes getGameView reuse the restored renderer instead of starting a new
            // game.
            setView(getGameView(true));

            // clear all unneeded objects
            savedInstanceState.clear();
        } else {
            // display the title screen first
            setView(getTitleView());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mView != null) {
            // sleep
            mView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // tell the game renderer it is resuming from a saved state
        if (mGameRender != null) mGameRender.mRestoringFromSave = true;

        if (mView != null) {
            // awake
            mView.onResume();
        }

        // Only set once a banner has been created; before that mHasAd keeps its last value.
        if (AdUtils.getAdViewInUse() != null) {
            mHasAd = AdUtils.getAdViewInUse().hasAd();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // only a running game is saved; it is restored in onCreate
        if (mGameRender != null) {
            outState.putBoolean("SAVED", true);
            outState.putParcelable("TEST", mGameRender);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (mGameState == GAME_STATE_PLAYING && keyCode == KeyEvent.KEYCODE_BACK) {
            // back button returns to the title screen
            mGameState = GAME_STATE_TITLE_SCREEN;
            // getTitleView drops mGameRender, so the current game is discarded. onResume is called
            // by hand because this view is created after the activity has already resumed.
            setView(getTitleView());
            mView.onResume();

            handled = true;
        } else if (mGameState == GAME_STATE_TITLE_SCREEN && keyCode == KeyEvent.KEYCODE_BACK) {
            // backPress returns true if the title screen consumed the key
            handled = mTitleScreenRenderer.backPress() || super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void setView(MelvarioGLView view) {
        // Called on every view switch, before the new view and its banner are attached.
        AdManager.setAllowUseOfLocation(true);

        // create a new view and set it to be the current view.
        mView = view;
        // setContentView removes everything previously shown, including the banner layout, which
        // is why addAdView runs after it.
        setContentView(view);

        addAdView();
    }

    private MelvarioGLView getGameView() {
        return getGameView(false);
    }

    private MelvarioGLView getGameView(boolean restoringState) {
        // mTitleScreenRenderer is cleared because onKeyDown only consults it while in the title
        // state.
        if (!restoringState) mGameRender = new EarthDefenseGLRenderer(EarthDefenseMain.this, mHandler);
        mTitleScreenRenderer = null;

        MelvarioGLView view = new MelvarioGLView(EarthDefenseMain.this, mGameRender);
        view.setKeepScreenOn(true);
        view.setFocusableInTouchMode(true);

        return view;
    }

    private MelvarioGLView getTitleView() {
        mTitleScreenRenderer = new TitleScreenRenderer(EarthDefenseMain.this, mHandler);

        MelvarioGLView view = new MelvarioGLView(EarthDefenseMain.this, mTitleScreenRenderer);
        mGameRender = null;
        view.setKeepScreenOn(true);
        view.setFocusableInTouchMode(true);

        return view;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries a GAME_STATE value. PLAYING builds a fresh game and resumes its
            // view. TITLE_SCREEN rebuilds the title view. OPTIONS opens settings without changing
            // mGameState. GAME_OVER only re-adds the banner over the current view. ABOUT and
            // unknown values are ignored.
            switch (msg.what) {
            case GAME_STATE_PLAYING:
                mGameState = msg.what;
                setView(getGameView());
                mView.onResume();
                break;
            case GAME_STATE_TITLE_SCREEN:
                mGameState = msg.what;
                setView(getTitleView());
                break;
            case GAME_STATE_OPTIONS:
                // start settings activity
                startActivity(new Intent(EarthDefenseMain.this, SettingsActivity.class));
                break;
            case GAME_STATE_GAME_OVER:
                addAdView();
                break;
            default:
            }
        }
    };

    public void onFailedToReceiveAd(AdView adView) {}
    public void onFailedToReceiveRefreshedAd(AdView adView) {}

    /**
     * Only a game renderer is notified; when the title renderer is active the arrival is just
     * recorded in mHasAd.
     */
    public void onReceiveAd(AdView adView) {
        mHasAd = true;
        // let the game renderer know an ad has arrived
        if (mView.mRenderer instanceof EarthDefenseGLRenderer) {
            ((EarthDefenseGLRenderer) mView.mRenderer).adReceived();
        }
    }

    public void onReceiveRefreshedAd(AdView arg0) {}
}
