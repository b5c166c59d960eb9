/*
 * Unit tests of the GL helpers. They cover GLObjectManager packing several primitives into shared
 * vertex and texture buffers and handing those to GL, the 16.16 fixed-point conversion, and the
 * WaveFront loader's parsing and progress messages. A proxy GL10 keeps the arguments of the last
 * call to each method, so the buffers can be inspected without a GL context.
 */
package com.melvario.glutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvario.glutils.glprimitives.GLCube;
import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.glutils.glprimitives.GLWaveFrontObject;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GLUtilsTest {

    @Test
    public void objectManagerGivesEachObjectItsRangeInSharedBuffers() {
        GLTexturedSquare square = new GLTexturedSquare();
        GLPoint point = new GLPoint();
        GLCube cube = new GLCube();
        // The manager is static, so reset clears objects left over from earlier use before these
        // are added.
        GLObjectManager.reset();
        GLObjectManager.addObject(square);
        GLObjectManager.addObject(point);
        GLObjectManager.addObject(cube);
        GLObjectManager.initializeBuffers();

        // Each object starts where the previous one ends: the square's 6 vertices take 0..5, the
        // point takes 6, and the cube starts at 7.
        assertArrayEquals(new int[] {0, 6, 7}, new int[] {square.mFirst, point.mFirst, cube.mFirst});
        assertArrayEquals(new int[] {6, 1, 36}, new int[] {square.mCount, point.mCount, cube.mCount});

        Map<String, Object[]> calls = new HashMap<>();
        // The proxy returns null for every call and keeps only the latest arguments for each
        // method name.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> { calls.put(method.getName(), args); return null; });
        GLObjectManager.init(gl);
        // The fourth argument of the pointer calls is the buffer itself.
        IntBuffer vertices = (IntBuffer) calls.get("glVertexPointer")[3];
        IntBuffer textures = (IntBuffer) calls.get("glTexCoordPointer")[3];
        // 6 + 1 + 36 = 43 vertices, with three coordinates each.
        assertEquals(43 * 3, vertices.capacity());
        // The cube's first coordinate is at vertex 7, which is index 21.
        assertEquals(cube.mVertices[0], vertices.get(7 * 3));
        // texture coordinates stay two a vertex: the point's third value is dropped, the cube gets zeros
        assertEquals(43 * 2, textures.capacity());
        // The square's 12 texture values fill indices 0..11 unchanged.
        assertEquals(square.mTextures[11], textures.get(11));
        // 8 × 2 + 5 = 21 is the second value of vertex 10, which lies in the cube's range from
        // vertex 7.
        assertEquals(0, textures.get(8 * 2 + 5));
    }

    @Test
    public void fixedPointIsSixteenDotSixteen() {
        // 1 × 65536 = 65536, -0.5 × 65536 = -32768 and 2.5 × 65536 = 163840.
        assertEquals(65536, GLFixedMath.getFixed(1f));
        assertEquals(-32768, GLFixedMath.getFixed(-0.5f));
        assertEquals(163840, GLFixedMath.getFixed(2.5f));
    }

    @Test
    public void loaderReadsAFileAndReportsProgress() throws Exception {
        File obj = File.createTempFile("model", ".obj");
        // The file holds a single triangle with texture coordinates and one normal, eight lines in
        // all.
        Files.writeString(obj.toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nvt 0 0\nvt 1 0\nvt 0 1\nvn 0 0 1\nf 1/1/1 2/2/1 3/3/1\n");
        List<String> tasks = new ArrayList<>();
        List<Long> sizes = new ArrayList<>();
        // Collects the task name and file size of each progress message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                tasks.add(msg.getData().getString(WaveFrontLoader.CURRENT_TASK));
                sizes.add(msg.getData().getLong(WaveFrontLoader.FILE_SIZE));
            }
        };

        ArrayList<GLWaveFrontObject> objects = new WaveFrontLoader().load(obj.getPath(), handler);
        // Idling the main looper delivers the messages the loader posted.
        ShadowLooper.shadowMainLooper().idle();

        assertEquals(1, objects.size());
        GLWaveFrontObject triangle = objects.get(0);
        // Coordinates come out in fixed point, so 1 becomes 65536.
        assertArrayEquals(new int[] {0, 0, 0, 65536, 0, 0, 0, 65536, 0}, triangle.mVertices);
        assertArrayEquals(new int[] {0, 0, 65536, 0, 0, 65536}, triangle.mTextures);
        // The single normal (0, 0, 1) is repeated for each of the three vertices.
        assertArrayEquals(new int[] {0, 0, 65536, 0, 0, 65536, 0, 0, 65536}, triangle.mNormals);
        assertEquals("Init", tasks.get(0));
        // There is one "Parsing object" message for each of the file's eight lines.
        assertEquals(8, tasks.stream().filter("Parsing object"::equals).count());
        assertEquals("Done", tasks.get(tasks.size() - 1));
        // The last message reports the file's full length.
        assertEquals(obj.length(), (long) sizes.get(tasks.size() - 1));

        Files.writeString(obj.toPath(), "v 0 0 0\nf 1 2 3\n");
        // The face points at vertices 2 and 3, which the file does not define, and load returns
        // null. With no handler given, no progress is sent.
        assertNull(new WaveFrontLoader().load(obj.getPath(), null));
        obj.delete();
    }
}
