package com.cynefen.net.mail.beans;

/**
 * Holds an operate string and an int picture. Until set, picture is 0 and operate is null.
 */
public class QuickContactInfo {
    
    private String operate;
    
    private int picture;

	/**
	 * @return the operate
	 */
	public String getOperate() {
		return operate;
	}

	/**
	 * @return the picture
	 */
	public int getPicture() {
		return picture;
	}

	/**
	 * @param operate the operate to set
	 */
	public void setOperate(String operate) {
		this.operate = operate;
	}

	/**
	 * @param picture the picture to set
	 */
	public void setPicture(int picture) {
		this.picture = picture;
	} 
}
