/*
 * Sends a feedback form: add unpacks a FeedbackParam into name, phone and content and queues the
 * FeedbackApi call with enqueue.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.FeedbackApi;

public class FeedbackData extends BaseData {
	public static class FeedbackParam {
		public String name = null;
		public String phone = null;
		public String content = null;
	}

	/**
	 * param must not be null; its fields are passed on as they are, nulls included.
	 */
	public static void add(Context ctx, FeedbackParam param, Listener<ResultInfo> listener) {
		FeedbackApi api = createApi(FeedbackApi.class,
				ApiAction.FEEDBACK_ADD);
		enqueue(ctx, api.add(param.name, param.phone, param.content),
				listener, ResultInfo.class);
	}
}
