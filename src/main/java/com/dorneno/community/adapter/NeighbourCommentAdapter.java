/*
 * Fills a comment list for a neighbourhood post, where an item with id -1 shows an empty-state
 * layout instead of content. A reply comment shows "username, reply word, target username" with
 * the reply word colored green. The mode from setMode and the listener from setClickListener
 * decide which action buttons appear and what they call. Both are read during bindView, so set
 * them before rows are bound.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.NeighbourData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class NeighbourCommentAdapter extends BaseListAdapter<NeighbourData.CommentItem> {

    /**
     * Mode 2, the default, hides both action buttons; any other value shows withdraw or reply
     * depending on who wrote the comment.
     */
    private int mode = 2;
    private View.OnClickListener clickListener = null;

    public NeighbourCommentAdapter(Context context, ArrayList<NeighbourData.CommentItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_comment_neighbour;
    }

    @Override
    protected void bindView(int position, NeighbourData.CommentItem item, CommonViewHolder holder2) {
        // An id of -1 swaps to the empty-state layout, so an empty list can still show one row
        // with a message.
        if (item.id != -1) {
            holder2.setVisibility(R.id.comment_neighbour_layout_content, View.VISIBLE);
            holder2.setVisibility(R.id.comment_neighbour_layout_empty, View.GONE);
            holder2.loadImage(R.id.comment_neighbour_item_image_avatar, item.getAvatarUrl(), R.drawable.ic_avatar_default, true, false);
            TextView textUsername = (TextView) holder2.findView(R.id.comment_neighbour_item_text_username);
            // Comments that answer another user get the spanned "username reply target" text; the
            // others show only the username.
            if (item.hasRawUser()) {
                try {
                    int colorGreen = ResUtils.getColor3(getContext(), R.color.green);
                    String reply = getContext().getString(R.string.generic_reply);
                    // The span starts just after the author's name and its following space.
                    // Example: username "abc" (3) gives rawStart 4.
                    int rawStart = StringUtils.safeLength(item.getUsername()) + 1;
                    // The end adds the reply word's length plus one, so the span also covers the
                    // space after it. With a 5-character reply word, rawEnd is 10, covering
                    // indices 4 to 9.
                    int rawEnd = rawStart + reply.length() + 1;
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(item.getUsername());
                    builder.append(" ");
                    builder.append(reply);
                    builder.append(" ");
                    builder.append(item.userItemTo.username);
                    // EXCLUSIVE_INCLUSIVE means text inserted exactly at rawEnd takes on the green
                    // color, while text inserted at rawStart does not.
                    builder.setSpan(new ForegroundColorSpan(colorGreen), rawStart, rawEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    textUsername.setText(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                textUsername.setText(item.getUsername());
            }
            holder2.setText(R.id.comment_neighbour_item_text_content, item.content);
            holder2.setText(R.id.comment_neighbour_item_text_time, item.getTime());
            Button btnWithdraw = (Button) holder2.findView(R.id.comment_neighbour_item_button_withdraw);
            Button btnReply = (Button) holder2.findView(R.id.comment_neighbour_item_button_reply);
            // In mode 2 no tag or listener is attached, since both buttons are hidden.
            if (mode == 2) {
                btnWithdraw.setVisibility(View.GONE);
                btnReply.setVisibility(View.GONE);
            } else {
                btnWithdraw.setTag(item);
                btnWithdraw.setOnClickListener(clickListener);
                btnReply.setTag(item);
                btnReply.setOnClickListener(clickListener);
                // A comment written by the current user offers withdraw; anyone else's comment
                // offers reply, so exactly one button shows.
                if (item.self) {
                    btnWithdraw.setVisibility(View.VISIBLE);
                    btnReply.setVisibility(View.GONE);
                } else {
                    btnWithdraw.setVisibility(View.GONE);
                    btnReply.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder2.setVisibility(R.id.comment_neighbour_layout_content, View.GONE);
            holder2.setVisibility(R.id.comment_neighbour_layout_empty, View.VISIBLE);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
