/*
 * Checks the iAppOffice model against the IAppOffice stub and the Robolectric package manager,
 * reading what the model passed to the SDK from the stub's log lines. Each test gets a fresh
 * activity and model from setUp.
 */
package com.peldelia.iAppOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.peldelia.emp.client.core.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class iAppOfficeTest {
	private BaseActivity activity;
	private iAppOffice office;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		office = new iAppOffice();
		office.setContext(activity);
		office.setModelId("office");
	}

	/**
	 * Joins every message logged under the stub's tag, so a test can look for text anywhere in it.
	 */
	private String sdkLog() {
		return ShadowLog.getLogsForTag("IAppOffice").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
	}

	@Test
	public void wpsIsInstalledOnlyOnceItsPackageIs() {
		assertEquals("{\"success\":false,\"message\":\"false\"}", office.isWPSInstalled("{}"));
		PackageInfo wps = new PackageInfo();
		wps.packageName = "cn.wps.moffice_eng";
		shadowOf(activity.getPackageManager()).installPackage(wps);
		assertEquals("{\"success\":true,\"message\":\"\"}", office.isWPSInstalled("{}"));
	}

	@Test
	public void openFileAsksTheSdkForRecordIdAndTypeAndIsRefusedWhateverTheCopyright() {
		// An argument without a data key leaves the log empty, so the model is expected not to
		// pass it on to the SDK.
		office.setCopyRight("{}");
		assertEquals("", sdkLog());
		office.setCopyRight("{\"data\":\"ANY-CODE\"}");
		assertTrue(sdkLog().contains("copyright not authorised"));
		office.setRecordId("{\"data\":\"1001\"}");
		office.setFileType("{\"data\":\".doc\"}");
		// Arguments without a data key must keep the earlier values: the refusal below still names
		// 1001.doc, which is the record id followed by the file type.
		office.setRecordId("{}");
		office.setFileType("{\"other\":\".pdf\"}");
		office.openFile("{}");
		assertTrue(sdkLog().contains("refused to open 1001.doc"));
	}
}
