/*
 * Models estate entries tied to the account and wraps the estate requests. Each request method
 * builds an EstateApi through createApi with its ApiAction, then hands the call, the listener and
 * the result class to enqueue, so replies arrive as EstateInfo, OwnerInfo or ResultInfo. The
 * getCached methods call parseJson with the same action as their request counterparts, and for
 * owner info with the same code too. EstateItem is filled by Gson from the server fields and is
 * Parcelable, so an item can be passed between Android components.
 */
package com.dorneno.community.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.EstateApi;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

public class EstateData extends BaseData {
	/**
	 * Most field names differ from the JSON keys through SerializedName; checked and id have no
	 * annotation, so Gson matches them by their own names.
	 */
	public static class EstateItem implements Parcelable {
		@SerializedName("isOwner")
		public boolean owner = false;
		@SerializedName("isDefault")
		public boolean current = false;
		public boolean checked = false;
		public String id = null;
		@SerializedName("areaName")
		public String subdistrictName = null;
		@SerializedName("floorName")
		public String buildingName = null;
		@SerializedName("name")
		public String roomName = null;

		public EstateItem() {

		}

		public static final Creator<EstateItem> CREATOR = new Creator<EstateItem>() {

			public EstateItem createFromParcel(Parcel source) {
				return new EstateItem(source);
			}

			public EstateItem[] newArray(int size) {
				return new EstateItem[size];
			}
		};

		/**
		 * Reads fields in exactly the order writeToParcel writes them; changing one order without
		 * the other shifts every later value. Each boolean comes back from an int, where any
		 * nonzero value means true.
		 */
		protected EstateItem(Parcel in) {
			this.owner = in.readInt() != 0;
			this.current = in.readInt() != 0;
			this.checked = in.readInt() != 0;
			this.id = in.readString();
			this.subdistrictName = in.readString();
			this.buildingName = in.readString();
			this.roomName = in.readString();
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.owner ? 1 : 0);
			dest.writeInt(this.current ? 1 : 0);
			dest.writeInt(this.checked ? 1 : 0);
			dest.writeString(this.id);
			dest.writeString(this.subdistrictName);
			dest.writeString(this.buildingName);
			dest.writeString(this.roomName);
		}

		/**
		 * Builds an item from the stored account rather than from a server reply, so owner,
		 * current and checked stay false. The result of getBean is used directly and must not be
		 * null.
		 */
		public static EstateItem fromAccount(Context ctx) {
			AccountBean accountBean = new AccountDao(ctx).getBean();
			EstateItem estateItem = new EstateItem();
			estateItem.id = accountBean.getRoomId();
			estateItem.subdistrictName = accountBean.getSubdistrictName();
			estateItem.buildingName = accountBean.getBuildingName();
			estateItem.roomName = accountBean.getRoomName();

			return estateItem;
		}

		/**
		 * Joins the non-empty parts with no separator. For example, subdistrict null, building "3"
		 * and room "201" give "3201", and all parts empty give "".
		 */
		public String getFullName() {
			StringBuilder sb = new StringBuilder();
			if (StringUtils.isNotEmpty(subdistrictName)) {
				sb.append(subdistrictName);
			}
			if (StringUtils.isNotEmpty(buildingName)) {
				sb.append(buildingName);
			}
			if (StringUtils.isNotEmpty(roomName)) {
				sb.append(roomName);
			}

			return sb.toString();
		}
	}

	public static class EstateInfo extends ResultInfo {
		@SerializedName("data")
		public ArrayList<EstateItem> listEstateItems = null;

		@Override
		public boolean hasData() {
			// Needs both a successful result and a parsed list, so getCount gives 0 on failure or
			// when the data field is missing.
			return isSuccess() && listEstateItems != null;
		}

		public int getCount() {
			if (hasData()) {
				return listEstateItems.size();
			} else {
				return 0;
			}
		}
	}

	public static void getList(Context ctx, Listener<EstateInfo> listener) {
		EstateApi api = createApi(EstateApi.class,
				ApiAction.ESTATE_LIST);
		enqueue(ctx, api.getList(), listener, EstateInfo.class);
	}

	public static EstateInfo getCachedList() {
		return parseJson(EstateInfo.class, ApiAction.ESTATE_LIST);
	}

	public static void check(Context ctx, String id, Listener<ResultInfo> listener) {
		EstateApi api = createApi(EstateApi.class,
				ApiAction.ESTATE_CHECK);
		enqueue(ctx, api.check(id), listener, ResultInfo.class);
	}

	public static class OwnerInfo extends ResultInfo {
		public static class Data {
			@SerializedName("name")
			public String ownerName = null;
			@SerializedName("relation")
			public String relationName = null;
			public String relationCode = null;
		}

		public Data data = null;

		@Override
		public boolean hasData() {
			return isSuccess() && data != null;
		}
	}

	public static void delete(Context ctx, String roomId, Listener<ResultInfo> listener) {
		EstateApi api = createApi(EstateApi.class,
				ApiAction.ESTATE_DELETE);
		enqueue(ctx, api.delete(roomId), listener, ResultInfo.class);
	}

	/**
	 * Unlike the other requests, passes the code to createApi as well as to the call, matching the
	 * extra code that getCachedOwnerInfo gives parseJson.
	 */
	public static void getOwnerInfo(Context ctx, String code, Listener<OwnerInfo> listener) {
		EstateApi api = createApi(EstateApi.class,
				ApiAction.ESTATE_OWNER_INFO, code);
		enqueue(ctx, api.getOwnerInfo(code), listener, OwnerInfo.class);
	}

	public static OwnerInfo getCachedOwnerInfo(String code) {
		return parseJson(OwnerInfo.class, ApiAction.ESTATE_OWNER_INFO, code);
	}
}
