/*
 * Holds one upgrade's type, level, icon, base cost and value. The upgrade screen and dialog change
 * its level directly through package-private fields.
 */
package com.melvario.earthdefense.upgrade;

public final class UpgradeItem
{
    int mType;
    
    int mLevel;
        
    int mIconResId;
    
    private int mBaseCost;
    
    float mValue;
    
    public UpgradeItem(int type, int level, int baseCost, int iconId, float value)
    {
        mType = type;
        mLevel = level;
        mIconResId = iconId;
        mBaseCost = baseCost;
        mValue = value;
    }
    
    public int getType()
    {
        return mType;
    }
    
    public int getLevel()
    {
        return mLevel;
    }

    public int getPrice()
    {
    	// The price is looked up by the current level, so it follows level changes.
    	return UpgradeHelper.COST[mType][mLevel];
    }

}
