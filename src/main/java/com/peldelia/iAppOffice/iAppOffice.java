/*
 * Bridges a JSON-driven caller to the IAppOffice document SDK. setContext creates the SDK object,
 * each setter parses a JSON string, reads its "data" field and passes that value to the object,
 * and openFile then opens the document in revision mode on a background task. setContext has to
 * run before any other method, because every one of them uses iappoffice, which only setContext
 * assigns. recordId and fileType are kept here as well as in the SDK because openFile builds the
 * file name from them.
 */
package com.peldelia.iAppOffice;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.kinggrid.iappoffice.IAppOffice;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.nativemodel.AbilityNativeModel;
import com.peldelia.emp.client.core.result.ResultUtil;
import com.peldelia.emp.client.uitl.Log4j;

public class iAppOffice extends AbilityNativeModel {
	private static final long serialVersionUID = 1L;
	/**
	 * SDK handle shared by all methods; it stays null until setContext runs.
	 */
	IAppOffice iappoffice;
	/**
	 * These hold the values last accepted by setRecordId and setFileType; they stay unset until
	 * those calls supply a non-null "data".
	 */
	private String recordId;
	private String fileType;

	/*************************************************************************************
	 * 判断金格WPS是否安装
	 */
	public String isWPSInstalled(String jsonObject) {

		if (iappoffice.isWPSInstalled()) {
			return ResultUtil.getSuccessResult().toString();
		} else {
			return ResultUtil.getFailureResult("false").toString();
		}

	}

	/*********************************************************************************
	 * 以痕迹保留（修订）模式打开文档，文件名由记录号和文档类型组成
	 */
	public void openFile(String jsonObject) {
		iappoffice.setIsReviseMode(true);
		iappoffice.setModuleType("information");

		// This is plain concatenation with no separator, so recordId "1001" and fileType ".doc"
		// give "1001.doc".
		iappoffice.setFileName(recordId + fileType);
		iappoffice.setEditType(0);
		iappoffice.setText("");
		// appOpen runs on an AsyncTask worker thread, so openFile returns before the document is
		// open and reports nothing back to the caller.
		new Mytask(iappoffice, "", "").execute("");

	}

	/***************************************************************************
	 * 设置上下文
	 */
	@Override
	public void setContext(BaseActivity context) {
		this.context = context;
        iappoffice = new IAppOffice(this.context);
    }


	/**************************************************************************************
	 * 设置授权码
	 */
	public void setCopyRight(String jsonString) {
		JSONObject jo = JSONObject.parseObject(jsonString);
		Log4j.debug("授权码+" + jo.getString("data"));
		if (jo.getString("data") != null) {
			iappoffice.setCopyRight(jo.getString("data"));
			iappoffice.init();
		}
	}

	/********************************************************************************************
	 * 设置文件储存类型
	 */
	public void setFileType(String jsonString) {
		JSONObject jo = JSONObject.parseObject(jsonString);
		Log4j.debug("文档类型+" + jo.getString("data"));
		if (jo.getString("data") != null) {
			fileType = jo.getString("data");
			iappoffice.setFileType(jo.getString("data"));
		}
	}

	/********************************************************************************************
	 * 设置PGF类型
	 */
	public void setPGFType(String jsonString) {
		JSONObject jo = JSONObject.parseObject(jsonString);
		// The boolean in "data" is passed straight through: true enables PGF and false disables
		// it.
		if (jo.getBoolean("data")) {
			iappoffice.setPGFType(true);
			Log4j.debug("PGF==" + jo.getBoolean("data"));
		} else {
			iappoffice.setPGFType(false);
			Log4j.debug("PGF==" + jo.getBoolean("data"));
		}
	}

	/******************************************************************************************
	 * 设置网络文件记录号
	 */
	public void setRecordId(String jsonString) {
		JSONObject jo = JSONObject.parseObject(jsonString);
		Log4j.debug("网络文档编号+" + jo.getString("data"));
		if (jo.getString("data") != null) {
			recordId = jo.getString("data");
			iappoffice.setRecordId(jo.getString("data"));
		}
	}

	/**********************************************************************************
	 * 设置用户信息
	 */
	public void setUserName(String jsonString) {
		JSONObject jo = JSONObject.parseObject(jsonString);
		Log4j.debug("批注人+" + jo.getString("data"));
		if (jo.getString("data") != null) {
			iappoffice.setUserName(jo.getString("data"));
		}
	}

	/**************************************************************************************
	 * 设置电子文档地址
	 */
	public void setWebUrl(String jsonString) {
		JSONObject jo = JSONObject.parseObject(jsonString);
		Log4j.debug("文档地址+" + jo.getString("data"));
		if (jo.getString("data") != null) {
			iappoffice.setWebUrl(jo.getString("data"));
		}
	}

	// 修订模式的使用
	public class Mytask extends AsyncTask<String, Integer, Boolean> {
		private IAppOffice iappoffice;
		private String insertTextString;
		private String fileId;

		// 构造函数中进行相应的初始化
		public Mytask(IAppOffice iappoffice, String insertTextString, String fileId) {
			this.iappoffice = iappoffice;
			this.insertTextString = insertTextString;
			this.fileId = fileId;
		}

		@SuppressWarnings("static-access")
		@Override
		protected Boolean doInBackground(String... params) {
			// An exception from appOpen is printed and turned into a false result instead of
			// escaping the worker thread.
			try {
				// 此时打开指定recordId的文档
				iappoffice.appOpen(false);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}
	}

}
