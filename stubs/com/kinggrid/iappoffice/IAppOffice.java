package com.kinggrid.iappoffice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for Kinggrid's iAppOffice SDK, which is served nowhere; WPS itself is another app and is
 * not rebuilt. The SDK's copyright is its licence check: this stand-in authorises no copyright, so
 * appOpen always refuses, naming the file it was asked to open.
 */
public class IAppOffice {
	private static final String TAG = "IAppOffice";
	private final Context context;
	private String copyRight;
	private String recordId;
	private String fileType;
	private String fileName;
	private String userName;
	private String webUrl;
	private String moduleType;
	private String text;
	private boolean reviseMode;
	private boolean pgfType;
	private int editType;

	public IAppOffice(Context context) {
		this.context = context;
	}

	public boolean isWPSInstalled() {
		try {
			context.getPackageManager().getPackageInfo("cn.wps.moffice_eng", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public void init() {
		Log.w(TAG, "copyright not authorised by this stand-in");
	}

	public void appOpen(boolean readOnly) {
		Log.w(TAG, "refused to open " + fileName + ": no authorised copyright");
		throw new IllegalStateException("no authorised copyright");
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setIsReviseMode(boolean reviseMode) {
		this.reviseMode = reviseMode;
	}

	public void setPGFType(boolean pgfType) {
		this.pgfType = pgfType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}
}
