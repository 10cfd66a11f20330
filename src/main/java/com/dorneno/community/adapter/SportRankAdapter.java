/*
 * Binds step-ranking rows: a rank shown as either a badge image or text, an avatar, a username and
 * a step count. Ranks 0, 1 and 2 map to the three badge drawables. Any other rank, or a first row
 * whose rank is above 0, shows rank + 1 as text instead. The rank text is shrunk in steps to fit a
 * fixed width, starting each time from the size remembered at the first text bind. formatStep is
 * static and takes a Context, so it can be called without an adapter instance.
 */
package com.dorneno.community.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.SportData;
import com.lorravel.frame.adapter.BaseListAdapter;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;

public class SportRankAdapter extends BaseListAdapter<SportData.RankItem> {

    /**
     * Equals the length of BADGE_DRAWABLES, so ranks 0 to BADGE_COUNT - 1 index that array without
     * going out of bounds.
     */
    private static final int BADGE_COUNT = 3;
    private static final int TEXT_SHRINK_THRESHOLD = 10000;
    private static final int RANK_TEXT_STEP = 10;
    /**
     * -1 means not yet captured. The first text-mode bind stores the view's layout text size here,
     * and every later bind resets to it before shrinking, so a size shrunk for a long rank does
     * not carry over to a shorter one.
     */
    private float mRankTextSize = -1;
    private static final int[] BADGE_DRAWABLES = {
            R.drawable.ic_badge_1,
            R.drawable.ic_badge_2,
            R.drawable.ic_badge_3,
    };

    public SportRankAdapter(Context context, ArrayList<SportData.RankItem> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_sport;
    }

    @Override
    protected void bindView(int position, SportData.RankItem item, CommonViewHolder itemHolder) {
        int badgeResId = getBadgeResource(item.rank);
        // Set rank and badge
        ImageView rankBadge = (ImageView) itemHolder.findView(R.id.sport_item_image_badge);
        TextView rankText = (TextView) itemHolder.findView(R.id.sport_item_text_rank);
        int minSize = ResUtils.getDimensionPixelSize(getContext(), R.dimen.text_size_micro);
        // The usable width is the sport_rank_width dimension minus the text view's left and right
        // padding.
        int width = ResUtils.getDimensionPixelSize(getContext(), R.dimen.sport_rank_width)
                - rankText.getPaddingLeft() - rankText.getPaddingRight();
        // Layout
        if ((position == 0 && item.rank > 0) || badgeResId == -1) {
            rankBadge.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(item.rank + 1));

            // Shrink the rank text until it fits the rank width or reaches the minimum size
            if (mRankTextSize < 0) {
                mRankTextSize = rankText.getTextSize();
            }
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRankTextSize);
            float size;
            // Each pass cuts 3 px and measures again. The loop stops once the text is narrower
            // than width or the size is no longer above minSize. For example, from 42 px with
            // minSize 30, it tries 39, 36 and 33, then stops at 30.
            while ((size = rankText.getTextSize()) > minSize && MeasureHelper.getTextWidth(rankText) >= width) {
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 3.0F);
            }

        } else {
            rankBadge.setVisibility(View.VISIBLE);
            rankBadge.setImageResource(badgeResId);
            rankText.setVisibility(View.GONE);
        }
        // Set avatar
        itemHolder.loadImage(R.id.sport_item_image_avatar, item.avatarUrl, R.drawable.ic_avatar_default, true, false);
        // Set username
        itemHolder.setText(R.id.sport_item_text_username, item.username);
        // Set step
        itemHolder.setText(R.id.sport_item_text_step, formatStep(getContext(), item.step));
    }

    public static String formatStep(Context context, int step) {
        String text;
        // Counts above 100000 are split into whole ten-thousands and a remainder for
        // sport_step_format; for example, 123456 gives wan 12 and qian 3456. 100000 itself and
        // smaller values, including negatives, print as plain digits.
        if (step > 100000) {
            int wan = step / 10000;
            int qian = step % 10000;
            text = context.getString(R.string.sport_step_format, wan, qian);
        } else {
            text = String.valueOf(step);
        }
        return text;
    }

    private int getBadgeResource(int rank) {
        int res = -1;
        // Ranks outside 0 to 2, including negatives, return -1, which bindView treats as having no
        // badge.
        if (rank >= 0 && rank < BADGE_COUNT) {
            res = BADGE_DRAWABLES[rank];
        }
        return res;
    }

}
