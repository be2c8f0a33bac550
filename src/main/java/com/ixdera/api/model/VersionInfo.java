/*
 * Describes an available app release: a numeric code, a display name and text, a download path and
 * a size string that is already formatted. getForce and setForce map to the isForce int field.
 */
package com.ixdera.api.model;

/** 版本信息 */
public class VersionInfo {

	private int versionCode;
	private int isForce;
	private String downPath;
	private String versionName;
	private String versionText;
	private String downSizeStr;

	/**
	 * Because versionCode is an int, releases can be ordered by comparing it numerically, which
	 * the display string in versionName does not allow.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getForce() {
		return isForce;
	}

	public void setForce(int isForce) {
		this.isForce = isForce;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionText() {
		return versionText;
	}

	public void setVersionText(String versionText) {
		this.versionText = versionText;
	}

	public String getDownSizeStr() {
		return downSizeStr;
	}

	public void setDownSizeStr(String downSizeStr) {
		this.downSizeStr = downSizeStr;
	}
}
