/*
 * Rebuilds PassportItem objects from a Parcel and sizes arrays of them; it is installed as
 * PassportItem.CREATOR.
 */
package com.dorneno.community.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PassportItemCreator implements Parcelable.Creator<PassportData.PassportItem> {
	
	@Override
	public PassportData.PassportItem createFromParcel(Parcel source){
		return new PassportData.PassportItem(source);
	}
	
	@Override
	public PassportData.PassportItem[] newArray(int size){
		return new PassportData.PassportItem[size];
	}
	
}
