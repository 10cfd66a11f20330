/*
 * Fills a neighbourhood feed where an item with id -1 is a placeholder whose content is hidden,
 * and other items show author, time, subdistrict, text, an image grid and share, comment and like
 * controls. All three controls share the listener stored by setClickListener and carry the item as
 * their tag. That listener must be set before binding, because bindView reads it at bind time.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.widget.GridImageLayout;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class NeighbourAdapter extends BaseListAdapter<NeighbourData.NeighbourItem> {

    /**
     * One listener for share, comment and like; it stays null until setClickListener is called.
     */
    private View.OnClickListener clickListener = null;

    public NeighbourAdapter(Context context, ArrayList<NeighbourData.NeighbourItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_neighbour;
    }

    @Override
    protected void bindView(int position, NeighbourData.NeighbourItem item, CommonViewHolder holder2) {
        // An id of -1 marks a placeholder row; only the content layout is hidden, so the row
        // itself remains in the list.
        if (item.id != -1) {
            holder2.setVisibility(R.id.neighbour_item_layout_content, View.VISIBLE);
            holder2.loadImage(R.id.neighbour_item_image_avatar, item.avatarUrl, R.drawable.ic_avatar_default, true, false);
            holder2.setText(R.id.neighbour_item_text_username, item.username);
            holder2.setText(R.id.neighbour_item_text_time, item.getTime());
            holder2.setText(R.id.neighbour_item_text_subdistrict, item.subdistrict);
            holder2.setText(R.id.neighbour_item_text_content, item.content);
            // Each control is tagged with the same item, so the shared listener can recover the
            // post from whichever view was clicked.
            holder2.setTag(R.id.neighbour_item_layout_share, item);
            holder2.setOnClickListener(R.id.neighbour_item_layout_share, clickListener);
            holder2.setTag(R.id.neighbour_item_layout_comment, item);
            holder2.setOnClickListener(R.id.neighbour_item_layout_comment, clickListener);
            // A count of zero or less shows the generic comment label instead of the number, so
            // "0" never appears.
            if (item.getCommentCount() > 0) {
                holder2.setText(R.id.neighbour_item_text_comment, String.valueOf(item.getCommentCount()));
            } else {
                holder2.setTextResource(R.id.neighbour_item_text_comment, R.string.generic_comment);
            }
            holder2.setTag(R.id.neighbour_item_layout_like, item);
            holder2.setOnClickListener(R.id.neighbour_item_layout_like, clickListener);
            TextView textLike = (TextView) holder2.findView(R.id.neighbour_item_text_like);
            // Likes follow the same rule: a positive count shows the number, otherwise the generic
            // like label. The icon below is chosen separately from the liked flag.
            if (item.getLikeCount() > 0) {
                textLike.setText(String.valueOf(item.getLikeCount()));
            } else {
                textLike.setText(R.string.generic_like);
            }
            if (item.liked) {
                MeasureHelper.setDrawableResource(textLike, R.drawable.ic_tag_like_checked);
            } else {
                MeasureHelper.setDrawableResource(textLike, R.drawable.ic_tag_like_normal);
            }
            if (item.event) {
                holder2.setVisibility(R.id.neighbour_item_image_event, View.VISIBLE);
            } else {
                holder2.setVisibility(R.id.neighbour_item_image_event, View.GONE);
            }
            // Picking is disabled, so the grid only displays images. It receives the small URL
            // list and the large URL list, both from getImageUrlList, with true and false
            // respectively.
            GridImageLayout gridImageLayout = (GridImageLayout) holder2.findView(R.id.grid_image_layout);
            gridImageLayout.setPickEnabled(false);
            gridImageLayout.setSmallImageUrlList(item.getImageUrlList(true));
            gridImageLayout.setLargeImageUrlList(item.getImageUrlList(false));
        } else {
            holder2.setVisibility(R.id.neighbour_item_layout_content, View.GONE);
        }
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
