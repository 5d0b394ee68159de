package com.lorlenor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store helpers: opens this app's store page, or shares a link to it.
 */
public class Autils {

	/**
	 * Built from the running package name, so each build links to the store page of its own
	 * application id.
	 */
	private static String storeLink(Context context) {
		return "market://details?id=" + context.getPackageName();
	}

	public static void rate(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
	}

	public static void share(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, storeLink(context));
		// A null title leaves the chooser with the system's default heading.
		context.startActivity(Intent.createChooser(send, null));
	}
}
