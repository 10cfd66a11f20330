/*
 * Shows a paged, refreshable list of arrive items. The default page is seeded from a cache when
 * the cache holds data, and pages are fetched through ArriveData with a callback bound to the page
 * index. Tapping an item opens a gallery of its images, or shows a toast when it has none.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.ArriveAdapter;
import com.dorneno.community.data.ArriveData;
import com.dorneno.community.data.ArriveData.ArriveInfo;
import com.dorneno.community.data.ArriveData.ArriveItem;
import com.lorravel.pull.refresh.RefreshListActivity;

public class ArriveListActivity extends RefreshListActivity {

    @Override
    protected void onLoadData(int index) {
        // The loading view appears only while the list has nothing in it, so refreshing or paging
        // over existing items keeps them on screen.
        if (isEmpty()) {
            showLoading();
        }
        ArriveData.getList(this, index, new ArriveListCallback(this, index));
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_arrive;
    }

    @Override
    protected ArrayAdapter<ArriveItem> createAdapter() {
        return new ArriveAdapter(this, getDataList());
    }

    @Override
    protected void onItemClicked(int position, Object item) {
        openArriveItem(position, (ArriveItem) item);
    }

    @Override
    protected boolean shouldDelayLoad() {
        boolean cacheLoaded = false;
        ArriveInfo arriveInfo = ArriveData.getCachedList(getDefaultIndex());
        // A cached entry counts only when it exists and has data. Its page count and items then
        // fill the default page, and the method returns true.
        if ((arriveInfo != null) && arriveInfo.hasData()) {
            setPageData(getDefaultIndex(),
                    arriveInfo.getPageCount(), arriveInfo.listArriveItems);
            cacheLoaded = true;
        }
        return cacheLoaded;
    }

    protected void openArriveItem(int position, ArriveItem arriveItem) {
        if (arriveItem.hasImages()) {
            Intent intent = new Intent(this, GalleryViewerActivity.class);
            // The image URL list goes to the gallery under the extra.LIST key.
            intent.putExtra("extra.LIST", arriveItem.listImageUrls);
            startActivity(intent);
            return;
        }

        showToast(R.string.arrive_no_images);
    }
}
