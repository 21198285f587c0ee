/*
 * Holds one contact's details as plain fields with accessors, plus two separate selection flags,
 * checkedBox and isSelected, which callers toggle independently because neither is derived from
 * the other here. Callers build it with the no-argument constructor and set fields one at a time,
 * and any object field never set stays null.
 */
package com.welnorex.contacttopdf;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class NB_SelectContact {
	String name, phone, email, address, org, Imsg, nick, note, web, label;
	ArrayList<String> emailList, phoneList, addressList, imsgList, orgList, nickList,
	noteList, webList;
	public String id;
	/**
	 * A boxed Boolean that starts at false, so getCheckedBox returns false rather than null until
	 * a caller sets it.
	 */
	Boolean checkedBox = false;

	Bitmap thumb;
	boolean isSelected = false;

	public NB_SelectContact(Object object, String first, String second) {
	}

	public NB_SelectContact() {
	}

	public String getLabel() {
		return label;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Boolean getCheckedBox() {
		return checkedBox;
	}

	public void setCheckedBox(Boolean checkedBox) {
		this.checkedBox = checkedBox;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIMsg(String Imsg) {
		this.Imsg = Imsg;
	}

	public String getIMsg() {
		return Imsg;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getOrg() {
		return org;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}
	public void setWeb(String web) {
		this.web = web;
	}

	public String getWeb() {
		return web;
	}
	/**
	 * The setter is package-private while the getter is public, so only classes in this package
	 * can change the selection.
	 */
	void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean getSelected() {
		return isSelected;
	}

	/**
	 * Like setSelected, this setter is package-private, although the id field itself is public and
	 * can be assigned directly.
	 */
	void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}
}
