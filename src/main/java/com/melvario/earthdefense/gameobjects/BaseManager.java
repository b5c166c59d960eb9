/*
 * Keeps the player's defence bases and lays them out evenly along the bottom of the screen. Each
 * frame it advances and draws every base, and it passes each upgrade level on to all bases. Firing
 * sorts the list so that the base nearest the target tries first, and each shot costs the player
 * half a missile's score. The whole state, including the player, goes to and comes back from a
 * Parcel, but texture IDs and GL objects do not, so the setNonParcelables methods must run after
 * restoring. The level getters read only the first base, so they need at least one base.
 */
package com.melvario.earthdefense.gameobjects;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.EarthDefenseGLRenderer;
import com.melvario.earthdefense.EarthDefenseMain;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.baseobjects.MissileSpherePhysObj;
import com.melvario.glutils.glprimitives.IGLObject;
import com.melvario.physics.My3DPoint;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class BaseManager implements Parcelable {
	
	public final static int DEFAULT_PLAYERS = 1;
	
	public final static int DEFAULT_BASES = 3;
	
	private int mNumberOfPlayers;
	
	private int mNumberOfBases;
	
	private final LinkedList<BaseBBCPhysObj> mBases = new LinkedList<BaseBBCPhysObj>();
	
	private int mBaseTexture;
	
	private RectF mScreenRectF = new RectF();
	
	private Player mPlayer;
	
	public static int mFireSound;

	/**
	 * Starts with no bases; the count grows only through addBase.
	 */
	public BaseManager(int baseTexture, RectF screen) {
		mBaseTexture = baseTexture;
		mScreenRectF = screen;
		mNumberOfBases = 0;
		mNumberOfPlayers = DEFAULT_PLAYERS;
	}
	
	/**
	 * Field initialisers run before this body, so mScreenRectF already exists when setState fills
	 * it. mBaseTexture stays 0 until setNonParcelables is called.
	 */
	public BaseManager(Parcel in) {
		setState(in);
	}
	
	public void setNonParcelables(int baseTextureID) {
		mBaseTexture = baseTextureID;
	}
	
	public void setBaseNonParcelables(IGLObject baseObject, IGLObject baseExplosionObject, 
			int baseExplosionTexture, IGLObject missileObject, int missileTexture, IGLObject target, 
			IGLObject missileExplosionObject, int missileExplosionTexture) {
		for (BaseBBCPhysObj b: mBases) {
			b.setNonParcelables(baseObject, 0);
			b.setExplosionNonParcelables(baseExplosionObject, baseExplosionTexture);
			b.setMissileNonParcelables(missileObject, missileTexture, target, missileExplosionObject,
					missileExplosionTexture);
		}
	}
	
	public void addBase(BaseBBCPhysObj base) {
		++mNumberOfBases;
		mBases.add(base);
	}
	
	public void redistributeBases(RectF screen) {
		mScreenRectF = screen;
		// The width is split into one slot per base per player, and each base sits at the middle
		// of its slot. Example: left 0, right 480, three bases and one player give an interval of
		// 160, so the bases go at x 80, 240 and 400.
		float interval = (mScreenRectF.right - mScreenRectF.left) / (mNumberOfBases * mNumberOfPlayers);
		int i = 0;
		for (BaseBBCPhysObj b: mBases) {
			float x = i++ * interval + 0.5f * interval;
			x += mScreenRectF.left;
			b.setX(x);
			// The height is recomputed from scratch: the screen bottom, plus half the base's
			// scaled height, plus the ad height while an ad is shown.
			b.setY(mScreenRectF.bottom + (b.mScale.mY * 0.5f + (EarthDefenseMain.mHasAd ? EarthDefenseGLRenderer.mAdHeight : 0)));
		}
	}
	
	/**
	 * Each call adds the ad height again, so calling it twice shifts the bases twice. Use
	 * redistributeBases when the positions should be recomputed instead.
	 */
	public void updateHasAd() {
		for (BaseBBCPhysObj b: mBases) {
			b.mY += EarthDefenseGLRenderer.mAdHeight;
		}
	}
	
	public void redistributeBases() {
		redistributeBases(mScreenRectF);
	}
	
	/**
	 * Texturing and blending are switched on, and the base texture bound, before every base. Both
	 * are switched off after each one, so every base starts from the same GL state and nothing is
	 * left on at the end.
	 */
	public void advanceAndDraw(float elapsedSeconds, GL10 gl) {
		for (BaseBBCPhysObj b: mBases) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mBaseTexture);
			b.advance(elapsedSeconds);
			b.draw(gl);
			gl.glDisable(GL10.GL_TEXTURE_2D);            
			gl.glDisable(GL10.GL_BLEND);
		}
	}
	
	/**
	 * Builds a new list on every call. Only the list is new: the missile objects in it are the
	 * bases' own.
	 */
	public LinkedList<MissileSpherePhysObj> getAllMyMissiles() {
		LinkedList<MissileSpherePhysObj> temp = new LinkedList<MissileSpherePhysObj>();
		for (BaseBBCPhysObj b: mBases) {
			temp.addAll(b.getMissiles());
		}
		return temp;
	}
	
	public void setCooldownLevelForAllBases(int cLevel) {
		for (BaseBBCPhysObj b: mBases) {
			b.setCooldownLevel(cLevel);
		}
	}
	
	public void setMissileSpeedLevelForALlBases(int msLevel) {
		for (BaseBBCPhysObj b: mBases) {
			b.setMissileSpeedLevel(msLevel);
		}
	}
	
	public void setMissileCountLevelForAllBases(int mcLevel) {
		for (BaseBBCPhysObj b: mBases) {
			b.setMissileCountLevel(mcLevel);
		}
	}
	
	public void clearBases() {
		mNumberOfBases = 0;
		mBases.clear();
	}
	
	/* assuming equals for all bases!!! */
	public int getMissileCountLevel() {
		return mBases.get(0).getMissileCountLevel();
	}
	
	/* assuming equals for all bases!!! */
	public int getMissileSpeedLevelForBase() {
		return mBases.get(0).getMissileSpeedLevel();
	}
	
	/* assuming equals for all bases!!! */
	public int getCooldownLevelForBases() {
		return mBases.get(0).getCooldownLevel();
	}
	
	public int getMissileExplosionRadiusLevel() {
		return mBases.get(0).getExplosionRadiusLevel();
	}
	
	public void setMissileExplosioNRadiusLevel(int level) {
		for (BaseBBCPhysObj b: mBases) {
			b.setExplosionRadiusLevel(level);
		}
	}
	
	/**
	 * A base counts as dead when it can no longer explode.
	 */
	public int numberOfDeadBases() {
		int counter = 0;
		for (BaseBBCPhysObj b: mBases) {
			if (!b.isExplodeable()) {
				counter ++;
			}
		}
		return counter;
	}
	
	/**
	 * Repairs at most number dead bases, in list order. Because fireMissile re-sorts the list,
	 * which bases get repaired depends on the last target.
	 */
	public void fixBases(int number) {
		for (BaseBBCPhysObj b: mBases) {
			if (!b.isExplodeable() && number > 0) {
				b.fixMe();
				number--;
			}
		}
	}
	
	public boolean basesCanFire() {
		for (BaseBBCPhysObj b: mBases) {
			if (b.readyToFire()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the static xOfMissile, so that field must be set before sorting. It never returns 0:
	 * equal distances compare as 1.
	 */
	private Comparator<BaseBBCPhysObj> BaseCompare = new Comparator<BaseBBCPhysObj>() {
		
		@Override
		public int compare(BaseBBCPhysObj arg0, BaseBBCPhysObj arg1) {
			float left = Math.abs(arg0.mX - BaseBBCPhysObj.xOfMissile);
			float right = Math.abs(arg1.mX - BaseBBCPhysObj.xOfMissile); 
			return left < right ? -1 : 1;
		}
	};
	
	public void fireMissile(My3DPoint target) {
		BaseBBCPhysObj.xOfMissile = target.mX;
		// The sort reorders mBases itself, so a later redistributeBases hands out slots in this
		// new order.
		Collections.sort(mBases, BaseCompare);
		for (BaseBBCPhysObj b: mBases) {
			if (b.fireMissile(target)) {
				// Only the first base whose fireMissile succeeds fires. The player loses half the
				// score of that base's first missile, so a score of 100 adds -50. mPlayer must
				// already be set by setPlayer or by setState.
				mPlayer.addToScore(b.getMissiles().get(0).getScore() / -2, false);
				EarthDefenseGLRenderer.playSound(mFireSound);
				break;
			}
		}
	}
	
	public void setPlayer(Player player) {
		mPlayer = player;
	}
	
	public LinkedList<BaseBBCPhysObj> getMyBases() {
		return mBases;
	}
	
	/**
	 * The game is over only when no base is alive, so an empty list also counts as game over.
	 */
	public boolean gameOver() {
		for (BaseBBCPhysObj b: mBases) {
			if (b.isAlive()) return false;
		}
		return true;
	}
	
	public void setMyBasesMissileExplosionTime(float time) {
		for (BaseBBCPhysObj b: mBases) {
			b.setMissileExplosionTime(time);
		}
	}
	
	public void seMyBasesMissileExplosionRadius(float radius) {
		for (BaseBBCPhysObj b: mBases) {
			b.setMissileExplosionRadius(radius);
		}
	}
	
	public int getBasesExplosionTimeLevel() {
		return mBases.get(0).getExplosionTimeLevel();
	}
	
	public void setBasesExplosionTimeLevel(int level) {
		for (BaseBBCPhysObj b: mBases) {
			b.setExplosionTimeLevel(level);
		}
	}
	
	public static final Parcelable.Creator<BaseManager> CREATOR = 
		new Parcelable.Creator<BaseManager>() {
		
		@Override
		public BaseManager[] newArray(int size) {
			return new BaseManager[size];
		}
		
		@Override
		public BaseManager createFromParcel(Parcel in) {
			return new BaseManager(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Every field is written in exactly the order setState reads it back.
		out.writeInt(mNumberOfPlayers);
		out.writeInt(mNumberOfBases);
		out.writeTypedList(mBases);
		out.writeFloat(mScreenRectF.left);
		out.writeFloat(mScreenRectF.top);
		out.writeFloat(mScreenRectF.right);
		out.writeFloat(mScreenRectF.bottom);
		/* the texture id is not stored */
		mPlayer.writeToParcel(out, flags);
	}
	
	/**
	 * readTypedList fills the existing mBases list in place. mBaseTexture is not part of the
	 * parcel.
	 */
	public void setState(Parcel in) {
		mNumberOfPlayers = in.readInt();
        mNumberOfBases = in.readInt();
        in.readTypedList(mBases, BaseBBCPhysObj.CREATOR);
        mScreenRectF.left = in.readFloat();
        mScreenRectF.top = in.readFloat();
        mScreenRectF.right = in.readFloat();
        mScreenRectF.bottom = in.readFloat();
        mPlayer = new Player(in);
	}
}
