/*
 * Keeps a list of registered activities so that exit() can finish them all and end the process. It
 * also holds an update-notification flag that is static and so shared by every instance.
 */
package com.renleto.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class SysApplication extends Application {
	private List<Activity> activities = new ArrayList<Activity>();
	// 单例模式中获取唯一的SysApplication实例
	private static SysApplication instance;
	// 是否通知更新
	private static boolean notify_update = true; 
	
	private SysApplication(){}
	
	public boolean isNotify_update() {
		return notify_update;
	}

	/**
	 * Writes the static field, so the new value is seen through any instance.
	 */
	public void setNotify_update(boolean notify_update) {
		SysApplication.notify_update = notify_update;
	}

	public static synchronized SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	// 添加Activity
	public void addActivity(Activity activity) {
		if (!isExisted(activity)) {
			activities.add(activity); 
		}
	}
	
	/**
	 * Matches by local class name, so a second activity of an already registered class is not
	 * added even when it is a different object.
	 */
	public boolean isExisted(Activity activity) {
		boolean isExisted = false;
		
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).getLocalClassName().equals(activity.getLocalClassName())) {
				isExisted = true;
				
				break;
			}
		}
		
		return isExisted;
	}

	// 销毁所有的Activity并退出
	public void exit() {
		try {
			for (int i = 0; i < activities.size(); i++) {
				activities.get(i).finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when a finish() call throws, so the process still ends although the
			// activities after it in the list are skipped.
			System.exit(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		System.gc();
	}
}
