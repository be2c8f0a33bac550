/*
 * Holds an editable user profile. copy makes a field-by-field duplicate through Object.clone.
 * getSnapshot joins sixteen profile fields into one string, so comparing the snapshots of two
 * objects tells whether those fields match.
 */
package com.ixdera.api.model;

/** 用户资料 */
public class CustomerInfo implements Cloneable {

	private int userId;
	private String nickName;
	private String realName;
	private int sex;
	private int age;
	private String birthday;
	private int constellId;
	private int zodiacId;
	private int jobTypeId;
	private int schoolId;
	private String school;
	private String userLike;
	private int provinceId;
	private int cityId;
	private String email;
	private String qq;
	private String address;
	private String contactNumber;
	private String iconPath;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getConstellId() {
		return constellId;
	}

	public void setConstellId(int constellId) {
		this.constellId = constellId;
	}

	public int getZodiacId() {
		return zodiacId;
	}

	public void setZodiacId(int zodiacId) {
		this.zodiacId = zodiacId;
	}

	public int getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * No method in this class assigns userLike, so on objects built only through these setters it
	 * stays null and appears as the text null in the snapshot.
	 */
	public String getUserLike() {
		return userLike;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getIconUrl() {
		return iconPath;
	}

	/**
	 * getIconUrl and getHeadIconUrl both return iconPath, which setIconPath and setHeadIconUrl
	 * both write.
	 */
	public String getHeadIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setHeadIconUrl(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * Object.clone copies each field. Every field is an int or an immutable String, so the copy
	 * shares no mutable state with this object. Because the class implements Cloneable,
	 * Object.clone does not throw here, and the null branch is reached only if an overriding clone
	 * throws.
	 */
	public CustomerInfo copy() {
		try {
			return (CustomerInfo) clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Joins nickName through contactNumber with | between them, 16 fields in all, leaving out
	 * userId, age and iconPath. Nulls become the text null; for example, nickName a with every
	 * other field null or 0 gives a|null|0|null|0|0|0|0|null|null|0|0|null|null|null|null.
	 */
	public String getSnapshot() {
		return nickName + "|" + realName + "|" + sex + "|" + birthday + "|" + constellId + "|" + zodiacId + "|"
				+ jobTypeId + "|" + schoolId + "|" + school + "|" + userLike + "|" + provinceId + "|" + cityId + "|"
				+ email + "|" + qq + "|" + address + "|" + contactNumber;
	}

	/**
	 * Equal keys mean all 16 snapshot fields matched when read; a change only to userId, age or
	 * the icon path leaves the key the same.
	 */
	public String getCompareKey() {
		return getSnapshot();
	}
}
