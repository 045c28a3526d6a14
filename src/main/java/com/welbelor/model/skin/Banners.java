/*
 * Carries the skin's banner images as pairs of a file name and a link address: a main banner, a
 * header logo, a top info strip and a footer. Each of the eight strings is set and read on its
 * own, with no check that a name and its address match, and all start null.
 */
package com.welbelor.model.skin;

import java.io.Serializable;

/**
 * bannner信息
 * 
 * 
 */
public class Banners implements Serializable
{
	/**
	 * Fixed serial version for Serializable; changing it stops earlier serialized copies from
	 * reading back.
	 */
	private static final long serialVersionUID = 423194835489325890L;
	/** banner文件名  */
	private String banner;
	/** 显示内容头部banner图标   logo 文件名*/
	private String bannerHeader;
	/** 显示内容头部banner图标   logo  链接地址*/
	private String bannerHeaderUrl;
	/** 显示内容顶部横幅图标 文件名 */
	private String bannerInfo;
	/** banner文件  链接地址*/
	private String bannerUrl;
	/** 显示内容顶部横幅图标    链接地址*/
	private String bannerInfoUrl;
	/** 显示内容底部banner图标  文件名*/
	private String bannerFooter;
	/** 显示内容底部banner图标  链接地址*/
	private String bannerFooterUrl;
	public String getBanner()
	{
		return banner;
	}
	/**
	 * Sets only the file name; the matching address is set separately through setBannerUrl.
	 */
	public void setBanner(String banner)
	{
		this.banner = banner;
	}
	public String getBannerHeader()
	{
		return bannerHeader;
	}
	public void setBannerHeader(String bannerHeader)
	{
		this.bannerHeader = bannerHeader;
	}
	public String getBannerInfo()
	{
		return bannerInfo;
	}
	public void setBannerInfo(String bannerInfo)
	{
		this.bannerInfo = bannerInfo;
	}
	public String getBannerFooter()
	{
		return bannerFooter;
	}
	/**
	 * As with the other pairs, the footer address needs its own call to setBannerFooterUrl.
	 */
	public void setBannerFooter(String bannerFooter)
	{
		this.bannerFooter = bannerFooter;
	}
	public String getBannerHeaderUrl()
	{
		return bannerHeaderUrl;
	}
	public void setBannerHeaderUrl(String bannerHeaderUrl)
	{
		this.bannerHeaderUrl = bannerHeaderUrl;
	}
	public String getBannerUrl()
	{
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl)
	{
		this.bannerUrl = bannerUrl;
	}
	public String getBannerInfoUrl()
	{
		return bannerInfoUrl;
	}
	public void setBannerInfoUrl(String bannerInfoUrl)
	{
		this.bannerInfoUrl = bannerInfoUrl;
	}
	public String getBannerFooterUrl()
	{
		return bannerFooterUrl;
	}
	public void setBannerFooterUrl(String bannerFooterUrl)
	{
		this.bannerFooterUrl = bannerFooterUrl;
	}
}
