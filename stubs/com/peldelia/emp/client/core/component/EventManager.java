package com.peldelia.emp.client.core.component;

import android.util.Log;

import com.peldelia.emp.client.core.BaseActivity;

/**
 * Stand-in for the host framework's event channel to script. The host hands each callback to the
 * script function named by eventId; this stand-in logs event id and data under the tag "EventManager".
 */
public class EventManager {
	public static void callBack(BaseActivity context, String eventId, String data, String extra) {
		Log.i("EventManager", eventId + " " + data);
	}
}
