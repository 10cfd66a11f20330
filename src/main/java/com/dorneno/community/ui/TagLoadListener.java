/*
 * Ends the tag request started in NeighbourLayout.onPageChanged. It hides the loading view in
 * every outcome and passes a non-empty tag list to updateTags, so a null, empty or failed answer
 * keeps the existing tabs.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

class TagLoadListener implements BaseData.Listener {
    
    TagLoadListener(NeighbourLayout layout) {
        v = layout;
    }

    final NeighbourLayout v;

    @Override
    public void onResponse(Object object) {
        NeighbourData.TagInfo tagInfo = (NeighbourData.TagInfo) object;
        onTagsLoaded(tagInfo);
    }

    public void onTagsLoaded(NeighbourData.TagInfo tagInfo) {
        v.hideLoading();
        if (tagInfo != null && tagInfo.hasData()) {
            v.updateTags(tagInfo.listTagItems);
        }
    }

    @Override
    public void onFailure(Throwable t, boolean internet) {
        t.printStackTrace();
        v.hideLoading();
    }
}
