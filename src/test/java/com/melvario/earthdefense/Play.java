package com.melvario.earthdefense;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvario.physics.MyLabel;

import host.Host;
import host.ShadowGLSurfaceView;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowLooper;

/** What a player does to the running game, and a look at the renderers' private state. */
final class Play {

    /** The named field of the object's class or of a superclass, made accessible. */
    private static Field find(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, String name) {
        try {
            return (T) find(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object object, String name, Object value) {
        try {
            find(object, name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the GL view at a point given from the screen centre, y up, in pixels. */
    static void tap(Activity activity, float x, float y) {
        float sx = x + ShadowGLSurfaceView.WIDTH / 2f, sy = ShadowGLSurfaceView.HEIGHT / 2f - y;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0);
        Host.glView(activity).dispatchTouchEvent(down);
        Host.glView(activity).dispatchTouchEvent(up);
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Taps the play screen at a point of the game's world. */
    static void tapWorld(Activity activity, EarthDefenseGLRenderer game, float x, float y) {
        tap(activity, x / game.mGLWidth * game.mScreenWidth, y / game.mGLHeight * game.mScreenHeight);
    }

    /** Draws frames until the play screen shows, after Start is tapped on the title screen. */
    static EarthDefenseGLRenderer startGame(Activity activity) throws InterruptedException {
        Host.frames(activity, 100);
        MyLabel start = field(Host.gpu(activity).getRenderer(), "mStart");
        tap(activity, start.mX, start.mY);
        while (!(Host.gpu(activity).getRenderer() instanceof EarthDefenseGLRenderer)) Host.frames(activity, 100);
        Host.frames(activity, 100);
        return (EarthDefenseGLRenderer) Host.gpu(activity).getRenderer();
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.shadowMainLooper().idle();
    }
}
