/*
 * Describes one app entry or skin element: its resource id, URL, code, how it opens, its name and
 * description, icons for the normal and pressed states, its hot-spot marker and whether it belongs
 * to the social part. A serializable bean with accessors only; every value is stored and returned
 * unchanged.
 */
package com.welbelor.model.skin;

import java.io.Serializable;

/**
 * 皮肤信息  图标信息org
 *
 */
public class Apps implements Serializable
{
	/**
	 * Fixed serial version; keep it when adding compatible fields so earlier serialized copies
	 * still read.
	 */
	private static final long serialVersionUID = 4123003943848758320L;
    private int resID;
    /**url，有些带有 @http*/
    private String url;
    /**类型 ： app类型（0、相册1、学生2、录课）。theme类型 （顶层bannerHeader、底部标题栏bannerFooter） ext类型（扩展信息  bannerInfo）*/
    private String appCode;
    /**打开方式   1：内部跳转， 2：外部跳转*/
    private String openType;
    /**热点*/
    private String topIcon;
    /**app名称*/
    private String appName;
    /**icon*/
    private String  appIcon;
    /**选中icon*/
    private String pressAppIcon;
    /**是否属于sns 2 为是，1为否*/
    private String isSns;
    /**描述*/
    private String appDescription;
    /**
     * Leaves every field at its default: resID 0 and all strings null.
     */
    public Apps()
    {

    }
    
	public String getUrl()
	{
		return url;
	}

	public int getResID()
	{
		return resID;
	}

	public void setResID(int resID)
	{
		this.resID = resID;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getAppCode()
	{
		return appCode;
	}

	public void setAppCode(String appCode)
	{
		this.appCode = appCode;
	}

	public String getTopIcon()
	{
		return topIcon;
	}

	public void setTopIcon(String topIcon)
	{
		this.topIcon = topIcon;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getOpenType()
	{
		return openType;
	}

	public void setOpenType(String openType)
	{
		this.openType = openType;
	}

	public String getAppIcon()
	{
		return appIcon;
	}

	public void setAppIcon(String appIcon)
	{
		this.appIcon = appIcon;
	}

	public String getIsSns()
	{
		return isSns;
	}

	public void setIsSns(String isSns)
	{
		this.isSns = isSns;
	}

	public String getAppDescription()
	{
		return appDescription;
	}

	public void setAppDescription(String appDescription)
	{
		this.appDescription = appDescription;
	}

	public String getPressAppIcon()
	{
		return pressAppIcon;
	}

	public void setPressAppIcon(String pressAppIcon)
	{
		this.pressAppIcon = pressAppIcon;
	}
    
}
