/*
 * Parcelable pair of an avatar picture name and a selection flag. The flag is meant to be
 * AVATAR_SELECTED or AVATAR_UNSELECTED, but setSelect accepts any int. createFromParcel reads the
 * string and then the int, matching the order writeToParcel writes them.
 */
package com.LorvoVia.sdk.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 头像
 */
public class Auto_HeadAvatarBean implements Parcelable {

	/** 未选中 */
	public static final int AVATAR_UNSELECTED = 0;
	/** 选中 */
	public static final int AVATAR_SELECTED = 1;

	private String mPicName;
	/**
	 * Defaults to 0, which equals AVATAR_UNSELECTED.
	 */
	private int mSelect;

	public String getPicName() {
		return mPicName;
	}

	public void setPicName(String mPicName) {
		this.mPicName = mPicName;
	}

	public int getSelect() {
		return mSelect;
	}

	public void setSelect(int mSelect) {
		this.mSelect = mSelect;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Auto_HeadAvatarBean createFromParcel(Parcel source) {

			Auto_HeadAvatarBean mAvatar = new Auto_HeadAvatarBean();

			mAvatar.setPicName(source.readString());

			mAvatar.setSelect(source.readInt());

			return mAvatar;
		}

		@Override
		public Auto_HeadAvatarBean[] newArray(int size) {
			return new Auto_HeadAvatarBean[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(mPicName);

		dest.writeInt(mSelect);

	}

}
