/*
 * Animation tests run under Robolectric. They drive PhysObject and ExplosionAnimation through
 * advance calls and compare positions, rotation and radius with hand-computed values. They also
 * check that an Animation round-trips through a Parcel and can be written to a stream.
 */
package com.melvario.physics.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.melvario.glutils.glprimitives.GLPoint;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.PhysObject;

import host.StubGL;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    @Test
    public void framesPlayEveryDeltaAndALoopStartsAgainAtTheFirstFrame() {
        KeyFrame spin = new KeyFrame();
        spin.mDeltaPoint.mX = 10;
        spin.mDeltaPoint.mRotationVelocity.mZ = 10;
        spin.prepare(1);
        Animation animation = new Animation();
        animation.addKeyFrame(spin);
        animation.addKeyFrame(KeyFrameGenerator.getSimpleKeyFrame(0, 0, 0, 1));
        animation.mLoop = true;
        PhysObject object = new PhysObject(null, 0);
        object.mAnimation = animation;

        // both frames, then a quarter of the first one again
        for (int i = 0; i < 13; i++) object.advance(0.25f);
        // 12.5 is the spin frame's full 10 plus a quarter of it (2.5) after the loop restarts. The
        // zero frame adds nothing, and the rotation velocity follows the same sum.
        assertEquals(12.5f, object.mX, 0.001f);
        assertEquals(12.5f, object.mRotationVelocity.mZ, 0.001f);
    }

    @Test
    public void anAnimationWithNoCurrentFrameStillSaves() {
        Animation animation = new Animation();
        animation.addKeyFrame(KeyFrameGenerator.getSimpleKeyFrame(1, 0, 0, 1));
        Parcel parcel = Parcel.obtain();
        // The animation was never advanced, so it is written with no current frame.
        animation.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Animation.CREATOR.createFromParcel(parcel);
        // Reading must consume exactly the bytes written; a field written but not read back, or
        // the reverse, leaves the position short of or past the size.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        assertTrue(animation.writeToStream(new ByteArrayOutputStream()));
    }

    @Test
    public void aCircleStartsAtItsStartAngleAndAnExplosionGrowsAndEnds() {
        Animation animation = new Animation();
        animation.addKeyFrame(KeyFrameGenerator.getYLeveledCircularKeyFrame(new My3DPoint(), 1, 90, 90, 0, 0, 1));
        PhysObject object = new PhysObject(null, 0);
        object.mAnimation = animation;
        object.advance(0);
        object.advance(0.1f);
        // 99 degrees: just past the start point (0, 0, 1)
        assertEquals(-0.156f, object.mX, 0.001f);
        assertEquals(0.988f, object.mZ, 0.001f);

        ExplosionAnimation explosion = new ExplosionAnimation(new My3DPoint(), 2, 0.5f, 1, new GLPoint());
        explosion.mIsRunning = true;
        explosion.advance(0.25f);
        // The expected radius of 1 is half of the 2 passed in, reached after 0.25 s, half of the
        // 0.5 passed in.
        assertEquals(1, explosion.mCurrentRadius, 0.001f);
        // This brings the total to 0.75 s, past the 0.5 passed in. The draw on the stub GL must
        // then leave the explosion stopped.
        explosion.advance(0.5f);
        explosion.draw(StubGL.create());
        assertFalse(explosion.mIsRunning);
    }
}
