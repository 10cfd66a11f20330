/*
 * Neighbourhood feed list built on the library's RefreshListPanel, overriding its hooks
 * shouldLoadPage and onLoadPage and using its inherited items list. shouldLoadPage serves the
 * cached first page when there is one. onLoadPage requests a page, and ListLoadListener passes the
 * reply back through onPageLoaded. Row buttons for like, share and comment are routed here by the
 * adapter. Like and unlike go through ListAddLikeListener and ListCancelLikeListener, and a
 * successful comment-editor result bumps the remembered item's count.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.NeighbourAdapter;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.pull.refresh.RefreshListPanel;

/**
 * @ClassName: NeighbourListPanel
 * @Description: 邻友圈列表
 */
public class NeighbourListPanel extends RefreshListPanel<NeighbourData.NeighbourItem> implements View.OnClickListener {

    /**
     * Row whose comment button was last tapped; onActivityResult raises its count on RESULT_OK.
     */
    private NeighbourData.NeighbourItem pendingItem = null;
    private static final int REQUEST_COMMENT = 1;
    /**
     * Stays -1 until setListType is called; each cache read and list request passes it.
     */
    private int listType = -1;

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_neighbour;
    }

    @Override
    protected ArrayAdapter<NeighbourData.NeighbourItem> createAdapter() {
        // The adapter is built over getItems() and sends row button clicks to onClick.
        NeighbourAdapter adapter = new NeighbourAdapter(getContext(), getItems());
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    protected void onListItemClick(int position, NeighbourData.NeighbourItem item) {
        final Intent intent = new Intent(getContext(), NeighbourDetailActivity.class);
        // Reads the row from the items list by position, not from the item argument.
        intent.putExtra("extra.ITEM", this.items.get(position));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_COMMENT:
                // The count rises locally, then the first page is fetched again with no listener
                // attached.
                if (Activity.RESULT_OK == resultCode && pendingItem != null) {
                    pendingItem.commentCount += 1;
                    refreshAdapter();
                    NeighbourData.getList(getContext(), listType, getFirstPage(), null);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.neighbour_item_layout_like:
                if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                    if (v.getTag() instanceof NeighbourData.NeighbourItem) {
                        NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) v.getTag();
                        toggleLike(item, !item.liked);
                    }
                }
                break;
            case R.id.neighbour_item_layout_share:
                if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                    if (v.getTag() instanceof NeighbourData.NeighbourItem) {
                        final NeighbourData.NeighbourItem item = (NeighbourData.NeighbourItem) v.getTag();
                        final Intent intent = new Intent(getContext(), ShareActivity.class);
                        intent.putExtra("extra.TITLE", getString(R.string.app_name));
                        intent.putExtra("extra.CONTENT", item.content);
                        intent.putExtra("extra.PAGE_URL", item.shareUrl);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.neighbour_item_layout_comment:
                if (AccountHelper.checkIdentityAllowed(getContext(), false)) {
                    if (v.getTag() instanceof NeighbourData.NeighbourItem) {
                        // The comment editor always opens for a result, even when the item already
                        // has comments.
                        pendingItem = (NeighbourData.NeighbourItem) v.getTag();
                        final Intent intent = new Intent(getContext(), CommentEditorActivity.class);
                        intent.putExtra("extra.ITEM", pendingItem);
                        startActivityForResult(intent, REQUEST_COMMENT);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Copies counts and the liked flag onto the first row with the same id; the adapter refreshes
     * only on a match.
     */
    public void updateItem(NeighbourData.NeighbourItem item) {
        for (NeighbourData.NeighbourItem i : this.items) {
            if (i.id == item.id) {
                i.likeCount = item.likeCount;
                i.commentCount = item.commentCount;
                i.liked = item.liked;
                refreshAdapter();
                break;
            }
        }
    }

    /**
     * Removes the scroll listener from the refresh layout; does nothing before the layout exists.
     */
    public void unbindScrollListener() {
        if (refreshLayout != null) {
            refreshLayout.setScrollListener(null);
        }
    }

    @Override
    public boolean shouldLoadPage(int page) {
        // The cache is read only when the refresh layout exists, and always for the first page,
        // whatever page is asked for.
        final NeighbourData.NeighbourInfo result = hasRefreshLayout() ? NeighbourData.getCachedList(listType, getFirstPage()) : null;

        final boolean loaded = (result != null && result.hasData());
        if (loaded) {
            onPageLoaded(getFirstPage(), result.getPageCount(), result.listNeighbourItems);
        }
        // true only when cached data was found and onPageLoaded ran with it.
        return loaded;
    }

    @Override
    public void onLoadPage(int page) {
        if (hasRefreshLayout()) {
            // The dialog appears only when the list is empty; with rows present, no dialog is
            // shown.
            if (isItemsEmpty()) {
                showLoading();
            }
            NeighbourData.getList(getContext(), listType, page, new ListLoadListener(this, page));
        }
    }

    /**
     * like is true to add and false to remove. The dialog stays until the matching listener hides
     * it.
     */
    private void toggleLike(NeighbourData.NeighbourItem item, boolean like) {
        if (item != null) {
            showLoading();
            if (like) {
                NeighbourData.addLike(getContext(), item.id, new ListAddLikeListener(this, item));
            } else {
                NeighbourData.deleteLike(getContext(), item.id, new ListCancelLikeListener(this, item));
            }
        }
    }

}
