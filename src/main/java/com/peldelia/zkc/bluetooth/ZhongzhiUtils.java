/*
 * Exposes device abilities to a JSON-driven caller: location tracking, and opening a file in the
 * PrinterShare app. getCurrentPosition reads the mode, interval and distance, prepares a converter
 * from GPS coordinates, and registers the shared locationListener for GPS or network updates
 * through getLanLngDate. The listener converts each fix and reports it, like provider changes,
 * through EventManager callbacks named by the model id plus an event suffix. getLanLngDate also
 * ties the updates to the current activity and removes them when that activity is destroyed.
 * setContext must run first, because location and printing both use context.
 */
package com.peldelia.zkc.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.component.EventManager;
import com.peldelia.emp.client.core.nativemodel.AbilityNativeModel;
import com.peldelia.emp.client.core.result.ResultUtil;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.Log4j;

import java.io.File;

public class ZhongzhiUtils extends AbilityNativeModel {
	/**
	 * These are suffixes appended to getModelId() to form callback event ids, with no separator:
	 * model id "loc" sends a fix as "loconLocationChanged".
	 */
	private class LocationTypeEvent {
		public static final String CALL_BACK_EVENT_ID_LOCATIONCHANGED = "onLocationChanged";
		public static final String CALL_BACK_EVENT_ID_ONPROVIDERDISABLED = "onProviderDisabled";
		public static final String CALL_BACK_EVENT_ID_ONPROVIDERENABLED = "onProviderEnabled";
		public static final String CALL_BACK_EVENT_ID_ONSTATUSCHANGED = "onStatusChanged";
	}
		private static final long serialVersionUID = 1L;
		private LocationManager locationManager;
		/**
		 * Set by getCurrentPosition before it registers locationListener; onLocationChanged relies
		 * on it.
		 */
		private CoordinateConverter converter;
		// 定义一个LocationListener来响应位置更新事件。
		LocationListener locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {

				if (location != null) {
					LatLng sourceLatLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					// coord sets the source point and convert() returns it in the target system;
					// the source type comes from the from(GPS) call in getCurrentPosition.
					converter.coord(sourceLatLng);
					LatLng desLatLng = converter.convert();
					// The payload puts longitude first, so a converted point with longitude 116.4
					// and latitude 39.9 is sent as "116.4,39.9".
					EventManager
							.callBack(
									getContext(),
									getModelId()
											+ LocationTypeEvent.CALL_BACK_EVENT_ID_LOCATIONCHANGED,
									String.valueOf(desLatLng.longitude) + ","
											+ String.valueOf(desLatLng.latitude),
									"");
					Log4j.debug("经度" + String.valueOf(desLatLng.longitude) + ",,,,,,纬度" + String.valueOf(desLatLng.latitude));
					
				}

			}

			@Override
			public void onProviderDisabled(String provider) {
				Log4j.debug("onProviderDisabled");
				EventManager.callBack(getContext(), getModelId()
						+ LocationTypeEvent.CALL_BACK_EVENT_ID_ONPROVIDERDISABLED,
						provider, "");

			}

