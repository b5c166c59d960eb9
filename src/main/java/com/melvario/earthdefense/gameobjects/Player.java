/*
 * Keeps one player's score, best score and combo multiplier, and pushes each change to the HUD.
 * Points are multiplied or not, the score never drops below zero, and the best score only rises. A
 * base or ground hit cuts the score and resets the multiplier to 1, and the multiplier is capped
 * at 99. The HUD is not parceled: a Player rebuilt from a Parcel has none until setNonParcelables
 * or setHUD is called, and the updating methods need it.
 */
package com.melvario.earthdefense.gameobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;

public class Player implements Parcelable {

	public static final int DEFAULT_MAX_MULTI = 20;

	private long mScore;
	private long mMultiplier;
	private long mMaxScoreHit;
	private String mPlayerName;
	private HUD mHUD;

	public Player(String name, HUD hud) {

		mHUD = hud;
		mPlayerName = name;
		mScore = 0;
		mMultiplier = 1;

	}

	public void updateHUD() {

		mHUD.updateScore(mScore);
		mHUD.updateMultiPlier(mMultiplier);

	}

	public void resetMultiplier() {

		mMultiplier = 1;
		mHUD.updateMultiPlier(mMultiplier);

	}

	/**
	 * Example: multiplier 3 and 50 points adds 150; negative points can lower the score, which is
	 * then clamped at zero.
	 */
	public void addToScore(long newScore, boolean addMult) {

		if (addMult)
			mScore += mMultiplier * newScore;
		else
			mScore += newScore;
		mScore = (mScore < 0) ? 0 : mScore;
		// The best score is taken after clamping, so it never goes down.
		mMaxScoreHit = (mScore > mMaxScoreHit) ? mScore : mMaxScoreHit;
		mHUD.updateScore(mScore);

	}

	public long getMaxScoreHit() {
		return mMaxScoreHit;
	}

	public void setScore(long newScore) {

		mScore = (newScore <= 0) ? 0 : newScore;
		mHUD.updateScore(mScore);

	}

	public void baseHit(BaseBBCPhysObj base) {

		// Halves with integer division, e.g. 155 becomes 77.
		setScore(mScore / 2);
		resetMultiplier();

	}

	public void groundHit() {

		// Keeps 90%, cut toward zero, e.g. 155 becomes 139.
		setScore((long) (mScore * 0.9));
		resetMultiplier();

	}

	public void addToMultiplier(long newAdditions) {

		// Capped at 99 whatever the addition, e.g. 95 plus 10 gives 99.
		mMultiplier = (mMultiplier + newAdditions > 99) ? 99
				: mMultiplier + newAdditions;

		mHUD.updateMultiPlier(mMultiplier);

	}

	public String getPlayerName() {
		return mPlayerName;
	}

	public long getMultiplier() {
		return mMultiplier;
	}

	public long getScore() {
		return mScore;
	}

	@Override
	public int describeContents() {

		return 0;
	}
	
	public void setHUD(HUD hud) {
		mHUD=hud;
	}

	/**
	 * Writes score, best score, multiplier and name; setState reads them back in that same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeLong(mScore);
		out.writeLong(mMaxScoreHit);
		out.writeLong(mMultiplier);
		out.writeString(mPlayerName);
		
	}
	
	public void setState(Parcel in) {
		
		mScore=in.readLong();
		mMaxScoreHit=in.readLong();
		mMultiplier=in.readLong();
		mPlayerName=in.readString();
				
	}

	public static final Creator<Player> CREATOR = new Creator<Player>() {

		@Override
		public Player[] newArray(int size) {
			return new Player[size];
		}

		@Override
		public Player createFromParcel(Parcel in) {
			return new Player(in);
		}
	};

	public Player(Parcel in) {
		setState(in);
	}
	
	public void setNonParcelables(HUD hud) {
		mHUD=hud;
	}

}
