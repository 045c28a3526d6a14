/*
 * Rebuilds a CommonPacket through its Parcel constructor and allocates typed arrays for
 * Parcelable.
 */
package com.welbelor.http.ctrlvalue;

import android.os.Parcel;
import android.os.Parcelable;

class CommonPacketCreator implements Parcelable.Creator<CommonPacket>
{
	@Override
	public CommonPacket createFromParcel(Parcel source)
	{
		return new CommonPacket(source);
	}
 
	@Override
	public CommonPacket[] newArray(int size)
	{
		return new CommonPacket[size];
	}
 
}
