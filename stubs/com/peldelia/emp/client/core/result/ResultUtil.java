package com.peldelia.emp.client.core.result;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the host framework's results: toString() is the JSON string handed back to script,
 * e.g. {"success":false,"message":"false"}.
 */
public class ResultUtil {
	public static JSONObject getSuccessResult() {
		return result(true, "");
	}

	public static JSONObject getFailureResult(String message) {
		return result(false, message);
	}

	private static JSONObject result(boolean success, String message) {
		JSONObject result = new JSONObject(true);
		result.put("success", success);
		result.put("message", message);
		return result;
	}
}
