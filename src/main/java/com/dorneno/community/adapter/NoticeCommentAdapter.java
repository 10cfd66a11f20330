/*
 * Fills a comment list for a notice, where an item with id -1 shows an empty-state layout. Real
 * comments show avatar, name, content, time, a like button with its count, and an optional
 * green-prefixed reply block. The mode from setMode decides whether the like button responds, and
 * setClickListener supplies its listener. Both are read during bindView.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.NoticeData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class NoticeCommentAdapter extends BaseListAdapter<NoticeData.CommentItem> {

    /**
     * Mode 2, the default, makes the like button display-only; other values make it clickable and
     * attach the stored listener.
     */
    private int mode = 2;
    private View.OnClickListener clickListener = null;

    public NoticeCommentAdapter(Context context, ArrayList<NoticeData.CommentItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_comment_notice;
    }

    @Override
    protected void bindView(int position, NoticeData.CommentItem item, CommonViewHolder holder2) {
        // Id -1 marks the empty-state row; the content and empty layouts are toggled together on
        // every bind.
        if (item.id != -1) {
            holder2.setVisibility(R.id.comment_notice_layout_content, View.VISIBLE);
            holder2.setVisibility(R.id.comment_notice_layout_empty, View.GONE);
            holder2.loadImage(R.id.comment_notice_item_image_avatar, item.avatarUrl, R.drawable.ic_avatar_default, true, false);
            holder2.setText(R.id.comment_notice_item_text_username, item.username);
            holder2.setText(R.id.comment_notice_item_text_content, item.content);
            holder2.setText(R.id.comment_notice_item_text_time, item.getTime());
            Button btnLike = (Button) holder2.findView(R.id.comment_notice_item_button_like);
            if (item.liked) {
                MeasureHelper.setDrawableResource(btnLike, R.drawable.ic_tag_like_checked);
            } else {
                MeasureHelper.setDrawableResource(btnLike, R.drawable.ic_tag_like_normal);
            }
            // The count is shown even when it is 0, and the item is tagged on the button so the
            // listener can find which comment was liked.
            btnLike.setText(String.valueOf(item.likeCount));
            btnLike.setTag(item);
            // Clickable and focusable are set in both branches because reused rows may carry the
            // other mode's settings. In mode 2, a listener attached by an earlier bind stays on
            // the button, but the button is marked not clickable.
            if (mode == 2) {
                btnLike.setFocusable(false);
                btnLike.setClickable(false);
            } else {
                btnLike.setFocusable(true);
                btnLike.setClickable(true);
                btnLike.setOnClickListener(clickListener);
            }
            RelativeLayout layoutReply = (RelativeLayout) holder2.findView(R.id.comment_notice_item_layout_reply);
            // The reply block appears only for a non-empty reply, and the text becomes the prefix
            // resource, a space, then the reply.
            if (StringUtils.isNotEmpty(item.reply)) {
                layoutReply.setVisibility(View.VISIBLE);
                TextView textReply = (TextView) holder2.findView(R.id.comment_notice_item_text_reply);
                int colorGreen = ResUtils.getColor3(getContext(), R.color.green);
                String tenementReply = getContext().getString(R.string.notice_tenement_reply);
                // The span covers only the prefix. Example: a 4-character prefix colors indices 0
                // to 3 and leaves the following space uncolored.
                int rawEnd = tenementReply.length();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                try {
                    builder.append(tenementReply);
                    builder.append(" ");
                    builder.append(item.reply);
                    builder.setSpan(new ForegroundColorSpan(colorGreen), 0, rawEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textReply.setText(builder);
            } else {
                layoutReply.setVisibility(View.GONE);
            }
        } else {
            holder2.setVisibility(R.id.comment_notice_layout_content, View.GONE);
            holder2.setVisibility(R.id.comment_notice_layout_empty, View.VISIBLE);
        }
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
}
