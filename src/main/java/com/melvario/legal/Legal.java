/*
 * Shows and records acceptance of a EULA kept in a shared-preferences store named "eula", whose
 * dialogs call back through ILegalCallback. It also checks that an add-on package shares this
 * app's signature and version code, and detects admob entries in the hosts file. checkLegal
 * combines the add-on check with the hosts-file check, and its result is false only when the
 * add-on check passes. The EULA accepted flag and the add-on flags written by addOnAccepted share
 * the same preferences file, so a custom tag passed to needToShow must not equal "eula.accepted".
 */
package com.melvario.legal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class Legal {
	
	public static final int PLUGIN_CHECK_OK = 0;
	public static final int PLUGIN_CHECK_SIGNATURE_FAIL = 1;
	public static final int PLUGIN_CHECK_VERSION_CODE_FAIL = 3;
	
	/**
	 * When true, an IOException while reading the hosts file counts as a failed check; by default
	 * an unreadable file passes.
	 */
	public static boolean mFailOnHostsIOExc = false;
	
	private static final String EULA_FILE = "eula.txt";
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";
	public static final String PREFERENCE_EULA_ADDON1 = "eula.addon1";
	
	private static final String HOSTS_FAIL_MESSAGE = "WARNING: Ad blocking detected!! Remove admob entries from your hosts file to use this app!";
	private static final String[] TARGET_HOSTS = new String[]{"r.admob.com", "p.admob.com"};
	
	public static final boolean needToShow(Activity activity) {
		return needToShow((Context)activity);
	}
	
	/**
	 * Returns the stored accepted flag as it is, so the result is true only after accept has
	 * committed it, and false when it was never written.
	 */
	public static final boolean needToShow(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_EULA, Context.MODE_PRIVATE);
		return preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false);
	}
	
	public static final boolean needToShow(Activity activity, String tag) {
		return needToShow((Context)activity, tag);
	}
	
	public static final boolean needToShow(Context context, String tag) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_EULA, Context.MODE_PRIVATE);
		return preferences.getBoolean(tag, false);
	}

	/**
	 * Returns true at once when the EULA was already accepted, without showing anything. Otherwise
	 * it shows the dialog and returns false, and the outcome arrives later through the callback.
	 */
	public static final boolean show(final Activity activity, final ILegalCallback callback) {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA, Context.MODE_PRIVATE);
		boolean result = false;
		if (!preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			final AlertDialog.Builder builder = getEulaDialog(activity);
			builder.setPositiveButton(R.string.dial_eula_agree, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					accept(preferences, callback);
				}
			});
			builder.setNegativeButton(R.string.dial_eula_disagree, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					refuse(activity, callback);
				}
			});
			// The dialog is cancelable, so back or an outside tap goes through the same path as
			// pressing disagree.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					refuse(activity, callback);
				}
			});
			builder.create().show();
		} else {
			result = true;
		}
		return result;
	}
	
	private static void accept(final SharedPreferences preferences, final ILegalCallback callback) {
		// commit writes synchronously, so the flag is already stored when the callback runs and
		// calls needToShow.
		preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
		if (callback != null) callback.accepted();
	}
	
	private static void refuse(final Activity activity, final ILegalCallback callback) {
		// The activity is finished before the callback runs, so declined is called on an activity
		// that is already finishing.
		activity.finish();
		if (callback != null) callback.declined();
	}
	
	/**
	 * Each line is re-terminated with '\n', so a two-line asset "a", "b" gives "a\nb\n". Any
	 * IOException returns a fixed error text instead of throwing. The reader is closed in finally
	 * on both paths.
	 */
	public static final CharSequence loadAssetsFile(final Context context, final String fileName) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			final StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) buffer.append(line).append('\n');
			return buffer;
		} catch (IOException e) {
			return "Error loading EULA";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}
	
	private static final CharSequence loadEula(Activity activity) {
		return loadAssetsFile(activity, EULA_FILE);
	}
	
	public static final AlertDialog.Builder getEulaDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("EULA");
		builder.setCancelable(true);
		builder.setMessage(loadEula(activity));
		return builder;
	}
	
	/**
	 * 
	 * @param context current activity
	 * @param pluginPkg add-on package
	 * @param versionCode required version
	 * @return {@link #PLUGIN_CHECK_SIGNATURE_FAIL} if the signatures don't match,
	 * {@link #PLUGIN_CHECK_VERSION_CODE_FAIL} if the version code doesn't match the required one,
	 * {@link #PLUGIN_CHECK_OK} if everything is fine
	 */
	public static int checkPlugin(Context context, String pluginPkg, int versionCode) {
		// Starts pessimistic, so anything other than SIGNATURE_MATCH, including an uninstalled
		// add-on, yields the signature failure.
		int result = PLUGIN_CHECK_SIGNATURE_FAIL;
		final PackageManager pm = context.getPackageManager();
		
		if (pm.checkSignatures(context.getPackageName(), pluginPkg) == PackageManager.SIGNATURE_MATCH) {
			result = PLUGIN_CHECK_OK;
		}
		
		if (result == PLUGIN_CHECK_OK) {
			// The version code must equal the required one exactly; a newer add-on fails too. A
			// NameNotFoundException leaves the version failure in place.
			result = PLUGIN_CHECK_VERSION_CODE_FAIL;
			try {
				PackageInfo pi = pm.getPackageInfo(pluginPkg, 0);
				if (pi.versionCode == versionCode) {
					result = PLUGIN_CHECK_OK;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// shouldn't reach here
			}
		}
		
		return result;
	}
	
	public static boolean checkHostsFile(Context context) {
		boolean is_host_file_ok = true;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
			String m_strLine;
			while ((m_strLine = in.readLine()) != null) {
				// A plain substring test, so any line containing "admob", even a commented one,
				// fails the check and ends the scan.
				if (m_strLine.contains("admob")) {
					is_host_file_ok = false;
					break; // break out of the loop;
				}
			}
        } catch (IOException e) {
			if (mFailOnHostsIOExc){
        		is_host_file_ok = false;
        	}
        } finally {
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
        	}
        }
		
		return is_host_file_ok;
	}
	
	public static boolean checkHostResolution() {
		boolean host_resolution_ok =  true;
		for (final String target : TARGET_HOSTS) {
			try {
				InetAddress inetHost = InetAddress.getByName(target);
				// The flag is overwritten for each host, and the loop breaks on the first loopback
				// answer. A host that cannot be resolved leaves the flag as the previous host left
				// it.
				host_resolution_ok = !inetHost.isLoopbackAddress();
				inetHost.getHostAddress();
			     //if we get a valid ip address (eg not 127.0.0.1), then we are good
			} catch (UnknownHostException e) {
			    //unknown host, so it is ok in this case
			}
			if (!host_resolution_ok) break;
		}
		
		return host_resolution_ok;
	}
	
	public static void showHostsFileToast(Context context) {
		Toast.makeText(context, HOSTS_FAIL_MESSAGE, Toast.LENGTH_LONG).show();
	}
	
	public static void showHostsFileDialog(final Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("EULA");
		// Not cancelable, so the only way out is OK, which finishes the activity.
		builder.setCancelable(false);
		builder.setMessage(HOSTS_FAIL_MESSAGE);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				activity.finish();
			}
        });
		builder.show();
	}
	
	public static AlertDialog.Builder getLocationConsentDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Coarse Location Note");
		builder.setCancelable(true);
		builder.setMessage("AdMob may or may not use your Coarse Location in order to serve you more relevant ads.  " +
				"By using this software you agree that you allow AdMob to use this information for the sole purpose of serving you more relevant ads.  " +
				"Note: Lumen Studio is not affiliated with AdMob in any way.");
		return builder;
	}
	
	public static void addOnAccepted(Activity activity, String eulaAddOn) {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(eulaAddOn, true).commit();
	}
	
	/**
	 * Returns false only when the add-on passes both checks, and in that case the hosts file is
	 * never read because of the short-circuit. For example, with a version mismatch and a clean
	 * hosts file, it shows the upgrade toast and returns true. With an admob entry in the hosts
	 * file and a failed add-on check, it shows the blocking dialog and still returns true.
	 */
	public static boolean checkLegal(Activity activity, String addonPkg, int addonVc) {
		boolean ad_success = true;
		
		final int check_result = Legal.checkPlugin(activity, addonPkg, addonVc);
		if (check_result == PLUGIN_CHECK_OK || Legal.checkHostsFile(activity)) {
			if (check_result == PLUGIN_CHECK_OK) {
				ad_success = false;
			} else if (check_result == PLUGIN_CHECK_VERSION_CODE_FAIL) {
				Toast.makeText(activity, "Please upgrade the paid plugin to disable ads", Toast.LENGTH_SHORT).show();
			}
		} else {
			Legal.showHostsFileDialog(activity);
		}
		
		return ad_success;
	}
    
}
