/*
 * Plain mutable holder of four strings with one getter and setter each; nothing is checked, so
 * every field stays null until its setter runs.
 */
package com.miveza.ccasst.data.entity;

public class AdvertBean {
	private String adverturl;
	private String loginurl;
	private String companyname;

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * Declared below its accessors; where a field sits in the class has no effect on behaviour.
	 */
	private String starttime;

	public String getAdverturl() {
		return adverturl;
	}

	public void setAdverturl(String adverturl) {
		this.adverturl = adverturl;
	}

	public String getLoginurl() {
		return loginurl;
	}

	public void setLoginurl(String loginurl) {
		this.loginurl = loginurl;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
}
