/*
 * Checks the ZhongzhiUtils model's location updates and print sharing on a Robolectric activity,
 * whose shadow location manager takes simulated fixes and provider switches. Script callbacks are
 * read back from the EventManager stub's log. Each entry is the model id joined to the callback
 * name, then a space and the data. Every simulated change is followed by idling the main looper,
 * since listener callbacks are delivered through it.
 */
package com.peldelia.zkc.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.peldelia.emp.client.core.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZhongzhiUtilsTest {
	/**
	 * Kept so a test can drive the activity through pause, stop and destroy.
	 */
	private ActivityController<BaseActivity> screen;
	private BaseActivity activity;
	private ZhongzhiUtils utils;
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(BaseActivity.class).setup();
		activity = screen.get();
		utils = new ZhongzhiUtils();
		utils.setContext(activity);
		utils.setModelId("m1");
		locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
	}

	private void fix(String provider, double lat, double lng) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> callbacks() {
		return ShadowLog.getLogsForTag("EventManager").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void gpsFixesReachScriptConvertedInsideChinaOnly() {
		utils.getCurrentPosition("{\"model\":\"GPS\",\"minTime\":0,\"minDistance\":0}");
		fix(LocationManager.GPS_PROVIDER, 39.9087, 116.3975);
		fix(LocationManager.GPS_PROVIDER, 48.8566, 2.3522);
		// Coordinates come back longitude first. The first fix, inside China, is shifted (39.9087,
		// 116.3975 becomes 116.403751,39.910096), while the second passes unchanged.
		assertEquals(Arrays.asList("m1onLocationChanged 116.403751,39.910096", "m1onLocationChanged 2.3522,48.8566"),
				callbacks());
	}

	@Test
	public void networkListensToTheNetworkProviderOnlyAndAnotherModelToNone() {
		// Enabled here so that a network listener, if one were registered, could receive the
		// network fix below.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The lowercase "gps" is expected to match no mode, so neither provider's fix gives a
		// callback.
		utils.getCurrentPosition("{\"model\":\"gps\"}");
		fix(LocationManager.GPS_PROVIDER, 48.8566, 2.3522);
		fix(LocationManager.NETWORK_PROVIDER, 48.8566, 2.3522);
		assertEquals(0, callbacks().size());
		// Switching to NETWORK must leave GPS fixes unheard, so only the 48.8, 2.3 network fix
		// comes back.
		utils.getCurrentPosition("{\"model\":\"NETWORK\"}");
		fix(LocationManager.GPS_PROVIDER, 48.8566, 2.3522);
		fix(LocationManager.NETWORK_PROVIDER, 48.8, 2.3);
		assertEquals(Arrays.asList("m1onLocationChanged 2.3,48.8"), callbacks());
	}

	@Test
	public void providerChangesReachScriptWithTheProviderName() {
		utils.getCurrentPosition("{\"model\":\"GPS\"}");
		// Each switch is queued on the main looper and reaches the listener only when the looper
		// is idled.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("m1onProviderDisabled gps", "m1onProviderEnabled gps"), callbacks());
	}

	@Test
	public void updatesStopWhenTheScreenIsDestroyed() {
		utils.getCurrentPosition("{\"model\":\"GPS\"}");
		fix(LocationManager.GPS_PROVIDER, 48.8566, 2.3522);
		// Destroying the screen must remove the listener, so the second fix gives no callback.
		screen.pause().stop().destroy();
		fix(LocationManager.GPS_PROVIDER, 48.8, 2.3);
		assertEquals(Arrays.asList("m1onLocationChanged 2.3522,48.8566"), callbacks());
	}

	@Test
	public void sharePrintOpensTheResolvedFileInPrinterShareOnceInstalled() {
		assertEquals("{\"success\":false,\"message\":\"false\"}", utils.isSharePrintApkInstalled("{}"));
		PackageInfo printerShare = new PackageInfo();
		printerShare.packageName = "com.dynamixsoftware.printershare.amazon";
		shadowOf(activity.getPackageManager()).installPackage(printerShare);
		assertEquals("{\"success\":true,\"message\":\"\"}", utils.isSharePrintApkInstalled("{}"));

		utils.sharePrint("{\"file\":\"report.pdf\",\"type\":\"application/pdf\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The expected data is report.pdf resolved against the working folder and given as a file
		// URI.
		assertEquals("file://" + new File("report.pdf").getAbsolutePath(), intent.getDataString());
		assertEquals("application/pdf", intent.getType());
		assertEquals("com.dynamixsoftware.printershare.amazon", intent.getPackage());
	}
}
