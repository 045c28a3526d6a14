/*
 * Holds background images for four menu buttons, each with a normal and a pressed state, and for
 * both states a file name and a URL, giving sixteen string fields. It is a serializable bean:
 * every field is set and read on its own, nothing links a name to its URL, and each starts null.
 * Accessors for the eight file names come first, followed by those for the eight URLs.
 */
package com.welbelor.model.skin;

import java.io.Serializable;

/**
 * btn的背景信息
 * 
 */
public class Icons implements Serializable
{
	/**
	 * Fixed serial version, so earlier serialized copies keep reading while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4702345982945895060L;
	/** 菜单1 */
	private String menu_normal1;
	/** 菜单1 */
	private String menu_normal1Url;
	/**
	 * Pressed-state image file name for menu 1; its URL is in the next field.
	 */
	private String menu_pressed1;
	private String menu_pressed1Url;
	/** 菜单2 */
	private String menu_normal2;
	private String menu_normal2Url;
	/**
	 * Pressed-state name and URL for menu 2, following the menu 1 layout; menus 3 and 4 repeat it.
	 */
	private String menu_pressed2;
	private String menu_pressed2Url;
	/** 菜单3 */
	private String menu_normal3;
	private String menu_normal3Url;
	private String menu_pressed3;
	private String menu_pressed3Url;
	/** 菜单4 */
	private String menu_normal4;
	private String menu_normal4Url;
	private String menu_pressed4;
	private String menu_pressed4Url;
	/**
	 * File-name accessors for the four menus, normal then pressed, run from here to
	 * setMenu_pressed4.
	 */
	public String getMenu_normal1()
	{
		return menu_normal1;
	}
	public void setMenu_normal1(String menu_normal1)
	{
		this.menu_normal1 = menu_normal1;
	}
	public String getMenu_pressed1()
	{
		return menu_pressed1;
	}
	public void setMenu_pressed1(String menu_pressed1)
	{
		this.menu_pressed1 = menu_pressed1;
	}
	public String getMenu_normal2()
	{
		return menu_normal2;
	}
	public void setMenu_normal2(String menu_normal2)
	{
		this.menu_normal2 = menu_normal2;
	}
	public String getMenu_pressed2()
	{
		return menu_pressed2;
	}
	public void setMenu_pressed2(String menu_pressed2)
	{
		this.menu_pressed2 = menu_pressed2;
	}
	public String getMenu_normal3()
	{
		return menu_normal3;
	}
	public void setMenu_normal3(String menu_normal3)
	{
		this.menu_normal3 = menu_normal3;
	}
	public String getMenu_pressed3()
	{
		return menu_pressed3;
	}
	public void setMenu_pressed3(String menu_pressed3)
	{
		this.menu_pressed3 = menu_pressed3;
	}
	public String getMenu_normal4()
	{
		return menu_normal4;
	}
	public void setMenu_normal4(String menu_normal4)
	{
		this.menu_normal4 = menu_normal4;
	}
	public String getMenu_pressed4()
	{
		return menu_pressed4;
	}
	public void setMenu_pressed4(String menu_pressed4)
	{
		this.menu_pressed4 = menu_pressed4;
	}
	/**
	 * URL accessors start here in the same menu order; setting a file name above does not touch
	 * these.
	 */
	public String getMenu_normal1Url()
	{
		return menu_normal1Url;
	}
	public void setMenu_normal1Url(String menu_normal1Url)
	{
		this.menu_normal1Url = menu_normal1Url;
	}
	public String getMenu_pressed1Url()
	{
		return menu_pressed1Url;
	}
	public void setMenu_pressed1Url(String menu_pressed1Url)
	{
		this.menu_pressed1Url = menu_pressed1Url;
	}
	public String getMenu_normal2Url()
	{
		return menu_normal2Url;
	}
	public void setMenu_normal2Url(String menu_normal2Url)
	{
		this.menu_normal2Url = menu_normal2Url;
	}
	public String getMenu_pressed2Url()
	{
		return menu_pressed2Url;
	}
	public void setMenu_pressed2Url(String menu_pressed2Url)
	{
		this.menu_pressed2Url = menu_pressed2Url;
	}
	public String getMenu_normal3Url()
	{
		return menu_normal3Url;
	}
	public void setMenu_normal3Url(String menu_normal3Url)
	{
		this.menu_normal3Url = menu_normal3Url;
	}
	public String getMenu_pressed3Url()
	{
		return menu_pressed3Url;
	}
	public void setMenu_pressed3Url(String menu_pressed3Url)
	{
		this.menu_pressed3Url = menu_pressed3Url;
	}
	public String getMenu_normal4Url()
	{
		return menu_normal4Url;
	}
	public void setMenu_normal4Url(String menu_normal4Url)
	{
		this.menu_normal4Url = menu_normal4Url;
	}
	public String getMenu_pressed4Url()
	{
		return menu_pressed4Url;
	}
	public void setMenu_pressed4Url(String menu_pressed4Url)
	{
		this.menu_pressed4Url = menu_pressed4Url;
	}
	
	
}
