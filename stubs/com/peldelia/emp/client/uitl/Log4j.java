package com.peldelia.emp.client.uitl;

import android.util.Log;

/**
 * Stand-in for the host framework's logger: debug lines go to android.util.Log under the tag "Log4j".
 */
public class Log4j {
	public static void debug(String message) {
		Log.d("Log4j", message);
	}
}
