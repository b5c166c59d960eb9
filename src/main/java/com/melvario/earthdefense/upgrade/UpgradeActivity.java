/*
 * Lists every upgrade with its level bar, price and icon, and lets the player buy one through a
 * confirmation dialog. Items come from UpgradeHelper, and the repair item's level is derived from
 * the dead and total base counts instead of stored progress. After each dialog closes, the points
 * label is refreshed, all items are saved and the list is redrawn. The OK button saves once more
 * and closes the screen. A single ad view is shared through a static field, attached on resume and
 * detached on pause.
 */
package com.melvario.earthdefense.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.melvario.component.test.CustomProgress;
import com.melvario.earthdefense.EarthDefenseMain;
import com.melvario.earthdefense.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class UpgradeActivity extends Activity implements AdListener
{
	public static final String KEY_POINTS = "POINTS";

	/**
	 * This holds the last score read by updatePoints. getView bases the repair price on it, so it
	 * must be refreshed before the list redraws.
	 */
	private long mPoints;

	private TextView tv_Points;
	private Button mButtonOk;
	private UpgradeAdapter mUpgradeAdapter;

	/**
	 * This is static, so the ad view built on the first resume is reused by later instances.
	 * onPause detaches it so that it can be added to the next container.
	 */
	private static AdView mCachedAdView;
	private ViewGroup mAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upgrade_layout);

		findViews();

		// This must run after findViews, which sets the label it writes to.
		updatePoints();

		mUpgradeAdapter = new UpgradeAdapter(this);
		ListView upgradeListView = (ListView) findViewById(R.id.lvUpgradeItems);

		Collection<UpgradeItem> upgradeItems = UpgradeHelper.getUpgradeItems(this);
		Iterator<UpgradeItem> it = upgradeItems.iterator();
		
		while (it.hasNext())
		{
			UpgradeItem item = it.next();

			// The repair level shows the share of living bases on the level bar's scale of 8
			if (item.mType == UpgradeHelper.T_REPAIR)
			{
				float deadBases = UpgradeHelper.getDeadBaseCount(this);
				float bases = UpgradeHelper.getLevel(this, UpgradeHelper.T_BASE_COUNT);
				// For example, 1 dead base out of 3 gives 1 - 1/3 = 0.67, and 8 x 0.67 = 5.33,
				// which truncates to level 5.
				float livingShare = 1 - deadBases / bases;
				item.mLevel = (int)(CustomProgress.MAX_LEVEL * livingShare);
			}

			mUpgradeAdapter.add(item);
		}
		upgradeListView.setAdapter(mUpgradeAdapter);

		mButtonOk = (Button) findViewById(R.id.btOk);
		mButtonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Items are gathered in adapter position order, which matches the type order from
				// getUpgradeItems, because saveItems writes them by position.
				Collection<UpgradeItem> items = new LinkedList<UpgradeItem>();
				for (int i = 0; i < mUpgradeAdapter.getCount();i++)
				{
					items.add(mUpgradeAdapter.getItem(i));
				}

				UpgradeHelper.saveItems(UpgradeActivity.this, items);
				finish();
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (EarthDefenseMain.mShowAds == true)
		{
		    if (mCachedAdView == null)
		    {
		    	mCachedAdView = new AdView(this,null);
		    	ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    	mCachedAdView.setLayoutParams(layParams);
		    	mCachedAdView.setKeywords(this.getResources().getString(R.string.admob_keywords));
		    	mCachedAdView.setFocusableInTouchMode(true);
		    }
		    
		    mAdContainer = (ViewGroup) findViewById(R.id.ad_container);
		    // A child count of 1 is taken to mean the ad view is already attached, so it is not
		    // added twice.
		    if (mAdContainer.getChildCount() != 1)
		    	mAdContainer.addView(mCachedAdView, mCachedAdView.getLayoutParams());
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		// mAdContainer stays null when ads are off, so nothing is removed in that case.
		if (mAdContainer != null)
			mAdContainer.removeView(mCachedAdView);
	}

	public void updatePoints()
	{

		mPoints = UpgradeHelper.getCurrentScore(this);

		tv_Points.setText("$" + mPoints);
	}

	private void findViews()
	{
		tv_Points = (TextView) findViewById(R.id.tvPoints);
	}

	private class UpgradeAdapter extends ArrayAdapter<UpgradeItem>
	{
		public UpgradeAdapter(Context context)
		{
			super(context, 0);
		}

		/**
		 * This runs after a ConfirmDialog closes, whether by Purchase or Cancel. Points are
		 * refreshed first so the redraw prices repair from the new score, and saving here is what
		 * persists the level the dialog raised.
		 */
		private DialogInterface.OnDismissListener mDialogDissmisListener = new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				updatePoints();
				
				Collection<UpgradeItem> items = new LinkedList<UpgradeItem>();
				for (int i = 0; i < mUpgradeAdapter.getCount();i++)
				{
					items.add(mUpgradeAdapter.getItem(i));
				}

				UpgradeHelper.saveItems(UpgradeActivity.this, items);
				mUpgradeAdapter.notifyDataSetChanged();
			}

		};

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep their old listeners, so every listener below is set again for the
			// current item.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(
						getContext()).inflate(R.layout.upgrade_item_layout, parent, false);
			}

			final UpgradeItem item = getItem(position);

			final Button buyButton = (Button) convertView.findViewById(R.id.b_Button);
			Button infoButton = (Button) convertView.findViewById(R.id.b_info);
			final CustomProgress cp = (CustomProgress) convertView.findViewById(R.id.cp_CustomProgress);
			infoButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(UpgradeHelper.DEFAULT_NAMES[item.mType]);
					builder.setMessage(UpgradeHelper.DEFAULT_DESCRIPTIONS[item.mType]);
					builder.setIcon(UpgradeHelper.DRAWABLES[item.mType]);
					builder.show();
				}
			});
			
			// The repair level is recomputed on each draw, so a repair that lowered the dead base
			// count shows at once.
			if (item.mType == UpgradeHelper.T_REPAIR)
			{
				float deadBases = UpgradeHelper.getDeadBaseCount(getContext());
				float bases = UpgradeHelper.getLevel(getContext(), UpgradeHelper.T_BASE_COUNT);
				float livingShare = 1 - deadBases / bases;
				item.mLevel = (int)(CustomProgress.MAX_LEVEL * livingShare);
			}
			
			cp.setProgress(item.mLevel);
			// MAX_LEVEL, 8, is the top level. The COST rows have entries for levels 0 to 8.
			if (item.mLevel >= CustomProgress.MAX_LEVEL)
				buyButton.setEnabled(false);
			else
				buyButton.setEnabled(true);
			
			buyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog gets the adapter's own item object, so its level change appears
					// on the next redraw.
					ConfirmDialog d = new ConfirmDialog(UpgradeActivity.this, item);
					d.setOnDismissListener(mDialogDissmisListener);
					d.show();
				}
			});
			
			ImageView iv_Icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			
			TextView tv_Price = (TextView) convertView.findViewById(R.id.tv_Price);
			// Rows other than repair show COST at the current level, and the repair row is
			// overwritten below.
			tv_Price.setText(String.valueOf(item.getPrice()));
			// Repair costs 10% of the points, at least 200
			if (item.getType() == UpgradeHelper.T_REPAIR)
			{
				// This uses float math on mPoints: 3500 points gives 350, while 1500 gives 150,
				// which is raised to 200.
				long repairPrice = (long)(mPoints *.1f);
				if (repairPrice < 200)
					repairPrice = 200;
				tv_Price.setText(String.valueOf(repairPrice));
			}
			iv_Icon.setImageResource(item.mIconResId);
			
			return convertView;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is not passed to the default Activity handling, so the screen is left through OK,
		// which saves the items.
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	return false;
        }
    	else
    	{
    		return super.onKeyDown(keyCode, event);
    	}
	}

	/**
	 * The ad listener callbacks take no action.
	 */
	@Override
	public void onFailedToReceiveAd(AdView arg0){}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView arg0){}

	@Override
	public void onReceiveAd(AdView arg0){}

	@Override
	public void onReceiveRefreshedAd(AdView arg0){}
}
