// Stand-in for the GPU side of GLSurfaceView: no GL thread. The renderer runs on the calling
// thread, a frame at a time, on StubGL; queued events run before the frame they precede.
package host;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    public static final int WIDTH = 480, HEIGHT = 800;

    private final GL10 mGL = StubGL.create();
    private final List<Runnable> mEvents = new ArrayList<>();
    private GLSurfaceView.Renderer mRenderer;
    private boolean mHasSurface;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        mEvents.add(event);
    }

    @Implementation
    protected void onPause() {
        mHasSurface = false;
    }

    @Implementation
    protected void onResume() {}

    public GLSurfaceView.Renderer getRenderer() {
        return mRenderer;
    }

    public void drawFrame() {
        if (!mHasSurface) {
            mHasSurface = true;
            mRenderer.onSurfaceCreated(mGL, null);
            mRenderer.onSurfaceChanged(mGL, WIDTH, HEIGHT);
        }
        List<Runnable> events = new ArrayList<>(mEvents);
        mEvents.clear();
        for (Runnable event : events) event.run();
        mRenderer.onDrawFrame(mGL);
    }
}
