/*
 * Static helpers shared across the app: a connectivity check, a package-installed check, building
 * a page deep link, share and rate intents, decoding the shifted level asset that
 * LevelManager.parseLevels reads, and shuffling letters. None of the methods keeps state between
 * calls. Each method works only from the Context or Activity passed to it.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtils {

	/**
	 * Returns true as soon as any network reports itself connected. If no network is connected, or
	 * there are no networks at all, it returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// API 21 and later walk getAllNetworks and look up each NetworkInfo. Older releases read
		// the getAllNetworkInfo array and compare each state with CONNECTED.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Network[] allNetworks = connectivity.getAllNetworks();
			for (Network network : allNetworks) {
				NetworkInfo networkInfo = connectivity
						.getNetworkInfo(network);
				// getNetworkInfo can return null for a network that went away between listing and
				// lookup, so such entries are skipped.
				if (networkInfo != null && networkInfo.isConnected()) {
					return true;
				}
			}
		} else {

			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			// A null array is treated as if there were no networks.
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static boolean isPackageInstalled(String packagename,
			PackageManager packageManager) {
		// getPackageInfo throws NameNotFoundException for a missing package, and that exception
		// becomes false. Any other exception is passed on to the caller.
		try {
			packageManager.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getFacebookUrl(Activity activity,String fbId) {
		String facebookUrl = fbId;

		if (activity == null || activity.isFinishing()) {
			return null;
		}

		final PackageManager packageManager = activity.getPackageManager();
		PackageInfo info;
		try {
			info = packageManager.getPackageInfo("com.facebook.katana", 0);
			if (info.versionCode >= 3002850) {
				facebookUrl = "fb://page/" + extractPageId(activity, fbId);
			} else {
				facebookUrl = "fb://page/"+ extractPageId(activity, fbId);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		return facebookUrl;
	}

	/**
	 * split takes a regex, so the dot matches any character. The text after the separator is used
	 * only when the split yields exactly two parts. For example, "x.com/a/b" gives "a/b", while
	 * "x.com/" splits to one part and is returned whole. A null url throws inside the try and is
	 * swallowed, so null comes back.
	 */
	public static String extractPageId(Context context, String url) {
		if (context == null) {
			return null;
		}

		String pageID = url;
		try {
			String[] parts = url.split(".com/");
			if (parts.length == 2) {
				pageID = parts[1];
			}
		} catch (Exception e) {

		}

		return pageID;
	}

	/**
	 * shareType is used as the target package through setPackage, so only that app can receive the
	 * text; it is also copied into the "SHARE_TYPE" extra. The result arrives in onActivityResult
	 * with request code 112. If no app with that package handles the intent,
	 * startActivityForResult throws ActivityNotFoundException.
	 */
	public static void shareToApp(String shareType, Activity act) {

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(
				Intent.EXTRA_TEXT,
				" لعبة " + act.getString(R.string.app_store_name)
						+ " لعبة ممتعة جداً ستدمن عليها كما أدمنت عليها " +
						"أنا لذلك أريد مشاركة التحدي معك " + "\n"
						+ "http://market.android.com/details?id="
						+ act.getApplicationContext().getPackageName());

		shareIntent.putExtra("SHARE_TYPE", shareType);

		shareIntent.setPackage(shareType);

		act.startActivityForResult(shareIntent, 112);

	}

	 // Every character of the stream is stored shifted up by 23; the shift is undone here.
	 public static String decodeStream(InputStream is){
	        BufferedReader reader;
	        StringBuffer sb = null;
	        try {
	            reader = new BufferedReader(
	                    new InputStreamReader(is));

	           // sb is created before reading starts, so an IOException in the middle of the
	           // stream returns whatever was decoded so far. The stream is not closed here.
	           sb = new StringBuffer();
	            int cp;
	            while ((cp = reader.read()) != -1) {
	            	cp = cp-23;
	            	sb.append((char) cp);
	            }

	        } catch (IOException e) {
	            e.printStackTrace();
	        }



	        return sb.toString();
	    }

	/**
	 * Sends the same text as shareToApp, but through a system chooser, with request code 188.
	 */
	public static void shareGame(Activity act) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(
				Intent.EXTRA_TEXT,
				" لعبة " + act.getString(R.string.app_store_name)
						+ " لعبة ممتعة جداً ستدمن عليها كما أدمنت عليها" +
						" أنا لذلك أريد مشاركة التحدي معك " + "\n"
						+ "http://market.android.com/details?id="
						+ act.getApplicationContext().getPackageName());
		act.startActivityForResult(Intent.createChooser(shareIntent,
				" شارك لعبة  أربع صور كلمة واحدة  مع أصدقائك "), 188);
	}

	/**
	 * Opens the store listing for this app's own package with request code 111.
	 */
	public static void rateApp(Activity activity) {

		final String appPackageName = activity.getApplicationContext()
				.getPackageName(); // getPackageName() from Context or Activity object
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ appPackageName));
		activity.startActivityForResult(intent, 111);

	}

	/**
	 * Shuffles UTF-16 units with Collections.shuffle's default randomness. An empty string comes
	 * back empty, and a null string throws. A surrogate pair can end up split.
	 */
	public static String shuffleString(String inputString) {
		List<Character> chars = new ArrayList<Character>();
		for (char c : inputString.toCharArray()) {
			chars.add(c);
		}
		Collections.shuffle(chars);
		StringBuilder shuffledstr = new StringBuilder(chars.size());
		for (Character c : chars) {
			shuffledstr.append(c);
		}

		return shuffledstr.toString();

	}

}
