/*
 * Reads the application label through the package manager and returns it as a string.
 */
package com.e1c.mobile;

import android.content.Context;

public class Utils
{
	// The application's name
	static public String e(Context context)
	{
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
