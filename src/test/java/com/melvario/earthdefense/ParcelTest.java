/*
 * Turns each Parcelable part of a running game into a parcel and back with its CREATOR, from the
 * AI, bases, missile and explosion through the HUD, player and themes down to points and colours,
 * and finally the whole renderer. The game is first played a little so a missile, its explosion
 * and an animation key frame exist. Each round trip has to read exactly what was written and write
 * as much again.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.ai.AI;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.earthdefense.gameobjects.BaseManager;
import com.melvario.earthdefense.gameobjects.HUD;
import com.melvario.earthdefense.gameobjects.MissileCommandExplosion;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.earthdefense.themes.DrawableLayer;
import com.melvario.earthdefense.themes.Icons;
import com.melvario.earthdefense.themes.Theme;
import com.melvario.earthdefense.themes.ThemeManager;
import com.melvario.earthdefense.themes.specefics.AdjustedDrawableLayer;
import com.melvario.glparticleengine.GLColor;
import com.melvario.physics.My3DPoint;
import com.melvario.physics.PhysObject;
import com.melvario.physics.animation.Animation;
import com.melvario.physics.animation.KeyFrame;
import com.melvario.physics.animation.KeyFrameGenerator;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Reading consumes exactly what was written, and the copy writes as much again. (Icons and the
     * theme manager mark themselves unloaded on the way back, so the bytes may differ.)
     */
    static <T extends Parcelable> void assertReadsBackWhatItWrote(T object, Parcelable.Creator<? extends T> creator) {
        // The class name labels each assertion, so a failure shows which type broke.
        String name = object.getClass().getSimpleName();
        Parcel written = Parcel.obtain();
        object.writeToParcel(written, 0);
        // The parcel is rewound first, as the creator reads from the current position, which is at
        // the end after writing.
        written.setDataPosition(0);
        T copy = creator.createFromParcel(written);
        // Ending at the written size means the reader took exactly as many bytes as the writer
        // put, no more and no fewer.
        assertEquals(name, written.dataSize(), written.dataPosition());
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);
        // The copy writing the same count shows that reader and writer agree on the layout of the
        // fields.
        assertEquals(name, written.dataSize(), again.dataSize());
    }

    @Test
    public void everyParcelledPartOfAGameReadsBackWhatItWrote() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        BaseManager bases = Play.field(game, "mBaseManager");
        BaseBBCPhysObj base = bases.getMyBases().get(0);
        // Tapping above the first base at height 20 fires a missile from it, giving the base a
        // missile and an explosion to parcel.
        Play.tapWorld(activity, game, base.mX, 20);
        Host.frames(activity, 100);
        MissileSpherePhysObj missile = base.getMissiles().get(0);
        ThemeManager themes = Play.field(game, "mThemeManager");
        Theme theme = Play.field(themes, "mCurrentTheme");
        List<DrawableLayer> layers = Play.field(theme, "mBackgroundLayers");
        HUD hud = Play.field(game, "mHUD");
        PhysObject storeIcon = Play.field(hud, "mStoreIcon");
        // The store icon gets a one-key-frame animation and advances 0.1 so that a current key
        // frame exists to parcel.
        storeIcon.mAnimation = new Animation();
        storeIcon.mAnimation.addKeyFrame(KeyFrameGenerator.getSimpleKeyFrame(1, 2, 3, 0.5f));
        storeIcon.advance(0.1f);
        KeyFrame keyFrame = Play.field(storeIcon.mAnimation, "mCurrentKeyFrame");

        // Casts fix T so that it matches each creator's type.
        assertReadsBackWhatItWrote((AI) Play.field(game, "mAI"), AI.CREATOR);
        assertReadsBackWhatItWrote(bases, BaseManager.CREATOR);
        assertReadsBackWhatItWrote(base, BaseBBCPhysObj.CREATOR);
        assertReadsBackWhatItWrote(missile, MissileSpherePhysObj.CREATOR);
        assertReadsBackWhatItWrote((MissileCommandExplosion) Play.field(missile, "mExplosion"), MissileCommandExplosion.CREATOR);
        assertReadsBackWhatItWrote(hud, HUD.CREATOR);
        assertReadsBackWhatItWrote((Player) Play.field(game, "mHumanPlayer"), Player.CREATOR);
        assertReadsBackWhatItWrote(themes, ThemeManager.CREATOR);
        assertReadsBackWhatItWrote(theme, Theme.CREATOR);
        assertReadsBackWhatItWrote((AdjustedDrawableLayer) layers.get(0), AdjustedDrawableLayer.CREATOR);
        assertReadsBackWhatItWrote((Icons) Play.field(themes, "mCurrentIcon"), Icons.CREATOR);
        assertReadsBackWhatItWrote(storeIcon, PhysObject.CREATOR);
        assertReadsBackWhatItWrote(storeIcon.mAnimation, Animation.CREATOR);
        assertReadsBackWhatItWrote(keyFrame, KeyFrame.CREATOR);
        // Small values are built directly rather than taken from the game.
        assertReadsBackWhatItWrote(new My3DPoint(1, 2, 3), My3DPoint.CREATOR);
        assertReadsBackWhatItWrote(new GLColor(0.1f, 0.2f, 0.3f, 0.4f), GLColor.CREATOR);
        assertReadsBackWhatItWrote(game, EarthDefenseGLRenderer.CREATOR);
    }
}
