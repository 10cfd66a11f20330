/*
 * Models message entries, the messages under an entry, and per-entry push settings, and wraps
 * their requests. Each request builds a MessageApi through createApi for its ApiAction and queues
 * it with enqueue, while the getCached methods read through parseJson with the same action and
 * key. The three info classes share one pattern: hasData requires success and a parsed list, and
 * getItem returns null rather than throwing for any position outside the list.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.api.MessageApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageData extends BaseData {
	public static class EntryItem {
		@SerializedName("unread")
		public int unreadCount = 0;
		public String id = null;
		public String name = null;
		@SerializedName("icon")
		public String imageUrl = null;
	}

	public static class EntryInfo extends ResultInfo {
		@SerializedName("data")
		public ArrayList<EntryItem> listEntryItems = null;

		@Override
		public boolean hasData() {
			return isSuccess() && listEntryItems != null;
		}

		/**
		 * Returns null when there is no data or position lies outside 0..size-1, for example
		 * position 3 in a three-item list.
		 */
		public EntryItem getItem(int position) {
			if (hasData() && position >= 0 && position < listEntryItems.size()) {
				return listEntryItems.get(position);
			}

			return null;
		}
	}

	public static void getEntryList(Context ctx, Listener<EntryInfo> listener) {
		MessageApi api = createApi(MessageApi.class,
				ApiAction.MESSAGE_ENTRY_LIST);
		enqueue(ctx, api.getEntryList(), listener, EntryInfo.class);
	}

	public static EntryInfo getCachedEntryList() {
		return parseJson(EntryInfo.class, ApiAction.MESSAGE_ENTRY_LIST);
	}

	public static class EntityItem {
		public String id = null;
		@SerializedName("content")
		public String title = null;
		/**
		 * Read as a long, so Gson needs a numeric value here rather than a formatted date string.
		 */
		@SerializedName("createDate")
		public long timestamp = 0;
		@SerializedName("receiverRead")
		public boolean read = false;
	}

	public static class EntityInfo extends ResultInfo {
		@SerializedName("data")
		public ArrayList<EntityItem> listEntityItems = null;

		@Override
		public boolean hasData() {
			return isSuccess() && listEntityItems != null;
		}

		public EntityItem getItem(int position) {
			if (hasData() && position >= 0 && position < listEntityItems.size()) {
				return listEntityItems.get(position);
			}

			return null;
		}
	}

	/**
	 * The key joins entryType and id with an underscore, so "notice" and 7 give "notice_7".
	 * getCachedEntityList builds the same key, so both must change together.
	 */
	public static void getEntityList(Context ctx, String entryType, int id, Listener<EntityInfo> listener) {
		MessageApi api = createApi(MessageApi.class,
				ApiAction.MESSAGE_ENTITY_LIST, entryType + "_" + id);
		// Like the event list, passes AppConfig.MAX_RETRY_COUNT as the call's last argument.
		enqueue(ctx, api.getEntityList(entryType, id, AppConfig.MAX_RETRY_COUNT), listener,
				EntityInfo.class);
	}

	public static EntityInfo getCachedEntityList(String entryType, int id) {
		return parseJson(EntityInfo.class, ApiAction.MESSAGE_ENTITY_LIST, entryType + "_" + id);
	}

	public static class SettingItem {
		public String id = null;
		public String name = null;
		@SerializedName("icon")
		public String imageUrl = null;
		@SerializedName("isPush")
		public boolean enabled = false;
	}

	public static class SettingInfo extends ResultInfo {
		@SerializedName("data")
		public ArrayList<SettingItem> listSettingItems = null;

		@Override
		public boolean hasData() {
			return isSuccess() && listSettingItems != null;
		}

		public SettingItem getItem(int position) {
			if (hasData() && position >= 0 && position < listSettingItems.size()) {
				return listSettingItems.get(position);
			}

			return null;
		}
	}

	public static void getSettingList(Context ctx, Listener<SettingInfo> listener) {
		MessageApi api = createApi(MessageApi.class,
				ApiAction.MESSAGE_SETTING_LIST);
		enqueue(ctx, api.getSettingList(), listener, SettingInfo.class);
	}

	public static SettingInfo getCachedSettingList() {
		return parseJson(SettingInfo.class, ApiAction.MESSAGE_SETTING_LIST);
	}

	/**
	 * Sends the new enabled state for one setting id. No SettingItem is changed here, so the
	 * caller must update any list it shows.
	 */
	public static void updateSettingSwitch(Context ctx, String id, boolean enabled, Listener<ResultInfo> listener) {
		MessageApi api = createApi(MessageApi.class,
				ApiAction.MESSAGE_SETTING_SWITCH);
		enqueue(ctx, api.updateSettingSwitch(id, enabled), listener, ResultInfo.class);
	}

	public static void delete(Context ctx, String id, Listener<ResultInfo> listener) {
		MessageApi api = createApi(MessageApi.class,
				ApiAction.MESSAGE_DELETE);
		enqueue(ctx, api.delete(id), listener, ResultInfo.class);
	}

	/**
	 * Clears by entryType alone, whereas delete removes a single message by its id.
	 */
	public static void clear(Context ctx, String entryType, Listener<ResultInfo> listener) {
		MessageApi api = createApi(MessageApi.class,
				ApiAction.MESSAGE_CLEAR);
		enqueue(ctx, api.clear(entryType), listener, ResultInfo.class);
	}
}