			@Override
			public void onProviderEnabled(String provider) {
				Log4j.debug("onProviderEnabled");
				EventManager
						.callBack(
								getContext(),
								getModelId()
										+ LocationTypeEvent.CALL_BACK_EVENT_ID_ONPROVIDERENABLED,
								provider, "");
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				Log4j.debug("onStatusChanged");
				EventManager.callBack(getContext(), getModelId()
						+ LocationTypeEvent.CALL_BACK_EVENT_ID_ONSTATUSCHANGED,
						provider, "");
			}
		};

	    /**
	     * getPackageInfo throws NameNotFoundException when no package has that name, which is how
	     * absence is detected. Flags 0 ask for no extra package data.
	     */
	    public static boolean appIsInstalled(Context ctx, String pkgName) {
	        boolean installed = false;
	        try {
	            PackageManager pm = ctx.getPackageManager();
	            pm.getPackageInfo(pkgName, 0);
	            installed = true;
	        } catch (PackageManager.NameNotFoundException e) {
	            installed = false;
	        }
	        return installed;
	    }

		/**
		 * Used only to pick a best provider in getCurrentPosition: fine accuracy and low power,
		 * bearing and speed required, and no carrier cost.
		 */
		private Criteria getCriteria() {

			Criteria criteria = new Criteria();

			criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置定位精度
			criteria.setAltitudeRequired(false);// 设置是否需要海拔信息
			criteria.setBearingRequired(true);// 设置是不是获得方位
			criteria.setCostAllowed(false);// 设置是否允许运营商收费
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			criteria.setSpeedRequired(true);// 设置是否要求速度

			return criteria;
		}

		// 参数为模式、刷新时间、刷新距离
		@SuppressWarnings("deprecation")
		public void getCurrentPosition(String jsonString) {
			JSONObject jo = JSONObject.parseObject(jsonString);
			String model = jo.getString("model");
			// getIntValue gives 0 for a missing key. With 0 for both minTime and minDistance,
			// updates come as often as the provider delivers them.
			int minTime = jo.getIntValue("minTime");
			int minDistance = jo.getIntValue("minDistance");
			converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			// The second argument, true, limits the choice to enabled providers.
			String provider = locationManager.getBestProvider(getCriteria(),
					true);
			// With every provider disabled there is no best provider, and a null one throws.
			if (provider != null) {
				locationManager.getLastKnownLocation(provider);
			}
			 Log4j.debug("模式为=="+model+"最短时间为=="+minTime+"最短距离为=="+minDistance);
			// Only the exact strings "GPS" and "NETWORK" start updates; any other mode registers
			// nothing. Both branches use the same listener.
			if (model.equals("GPS")) {
				Log4j.debug("正在使用gps定位");
				getLanLngDate(LocationManager.GPS_PROVIDER, minTime,
						minDistance, locationListener);
			}

			if (model.equals("NETWORK")) {
				Log4j.debug("正在使用网络定位");
				getLanLngDate(LocationManager.NETWORK_PROVIDER, minTime,
						minDistance, locationListener);
			}

		}

		public void getLanLngDate(String model, int minTime,
				int minDistance, LocationListener listener) {
			// LocationManager reads minTime in milliseconds and minDistance in meters.
			locationManager.requestLocationUpdates(model, minTime, minDistance,
					listener);
			// The updates stop when the screen that asked for them is destroyed.
			final BaseActivity screen = context;
			// Each call registers a new callback. For the activity captured here, and only that
			// one, it removes the listener and then unregisters itself.
			screen.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityDestroyed(Activity activity) {
					// This is an identity comparison, so destroying any other activity leaves the
					// updates running.
					if (activity == screen) {
						locationManager.removeUpdates(listener);
						activity.getApplication().unregisterActivityLifecycleCallbacks(this);
					}
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}
			});
		}

		public String isSharePrintApkInstalled(String jsonObject) {
			// Checks the same package name that sharePrint targets.
			if (appIsInstalled(context,
					"com.dynamixsoftware.printershare.amazon")) {
				// PrinterShare应用已安装
				return ResultUtil.getSuccessResult().toString();
			} else {
				return ResultUtil.getFailureResult("false").toString();
			}
		}

		/*
		 * 设置上下文
		 */
		@Override
		public void setContext(BaseActivity context) {
			this.context = context;
		}
		
		// 用PrinterShare应用打开文件
	    public void sharePrint(Uri uri, String type) {
	        // With the package set, the intent goes only to PrinterShare; if that app is not
	        // installed, startActivity throws ActivityNotFoundException.
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setPackage("com.dynamixsoftware.printershare.amazon");

	        intent.setDataAndType(uri, type);
	        context.startActivity(intent);
	    }

		/**
		 * 打开shareprint应用
		 * 
		 * @param jsonString
		 *            包含打印文件路径(file)和文件类型(type)
		 */
		public void sharePrint(String jsonString) {
			JSONObject jo = JSONObject.parseObject(jsonString);

			// 解析文件实际路径
			String realPath = ResourceManager.getResourcePathFormRes(jo
					.getString("file"));
			Log4j.debug("路径为======" + realPath);
			String type = jo.getString("type");
			// The resolved path is wrapped as a file Uri and passed, with the caller's MIME type,
			// to the Uri overload.
			sharePrint(Uri.fromFile(new File(realPath)), type);
		}

	}
