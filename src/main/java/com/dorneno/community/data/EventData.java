/*
 * Models event listings and fetches them by id through an EventApi built by createApi and sent
 * with enqueue. getCachedList reads through parseJson under the same action and id. EventItem
 * keeps the numeric status and maps it to a localized label.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.api.EventApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventData extends BaseData {
	public static class EventItem {
		public int id = 0;
		@SerializedName("status")
		public int state = 3;
		public String title = null;
		public String time = null;
		public String address = null;
		@SerializedName("image")
		public String imageUrl = null;
		@SerializedName("url")
		public String pageUrl = null;

		/**
		 * Maps 0, 1 and 2 to their own strings. 3 and any other value, such as 5 or -1, fall to
		 * the closed label, which is also what an unset state shows.
		 */
		public String getStateName(Context ctx) {
			String stateName;
			switch (state) {
				case 0:
					stateName = ctx.getString(R.string.event_state_pending);
					break;
				case 1:
					stateName = ctx.getString(R.string.event_state_signing);
					break;
				case 2:
					stateName = ctx.getString(R.string.event_state_opening);
					break;
				case 3:
				default:
					stateName = ctx.getString(R.string.event_state_closed);
			}

			return stateName;
		}
	}

	public static class EventInfo extends ResultInfo {
		@SerializedName("data")
		public ArrayList<EventItem> listEventItems = null;

		@Override
		public boolean hasData() {
			return isSuccess() && listEventItems != null;
		}
	}

	/**
	 * The id goes both to createApi and to the call, and AppConfig.MAX_RETRY_COUNT is the call's
	 * extra argument.
	 */
	public static void getList(Context ctx, int id, Listener<EventInfo> listener) {
		EventApi api = createApi(EventApi.class, ApiAction.EVENT_LIST, id);
		enqueue(ctx, api.getList(id, AppConfig.MAX_RETRY_COUNT), listener,
				EventInfo.class);
	}

	public static EventInfo getCachedList(int id) {
		return parseJson(EventInfo.class, ApiAction.EVENT_LIST, id);
	}
}
