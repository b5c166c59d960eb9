// Stand-in for the device around the game under Robolectric: it launches the app through its
// launcher intent, gives the media player a clip for every sound, and draws the current GL view
// frame by frame with real time passing, handling the main thread's messages between frames.
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {

    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(main, launcher).setup();
    }

    /** The GL view now showing in the activity, or null. */
    public static GLSurfaceView glView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static GLSurfaceView find(View view) {
        if (view instanceof GLSurfaceView) return (GLSurfaceView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GLSurfaceView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static ShadowGLSurfaceView gpu(Activity activity) {
        return Shadow.extract(glView(activity));
    }

    /** Draws frames of whatever view is showing for the given real time. */
    public static void frames(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            gpu(activity).drawFrame();
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(15);
        } while (System.currentTimeMillis() < end);
    }
}
