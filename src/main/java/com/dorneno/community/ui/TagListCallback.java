/*
 * Delivers a tag list reply to NeighbourPager. The loading view is always hidden, and only a
 * non-empty response reaches showTags, so empty replies and failures keep the tabs already shown.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class TagListCallback implements BaseData.Listener {

    final NeighbourPager pager;

    TagListCallback(NeighbourPager pager) {
        this.pager = pager;
    }

    @Override
    public void onResponse(Object data) {
        handleTags((NeighbourData.TagInfo) data);
    }

    public void handleTags(NeighbourData.TagInfo data) {
        pager.hideLoading();
        if (data != null && data.hasData()) {
            pager.showTags(data.listTagItems);
        }
    }

    @Override
    public void onFailure(Throwable e, boolean parseFailed) {
        e.printStackTrace();
        pager.hideLoading();
    }
}
