/*
 * Supplies cover items to a RecyclerView, inflating one holder layout per item and binding its
 * image and visibility. The list given to the constructor is stored and padded in place by
 * addPlaceholders with edgeCount placeholder items at each end. bindHolder then hides the layout
 * at those edge positions, so only the real items appear while the ends can still scroll to the
 * center.
 */
package com.lorravel.coverflow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorravel.frame.util.MeasureHelper;

import java.util.LinkedList;

public class CoverFlowAdapter extends RecyclerView.Adapter {
    // number of placeholder items added at each end
    private int edgeCount = 0;

    private LinkedList<CoverItem> items = null;

    public static class CoverItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout = null;
        public ImageView image = null;

        public CoverItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(Resources2.Ids.sky_cover_item_layout);
            image = (ImageView) itemView.findViewById(Resources2.Ids.sky_cover_item_image);
        }
    }

    public CoverFlowAdapter(LinkedList<CoverItem> items) {
        this.items = items;
    }

    public CoverItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), Resources2.Layouts.sky_cover_item, null);
        return new CoverItemHolder(view);
    }

    public void bindHolder(CoverItemHolder holder, int position) {
        CoverItem item = items.get(position);
        // A zero resource id means no image. Placeholders keep CoverItem's default of 0, so their
        // images are always hidden.
        if (item.imageResId == 0) {
            holder.image.setVisibility(View.GONE);
        }else {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(item.imageResId);
        }
        //中间需要显示的
        if (position >= edgeCount && position < getItemCount() - edgeCount) {
            // With edgeCount 2 and 14 items, positions 2 to 11 are shown and positions 0, 1, 12
            // and 13 are hidden.
            holder.layout.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        MeasureHelper.bindPosition(holder.layout, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each call adds edgeCount more items at each end but overwrites edgeCount rather than adding
     * to it. notifyDataSetChanged makes bound holders rebind at their shifted positions.
     */
    public void addPlaceholders(int edgeCount) {
        this.edgeCount = edgeCount;
        for (int i = 0; i < edgeCount; i++) {
            items.addFirst(new CoverItem(true));
            items.addLast(new CoverItem(true));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder(((CoverItemHolder) holder), i);
    }
}
