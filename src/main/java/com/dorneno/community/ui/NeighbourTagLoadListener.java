/*
 * Loads the tag choices for the neighbour editor. When tags arrive, the activity's currently
 * checked tag is passed to the new data, the new tags replace the activity's tag list, and the
 * adapter is told the data changed. A null or empty response, like a failure, leaves the old list
 * in place and only hides the loader.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

/**
 * 里邻标签加载监听器
 */
class NeighbourTagLoadListener implements BaseData.Listener {
    final NeighbourEditorActivity activity;

    NeighbourTagLoadListener(NeighbourEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        handleTagInfo((NeighbourData.TagInfo) data);
    }

    public void handleTagInfo(NeighbourData.TagInfo info) {
        activity.dismissLoading();
        if (info != null && info.hasData()) {
            info.checkItem(activity.getCheckedTagItem());
            // The tag list is cleared and refilled in place rather than replaced, so the adapter
            // keeps working on the same list object.
            activity.tagItems.clear();
            activity.tagItems.addAll(info.listTagItems);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable t, boolean isTimeoutError) {
        t.printStackTrace();
        activity.dismissLoading();
    }
}
