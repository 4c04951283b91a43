/*
 * Describes an app release offered for update: its name, download path, version name and code, and
 * whether the update is forced.
 */
package com.order.ego.model;

//软件版本信息
public class Version {
	private String appName;
	private String appPath;
	private String versionName;
	/**
	 * The code is a string, so it must be parsed before being compared with the installed version
	 * code.
	 */
	private String versionCode;
	private String force;// 1 强制更新

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

}
