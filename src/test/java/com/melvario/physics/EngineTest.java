/*
 * Unit tests for physics, gesture and particle classes, run under Robolectric. Each test builds
 * its objects directly, drives them through a call or two and checks one outcome. The outcomes are
 * where one bounding box sits against another, whether a copied mobile vector keeps its scale
 * rates, how fling and scroll directions are mapped, and how a particle pool and an emitter react
 * to partial renewal and resizing.
 */
package com.melvario.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melvario.glparticleengine.GLColor;
import com.melvario.glparticleengine.GLParticle;
import com.melvario.glparticleengine.ParticleBuilder;
import com.melvario.glparticleengine.ParticlePool;
import com.melvario.glparticleengine2.SimpleExplosionEmitter;
import com.melvario.glutils.glprimitives.GLPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void aBoxInsideAnotherIsOnItsTopAndACopyKeepsItsScaleRates() {
        BBCollisionPhysObject outer = new BBCollisionPhysObject(null, 0);
        outer.setBoundingBox(-2, -2, -2, 2, 2, 2);
        BBCollisionPhysObject inner = new BBCollisionPhysObject(null, 0);
        // The inner box's bottom (y 0) lies inside the outer box, while its top (y 3) rises past
        // the outer top (y 2), so the overlap is on the outer box's top face.
        inner.setBoundingBox(-1, 0, -1, 1, 3, 1);
        assertEquals(BBCollisionPhysObject.TOP, outer.intersectLocation(inner));

        My3DMobileVector growing = new My3DMobileVector();
        growing.mScaleVelocity.setXYZ(1, 1, 1);
        growing.mScaleAcceleration.setXYZ(2, 2, 2);
        My3DMobileVector copy = new My3DMobileVector();
        // The copy takes the state before either object advances. It only matches after advance(1)
        // if the scale velocity and acceleration were copied too, not just the scale.
        copy.setState(growing);
        copy.advance(1);
        growing.advance(1);
        assertEquals(growing.mScale.mX, copy.mScale.mX, 0);
    }

    @Test
    public void aScrollGoesTheWayOfTheFingerAsAFlingDoes() {
        // An array lets the anonymous renderer write results out: index 0 holds the fling
        // direction, index 1 the scroll direction.
        final int[] directions = new int[2];
        MelvarioMovementRenderer renderer = new MelvarioMovementRenderer(null) {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
            public void onDrawFrame(GL10 gl) {}
            @Override
            protected boolean onFlingImpl(int direction, float velocity) {
                directions[0] = direction;
                return true;
            }
            @Override
            protected boolean onScrollImpl(int direction, float velocity) {
                directions[1] = direction;
                return true;
            }
        };
        // a finger moving right: the fling's velocity points right, the scroll's distance left
        renderer.onFling(null, null, 100, 0);
        renderer.onScroll(null, null, -10, 0);
        // The two calls pass x values of opposite sign, yet both must map to RIGHT.
        assertEquals(MelvarioMovementRenderer.RIGHT, directions[0]);
        assertEquals(MelvarioMovementRenderer.RIGHT, directions[1]);
    }

    @Test
    public void particlesRenewOnlyWhatTheyAreToldAndEmittersTakeANewCount() {
        ParticleBuilder builder = new ParticleBuilder();
        ParticlePool pool = new ParticlePool(new GLPoint(), 2, builder);
        GLParticle particle = pool.getNextParticle(false);
        // The acceleration is taken before the builder changes. The renewal below names only
        // FLAG_SPHERE_SPEED, so the new 5,5,5 acceleration bounds must not reach this particle.
        float acceleration = particle.mAcceleration.mX;
        builder.setMinAcceleration(new My3DPoint(5, 5, 5)).setMaxAcceleration(new My3DPoint(5, 5, 5));
        pool.updatePool(new int[] {ParticlePool.FLAG_SPHERE_SPEED}, builder);
        assertEquals(acceleration, particle.mAcceleration.mX, 0);

        SimpleExplosionEmitter emitter = new SimpleExplosionEmitter(2);
        emitter.initPool(4, new GLPoint(), 1, new GLColor(1, 0, 0, 1), 1, 1);
        emitter.setParticles(3);
        // Index 2 only exists if setParticles grew the particle array past the count of 2 given to
        // the constructor.
        assertNotNull(emitter.mParticles[2]);
    }
}
