/*
 * Holds one address-book contact: an id, a name, a number, an optional photo id, a sort key and a
 * pinyin string.
 */
package com.ixdera.api.model;

/** 通讯录联系人 */
public class ContactEntry {

	private int contactId;
	private String name;
	private String number;
	/**
	 * Boxed Long, so it can be null; unboxing a null value into a long throws
	 * NullPointerException.
	 */
	private Long photoId;
	private String sortKey;
	private String pinyin;

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * Returns the same field as getNumber.
	 */
	public String getPhoneNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
