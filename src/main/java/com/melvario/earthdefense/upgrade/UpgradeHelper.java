/*
 * Holds the upgrade catalogue as parallel tables indexed by upgrade type. It reads and writes all
 * upgrade state in one private SharedPreferences file: each type's level and value, the current
 * score, a score-changed flag and the dead base count. getUpgradeItems builds one item per type
 * from saved or default data, and saveItems writes a list of items back by position. Each score
 * write raises the flag, which stays set until clearScoreUpdateFlag resets it.
 */
package com.melvario.earthdefense.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.melvario.earthdefense.R;
import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class UpgradeHelper
{

    public static String PREF_CONST = "UPGRADES";

    /**
     * This counts up as the constants below are initialised in order, so the types run from 0 to 6
     * and the count ends at 7. That is the length each per-type table must have, and a new type
     * needs an entry in every table.
     */
    private static int mUpgradeCount = 0;
    
    public static final int T_BASE_COOLDOWN = mUpgradeCount++;
    public static final int T_EXPLOSION_RADIUS = mUpgradeCount++;
    public static final int T_EXPLOSION_TIME = mUpgradeCount++;
    public static final int T_MISSILE_SPEED = mUpgradeCount++;
    public static final int T_MISSILE_COUNT = mUpgradeCount++;
    public static final int T_BASE_COUNT = mUpgradeCount++;
    public static final int T_REPAIR = mUpgradeCount++;
    
    //How much it costs to buy each upgrade.
    public static final int[][] COST = {
    	{ 1000, 1297, 2188, 3672, 5750, 8422, 11688, 15547, 20000 }, //Cooldown
        { 1000, 8797, 32188, 71172, 125750, 195922, 281688, 383047, 500000 }, //Missile Explosive Radius
        { 1000, 8797, 32188, 71172, 125750, 195922, 281688, 383047, 500000 },// Explosion Time
        { 1000, 8813, 32250, 71313, 126000, 196312, 282250, 383812, 500000 }, //Missile Speed Increase
        { 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000}, // Number of Missiles
        { 10000, 20000, 30000, 40000, 50000, 60000, 70000, 80000, 90000 }, // Base Count
        { 200, 200, 200, 200, 200, 200, 200, 200, 200 }, // Cost of Repair
    };

    /**
     * These are the preference keys for the score, its changed flag and the dead base count.
     * Levels and values use numeric keys built from the type instead.
     */
    public static final String CURRENT_SCORE = "CURRENT_SCORE";
    public static final String SCORE_UPDATES = "SCORE_UPDATED";
    public static final String DEAD_BASE = "DEAD";
    
    /**
     * These are the levels used when none is saved: one missile per base, three bases, and repair
     * at 8, the top of the scale.
     */
    public static final int[] DEFAULT_LEVELS = { 0, 0, 0, 0, 1, 3, 8 };
    
    /**
     * These are the values used when none is saved, read under the doubled key by getUpgradeItems
     * and getValue.
     */
    public static final float[] DEFAULT_VALUES = {
    	BaseBBCPhysObj.DEFAULT_MISSILE_DELAY[0],
    	4,
    	BaseBBCPhysObj.DEFAULT_EXPLOSION_TIME[0],
    	BaseBBCPhysObj.DEFAULT_MISSILE_VELOCITY[0],
    	BaseBBCPhysObj.DEFAULT_MISSILE_COUNT[1],
    	3,
    	0
    };
    
    /**
     * The names, descriptions and icons below are in type order and are indexed by the T_
     * constants.
     */
    public static final String[] DEFAULT_NAMES = new String[] { 
        "Missile Cooldown",
        "Missile Explosion Radius",
        "Missile Explosion Time",
        "Missile Speed/Acceleration",
        "Number of Missiles Per Base",
        "Number of Bases",
        "Repair",
    };
    
    public static final String[] DEFAULT_DESCRIPTIONS = new String[] {
    	"This upgrade increases how often a missile can be fired.",
    	"This upgrade increases the size of your explosion.",
    	"This upgrade increases the length of your explosion.",
    	"This upgrade makes your missiles move faster",
    	"This increases how many missiles each base has.",
    	"This increases how many bases you have.",
    	"This repairs any dead bases.",
    };
    
    public static final int[] DRAWABLES = new int[] {
    	R.drawable.icon_delayxcf,
    	R.drawable.icon_radius,
        R.drawable.icon_explosion_time,
        R.drawable.icon_speed,
        R.drawable.plus_missile,
        R.drawable.iconbase,
        R.drawable.icon_repair,
	};
    

    public static Collection<UpgradeItem> getUpgradeItems(Context context)
    {
        SharedPreferences pref = getSharedPrefs(context);
        ArrayList<UpgradeItem> returnItems = new ArrayList<UpgradeItem>();
        for (int i = 0; i < mUpgradeCount; i++)
        {
            // The level is saved under the type as text, such as "3" for type 3. It then indexes
            // the COST row, so it has to stay between 0 and 8.
            int level = pref.getInt(String.valueOf(i), DEFAULT_LEVELS[i]);
        	// The value key repeats the type, so type 3 uses "33" and type 5 uses "55", which
        	// keeps it apart from the level key.
        	returnItems.add(new UpgradeItem(
        			i, 
        			level, 
        			COST[i][level], 
        			DRAWABLES[i], 
        			pref.getFloat(String.valueOf(i)+i, DEFAULT_VALUES[i])));
        }
        
        return returnItems;

    }

    private static SharedPreferences getSharedPrefs(Context context)
    {
        return context.getSharedPreferences(PREF_CONST, Activity.MODE_PRIVATE);
    }

    public static void saveItems(Context context, Collection<UpgradeItem> items)
    {
        Editor edit = context.getSharedPreferences(PREF_CONST, Activity.MODE_PRIVATE).edit();
        Iterator<UpgradeItem> it = items.iterator();
        
        UpgradeItem item;
        // Items are matched to types by position, not by their mType. The collection must hold at
        // least seven items in type order, or it.next() throws NoSuchElementException.
        for (int i = 0; i < mUpgradeCount; i++)
        {
        	item = it.next();
            edit.putInt(String.valueOf(i), item.mLevel);
            edit.putFloat(String.valueOf(i)+i, item.mValue);
        }
        
        // All levels and values are committed together in a single write.
        edit.commit();
    }

    public static int getLevel(Context context, int upgradeType)
    {
        SharedPreferences pref = getSharedPrefs(context);
        // This reads the same key and default as getUpgradeItems, so it agrees with the item
        // lists.
        return pref.getInt(String.valueOf(upgradeType), DEFAULT_LEVELS[upgradeType]);
    }

    public static long getCurrentScore(Context context)
    {
        // The result is 0 before any score has been written.
        return getSharedPrefs(context).getLong(CURRENT_SCORE, 0);
    }

    public static void writeCurrentScore(Context context, long points)
    {
        Editor editor = getSharedPrefs(context).edit();
        editor.putLong(CURRENT_SCORE, points);
        // Every score write raises the flag, including the deduction made by a purchase.
        editor.putBoolean(SCORE_UPDATES, true);
        editor.commit();
    }
    
    public static void writeNumberOfDeadBases(Context pContext, int pDeadBaseCount)
    {
    	SharedPreferences sp = getSharedPrefs(pContext);
    	Editor editor = sp.edit();
    	editor.putInt(DEAD_BASE, pDeadBaseCount);
    	editor.commit();
    }
    
    public static int getDeadBaseCount(Context pContext)
    {
    	SharedPreferences sp = getSharedPrefs(pContext);
    	// The result is 0 when no count has been saved.
    	return sp.getInt(DEAD_BASE, 0);
    }
    
    public static void clearNumberOfDeadBases(Context pContext)
    {
    	writeNumberOfDeadBases(pContext, 0);
    }
    
    public static boolean scoreUpdated(Context context)
    {
        return getSharedPrefs(context).getBoolean(SCORE_UPDATES, false);
    }

    public static void clearScoreUpdateFlag(Context context)
    {
        Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean(SCORE_UPDATES, false);
        editor.commit();
    }
    
    public static float getValue(Context context, int upgradeType)
    {
        SharedPreferences pref = getSharedPrefs(context);
        // This uses the same doubled key as getUpgradeItems, such as "22" for type 2.
        return pref.getFloat(String.valueOf(upgradeType)+upgradeType, DEFAULT_VALUES[upgradeType]);	
    }
}
