/*
 * Mutable entry for a navigation drawer, holding a title, an int image id and a notification flag,
 * set through one of three constructors or the setters.
 */
package com.evdabex.localreporterpune.navigation;

public class NavDrawerItem {


	private String title;
	private int imageId;
	private boolean showNotify;

	/**
	 * Leaves title null, imageId 0 and showNotify false.
	 */
	public NavDrawerItem(){

	}


    /**
     * imageId is unboxed into the int field, so passing null throws NullPointerException.
     */
    public NavDrawerItem(boolean showNotify, String title,Integer imageId) {
        this.showNotify = showNotify;
        this.title = title;
        this.imageId = imageId;
    }
    public NavDrawerItem(String title, int imageId) {
        this.imageId = imageId;
        this.title = title;
    }

	public boolean isShowNotify() {
		return showNotify;
	}


	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setShowNotify(boolean showNotify) {
		this.showNotify = showNotify;
	}


	public String getTitle(){
		return this.title;
	}

	public void setTitle(String title){
		this.title = title;
	}

}
