/*
 * Fills a list of comments with avatar, username, content and time, and with either a cover image
 * or a text summary of what was commented on. The mode set through setMode decides whether a
 * withdraw button wired to the stored click listener appears. Both setters take effect only on
 * rows bound after they are called.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseListAdapter<NeighbourData.CommentItem> {

    /**
     * Mode 0 enables the withdraw button; the default 1, and any other value, hides it.
     */
    private int mode = 1;
    private View.OnClickListener clickListener = null;

    public MyCommentAdapter(Context context, ArrayList<NeighbourData.CommentItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_comment;
    }

    @Override
    protected void bindView(int position, NeighbourData.CommentItem item, CommonViewHolder holder2) {
        holder2.loadImage(R.id.comment_item_image_avatar, item.getAvatarUrl(), R.drawable.ic_avatar_default, true, false);
        holder2.setText(R.id.comment_item_text_username, item.getUsername());
        holder2.setText(R.id.comment_item_text_content, item.content);
        holder2.setText(R.id.comment_item_text_time, item.getTime());
        Button btnWithdraw = (Button) holder2.findView(R.id.comment_item_button_withdraw);
        // Tag and listener are attached only in mode 0, where the button is visible, so the
        // listener reads the comment from the view tag.
        if (mode == 0) {
            btnWithdraw.setTag(item);
            btnWithdraw.setOnClickListener(clickListener);
            btnWithdraw.setVisibility(View.VISIBLE);
        } else {
            btnWithdraw.setVisibility(View.GONE);
        }
        String contentSummary = item.getSummary();
        String contentCoverImageUrl = item.getCoverImageUrl();
        ImageView imageCover = (ImageView) holder2.findView(R.id.comment_item_image_cover);
        TextView textSummary = (TextView) holder2.findView(R.id.comment_item_text_summary);
        // The cover is shown when it has a URL or when the summary is empty. With a URL and a
        // summary, the cover wins. With no URL and a summary, the summary text shows. With
        // neither, the cover shows with the square placeholder.
        if (StringUtils.isNotEmpty(contentCoverImageUrl) || !StringUtils.isNotEmpty(contentSummary)) {
            imageCover.setVisibility(View.VISIBLE);
            ImageLoader2.load(imageCover, contentCoverImageUrl, R.drawable.ic_list_image_square);
            textSummary.setVisibility(View.GONE);
        } else {
            imageCover.setVisibility(View.GONE);
            textSummary.setVisibility(View.VISIBLE);
            textSummary.setText(contentSummary);
        }
        TextView textTag = (TextView) holder2.findView(R.id.comment_item_text_tag);
        // The tag view is hidden on every row, whatever the item holds.
        textTag.setVisibility(View.GONE);
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
