/*
 * Holds one app listing as a mutable bean: descriptive text, download data, scores, a status,
 * daily task entries and sign-in counters. Many getters read fields under other names, such as
 * getDownloadUrl for apkPath and getGovFlag for sourceFlag. compareTo orders instances by status
 * alone. Three key methods derive a string from id only through HashUtil.hash, so a key read
 * before setId is built from 0.
 */
package com.ixdera.api.model;

import com.ixdera.util.HashUtil;

import java.util.List;

/** 应用 */
public class AppInfo implements Comparable<AppInfo> {

	private int id;
	private String appName;
	private String author;
	private int appSize;
	private String apkPath;
	private int downCount;
	private String iconPath;
	private String imgPath;
	private String pkgName;
	private String present;
	private String shortDesc;
	private String uploadTime;
	private String versionName;
	private int score;
	private int totalScore;
	private int status;
	private int changeType;
	private int sourceFlag;
	/**
	 * Daily task entries returned by getTasks; the field is null until setDayRegs is called.
	 */
	private List<DayRegInfo> dayRegs;
	private String processName;
	private int processTime;
	private int runTime;
	private int remainDays;
	private int experienceScore;
	private int signCount;
	private int signScore;

	public int getId() {
		return id;
	}

	/**
	 * getId and getAppId return the same id.
	 */
	public int getAppId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public String getName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getSize() {
		return appSize;
	}

	public void setAppSize(int appSize) {
		this.appSize = appSize;
	}

	/**
	 * Returns the apkPath given to setApkPath.
	 */
	public String getDownloadUrl() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public int getDownloadCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * getPictures and getPics both return imgPath as one unsplit String.
	 */
	public String getPictures() {
		return imgPath;
	}

	public String getPics() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getPackageName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	/**
	 * Returns the text given to setPresent.
	 */
	public String getDescription() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	/**
	 * Returns shortDesc.
	 */
	public String getShortMsg() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * Returns uploadTime as the raw string, with no date parsing.
	 */
	public String getUpdateTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getVersion() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	/**
	 * Returns sourceFlag, set through setSourceFlag.
	 */
	public int getGovFlag() {
		return sourceFlag;
	}

	public void setSourceFlag(int sourceFlag) {
		this.sourceFlag = sourceFlag;
	}

	/**
	 * Returns the DayRegInfo list given to setDayRegs, or null if it was never set.
	 */
	public List<DayRegInfo> getTasks() {
		return dayRegs;
	}

	public void setDayRegs(List<DayRegInfo> dayRegs) {
		this.dayRegs = dayRegs;
	}

	/**
	 * Returns processName.
	 */
	public String getOptName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setProcessTime(int processTime) {
		this.processTime = processTime;
	}

	/**
	 * Returns runTime.
	 */
	public int getTimes() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	/**
	 * Returns remainDays, set through setRemainDays.
	 */
	public int getSignIntervalDays() {
		return remainDays;
	}

	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}

	public void setExperienceScore(int experienceScore) {
		this.experienceScore = experienceScore;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public void setSignScore(int signScore) {
		this.signScore = signScore;
	}

	/**
	 * Builds the key from the decimal text of id only; for example, id 42 passes "42" to
	 * HashUtil.hash. The value is recomputed on every call, so a later setId changes the key.
	 */
	public String getKey() {
		return HashUtil.hash(String.valueOf(id));
	}

	/**
	 * Passes exactly the same input as getKey, so both receive identical text for a given id.
	 */
	public String getDownloadKey() {
		return HashUtil.hash(String.valueOf(id));
	}

	/**
	 * Also hashes only the decimal text of id, the same input as getKey and getDownloadKey.
	 */
	public String getPackToken() {
		return HashUtil.hash(String.valueOf(id));
	}

	/**
	 * Orders by status ascending: status 1 against 3 gives 1 - 3 = -2, so the first item sorts
	 * before the second. Equal statuses give 0 regardless of the other fields. The subtraction
	 * needs the two statuses to differ by less than the int range, and a null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(AppInfo another) {
		return status - another.status;
	}
}
