/*
 * Models invitations grouped under a parent and wraps the invite requests for listing, sending,
 * resending, deleting and binding by code. Each request builds an InviteApi through createApi for
 * its ApiAction and queues the call with enqueue, replying with InviteInfo for the list and
 * ResultInfo otherwise. InviteParam collects the form values that send passes on. InviteItem is
 * Parcelable, so a single invitation can be passed between Android components.
 */
package com.dorneno.community.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.InviteApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InviteData extends BaseData {
	public static class InviteItem implements Parcelable {
		@SerializedName("status")
		public boolean expired = false;
		public String id = null;
		public String name = null;
		@SerializedName("deadline")
		public String duration = null;

		public InviteItem() {

		}

		public static final Creator<InviteItem> CREATOR = new Creator<InviteItem>() {

			public InviteItem createFromParcel(Parcel source) {
				return new InviteItem(source);
			}

			public InviteItem[] newArray(int size) {
				return new InviteItem[size];
			}
		};

		/**
		 * Read order matches writeToParcel. expired is true only when the stored int is 1, which
		 * is what writeToParcel writes for true.
		 */
		protected InviteItem(Parcel in) {
			this.expired = in.readInt() == 1;
			this.id = in.readString();
			this.name = in.readString();
			this.duration = in.readString();
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.expired ? 1 : 0);
			dest.writeString(this.id);
			dest.writeString(this.name);
			dest.writeString(this.duration);
		}
	}

	public static class InviteGroup {
		public String id = null;
		public String name = null;
		@SerializedName("invitations")
		public ArrayList<InviteItem> listInviteItems = null;

		/**
		 * Returns false for both a null list and an empty one, so callers need no separate null
		 * check.
		 */
		public boolean hasItems() {
			return listInviteItems != null && listInviteItems.size() > 0;
		}
	}

	public static class InviteInfo extends ResultInfo {
		@SerializedName("data")
		public ArrayList<InviteGroup> listInviteGroups = null;

		@Override
		public boolean hasData() {
			// Checks only the group list; a group's own item list may still be null, which
			// hasItems covers.
			return isSuccess() && listInviteGroups != null;
		}
	}

	public static void getInviteList(Context ctx, Listener<InviteInfo> listener) {
		InviteApi api = createApi(InviteApi.class,
				ApiAction.INVITE_INVITE_LIST);
		enqueue(ctx, api.getInviteList(), listener, InviteInfo.class);
	}

	public static InviteInfo getCachedInviteList() {
		return parseJson(InviteInfo.class, ApiAction.INVITE_INVITE_LIST);
	}

	/**
	 * expireValue defaults to 0 and is sent as given; any String field left unset stays null.
	 */
	public static class InviteParam {
		public String roomId = null;
		public String name = null;
		public String phone = null;
		public String relation = null;
		public int expireValue = 0;
	}

	/**
	 * Passes the five param fields by position in the order roomId, name, phone, relation,
	 * expireValue, which must match the order of the InviteApi.send parameters.
	 */
	public static void send(Context ctx, InviteParam param, Listener<ResultInfo> listener) {
		InviteApi api = createApi(InviteApi.class,
				ApiAction.INVITE_SEND);
		enqueue(ctx, api.send(param.roomId, param.name, param.phone,
				param.relation, param.expireValue), listener, ResultInfo.class);
	}

	public static void resend(Context ctx, String id, Listener<ResultInfo> listener) {
		InviteApi api = createApi(InviteApi.class,
				ApiAction.INVITE_RESEND);
		enqueue(ctx, api.resend(id), listener, ResultInfo.class);
	}

	public static void delete(Context ctx, String id, Listener<ResultInfo> listener) {
		InviteApi api = createApi(InviteApi.class,
				ApiAction.INVITE_DELETE);
		enqueue(ctx, api.delete(id), listener, ResultInfo.class);
	}

	/**
	 * Only the code is sent; no room or account id is passed here.
	 */
	public static void bind(Context ctx, String code, Listener<ResultInfo> listener) {
		InviteApi api = createApi(InviteApi.class,
				ApiAction.INVITE_BIND);
		enqueue(ctx, api.bind(code), listener, ResultInfo.class);
	}
}
