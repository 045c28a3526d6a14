/*
 * Parcelable carrier for one HTTP result: a text payload, a service type, a success-or-error code
 * and a listener type, matching the arguments of HttpResListener.processPacket. writeToParcel
 * writes string, int, int, string. The Parcel constructor reads the fields back in that same
 * order, so the two must change together. CREATOR rebuilds packets through that constructor.
 */
package com.welbelor.http.ctrlvalue;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonPacket implements Parcelable
{
	private String expStr = null;
	private int AppServiceType_type = -1;//服务类型
	/**
	 * Both ints start at -1, but each constructor overwrites them.
	 */
	private int AppResResult_OKOrErr = -1;//成功或出错
	private String listenerType = null;
	public CommonPacket(String expStr, int AppServiceType_type,
	        int AppResResult_OKOrErr, String lType)
	{
		super();
		this.expStr = expStr;
		this.AppServiceType_type = AppServiceType_type;
		this.AppResResult_OKOrErr = AppResResult_OKOrErr;
		this.listenerType = lType;
	}

	public String getExpStr()
	{
		return expStr;
	}

	public void setExpStr(String expStr)
	{
		this.expStr = expStr;
	}

	public int getAppServiceType_type()
	{
		return AppServiceType_type;
	}

	public void setAppServiceType_type(int appServiceType_type)
	{
		AppServiceType_type = appServiceType_type;
	}

	public int getAppResResult_OKOrErr()
	{
		return AppResResult_OKOrErr;
	}

	public void setAppResResult_OKOrErr(int appResResult_OKOrErr)
	{
		AppResResult_OKOrErr = appResResult_OKOrErr;
	}

	public String getListenerType()
	{
		return listenerType;
	}

	public void setListenerType(String listenerType)
	{
		this.listenerType = listenerType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(expStr);
		dest.writeInt(AppServiceType_type);
		dest.writeInt(AppResResult_OKOrErr);
		dest.writeString(listenerType);
	}
	
	public CommonPacket(Parcel in)
	{
		this.expStr = in.readString();
		this.AppServiceType_type = in.readInt();
		this.AppResResult_OKOrErr = in.readInt();
		this.listenerType = in.readString();
	}

	/**
	 * Android locates this static field by the name CREATOR when unparceling.
	 */
	public static Parcelable.Creator<CommonPacket> CREATOR = new CommonPacketCreator();
}
