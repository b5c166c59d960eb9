/*
 * Shows a purchase confirmation for one upgrade: it reads the saved score and level, prices the
 * upgrade, and shows funds, price and balance, disabling Purchase when the balance would go
 * negative. Purchase deducts and saves the price, lowers the dead base count for a repair, and
 * raises the item's level in memory only; the caller's dismiss listener is what saves that level.
 */
package com.melvario.earthdefense.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvario.earthdefense.R;

public class ConfirmDialog extends Dialog
{
    private UpgradeItem mItem;
    private int mUpgradeType;
    private long mFunds;
    private Button b_Purchase;
    private Button b_Cancel;
    private TextView tv_Funds;
    private TextView tv_Price;
    private TextView tv_Balance;
    
    private int mLevel;
    private long mPrice;
    private long mRemainder;
    
    protected ConfirmDialog(Context context, UpgradeItem pItem)
    {
        super(context);
        setContentView(R.layout.confirm_dialog);
        
        mItem = pItem;
        mUpgradeType = pItem.getType();
        
        // The score is read once here, so the funds shown and the amount charged on Purchase both
        // use this snapshot.
        mFunds = UpgradeHelper.getCurrentScore(context);
        
        findViews();
        loadData();
    }
    
    private void findViews()
    {
        b_Purchase = (Button) findViewById(R.id.b_Purchase);
        b_Purchase.setOnClickListener(mOnClickListener);
        b_Cancel = (Button) findViewById(R.id.b_Cancel);
        b_Cancel.setOnClickListener(mOnClickListener);
        tv_Funds = (TextView) findViewById(R.id.tv_Funds);
        tv_Price = (TextView) findViewById(R.id.tv_Price);
        tv_Balance = (TextView) findViewById(R.id.tv_Balance);
    }
    
    private void loadData()
    {
        // The level comes from saved preferences rather than from the item, and it indexes the
        // COST row, which has entries for levels 0 to 8.
        mLevel = UpgradeHelper.getLevel(getContext(), mUpgradeType);
        
        // Repair costs 10% of the funds, at least 200
        if (mItem.getType() != UpgradeHelper.T_REPAIR)
            mPrice = UpgradeHelper.COST[mItem.getType()][mLevel];
        else
        {
            // For example, funds of 5000 give 500, while funds of 1500 give 150, which is raised
            // to 200.
            double price = .1 * mFunds;
            if (price < 200)
                price = 200;
            mPrice = (long)price;
        }
        
        setTitle(UpgradeHelper.DEFAULT_NAMES[mUpgradeType]);
        tv_Funds.setText(String.valueOf(mFunds));
        tv_Price.setText(String.valueOf(mPrice));
        tv_Balance.setText(String.valueOf(mFunds - mPrice));
        
        // With funds of 150 and a repair price of 200 the balance is -50, so Purchase stays
        // disabled and only Cancel can be used.
        if ((mFunds - mPrice) < 0)
            b_Purchase.setEnabled(false);
        else
            b_Purchase.setEnabled(true);
    }
    
    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // cancel() also ends in dismissal, so the owner's dismiss listener runs on both paths.
            if (v.getId() == R.id.b_Cancel)
                cancel();
            else
            {
                // Only the two buttons share this listener, so this branch is reached only by
                // Purchase.
                mFunds -= mPrice;
                UpgradeHelper.writeCurrentScore(getContext(), mFunds);
                if (mItem.getType() == UpgradeHelper.T_REPAIR)
                {
                	UpgradeHelper.writeNumberOfDeadBases(getContext(), UpgradeHelper.getDeadBaseCount(getContext()) - 1);
                }
                // dismiss() fires the owner's dismiss listener, which saves the items with this
                // raised level.
                mItem.mLevel++;
                dismiss();
            }
        }
    };
}
