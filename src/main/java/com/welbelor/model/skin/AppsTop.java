/*
 * Groups four Apps entries shown as hot items: normal marking, continuous marking, the
 * wrong-question book and the paper library. Fields are package-private and null until set, and
 * the accessors pass the same Apps references in and out.
 */
package com.welbelor.model.skin;

import java.io.Serializable;

/**
 * 热点
 *
 */
public class AppsTop implements Serializable
{
	private static final long serialVersionUID = 4321309031853892380L;
	
	/** 普通批阅 */
	Apps commonMarking;
	
    /** 连续批阅 */
	Apps continuityMarking;
	
	/** 错题本 */
	Apps errbook;
	
	/** 卷库  */
	Apps examinationpaper;

	public Apps getCommonMarking()
	{
		return commonMarking;
	}

	/**
	 * No copy is made, so later changes to the passed Apps show through this holder.
	 */
	public void setCommonMarking(Apps commonMarking)
	{
		this.commonMarking = commonMarking;
	}

	public Apps getContinuityMarking()
	{
		return continuityMarking;
	}

	public void setContinuityMarking(Apps continuityMarking)
	{
		this.continuityMarking = continuityMarking;
	}

	public Apps getErrbook()
	{
		return errbook;
	}

	public void setErrbook(Apps errbook)
	{
		this.errbook = errbook;
	}

	public Apps getExaminationpaper()
	{
		return examinationpaper;
	}

	public void setExaminationpaper(Apps examinationpaper)
	{
		this.examinationpaper = examinationpaper;
	}
    
}
