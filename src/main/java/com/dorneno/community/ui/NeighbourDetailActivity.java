/*
 * Shows one neighbour post, received as a parcelable extra, in the list header, with its comments
 * as paged rows below. Non-visitors also get a like/comment footer and a share action. Comments
 * come from the cache or from getCommentList, and an empty result becomes a single placeholder
 * comment with id -1. Comment and reply open CommentEditorActivity under one request code, and an
 * OK result posts NEIGHBOUR_UPDATED and reloads. Like, unlike and withdraw call NeighbourData
 * behind a loading indicator. onDataChanged rebuilds the header from neighbourItem, using the
 * stored account profile when the post is the viewer's own.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.NeighbourCommentAdapter;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.AccountHelper;
import com.dorneno.community.widget.GridImageLayout;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.RichDialog;
import com.lorravel.pull.refresh.RefreshListActivity;

import java.util.ArrayList;

public class NeighbourDetailActivity extends RefreshListActivity<NeighbourData.CommentItem> {
//--------------------------------------------------------------------------------------------
	private static final int REQUEST_COMMENT = 1;

	/**
	 * One-shot flag from extra.COMMENT; scrollToCommentIfNeeded clears it on first use, so later
	 * reloads do not scroll again.
	 */
	private boolean scrollToComment = false;

	/**
	 * Created once and reused; each showing replaces its positive listener so it deletes the
	 * comment that was tapped.
	 */
	private RichDialog withdrawDialog = null;

	private LinearLayout footerLayout = null;

	NeighbourData.NeighbourItem neighbourItem = null;

	private NeighbourCommentAdapter commentAdapter = null;
//--------------------------------------------------------------------------------------------

	@Override
	protected int getLayoutId() {
		return R.layout.activity_neighbour_detail;
	}

	@Override
	protected int getHeaderResId() {
		return R.layout.list_header_neighbour_detail;
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void readMode() {
		super.readMode();

		scrollToComment = getIntent().getBooleanExtra("extra.COMMENT", false);
		// neighbourItem is null if the extra is missing; header filling, loading, liking, sharing
		// and the footer all check for that.
		neighbourItem = (NeighbourData.NeighbourItem) getIntent().getParcelableExtra("extra.ITEM");
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected ArrayAdapter<NeighbourData.CommentItem> createAdapter() {
		commentAdapter = new NeighbourCommentAdapter(this, getDataList());
		// The adapter's mode comes from the viewer's identity type. It gets this activity as click
		// listener, so reply and withdraw buttons reach onClick with their CommentItem as tag.
		commentAdapter.setMode(AccountHelper.getIdentityType(this));
		commentAdapter.setClickListener(this);

		return commentAdapter;
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_COMMENT:
				// A new comment and a reply share REQUEST_COMMENT, and only RESULT_OK triggers the
				// update event and reload; a cancelled editor changes nothing.
				if (resultCode == RESULT_OK) {
					notifyNeighbourUpdated();
					retryLoad();
				}

				break;
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click, before any dialog or new screen opens.
		hideKeyboard();

		switch (v.getId()) {
			case R.id.neighbour_detail_layout_comment:
				Intent intent = new Intent(this, CommentEditorActivity.class);
				intent.putExtra("extra.ITEM", neighbourItem);

				startActivityForResult(intent, REQUEST_COMMENT);

				break;
			case R.id.neighbour_detail_layout_like:
				if (neighbourItem != null) {
					// Sends the opposite of the current liked state; for example, a post with
					// liked true is unliked.
					setLiked(! neighbourItem.liked);
				}

				break;
			case R.id.comment_neighbour_item_button_withdraw:
				if (v.getTag() instanceof NeighbourData.CommentItem) {
					NeighbourData.CommentItem item = (NeighbourData.CommentItem) v.getTag();
					showWithdrawDialog(item);
				}

				break;
			case R.id.comment_neighbour_item_button_reply:
				if (v.getTag() instanceof NeighbourData.CommentItem) {
					NeighbourData.CommentItem item = (NeighbourData.CommentItem) v.getTag();

					Intent commentIntent = new Intent(this, CommentEditorActivity.class);
					commentIntent.putExtra("extra.ITEM", neighbourItem);
					// A reply differs from a new comment only by the extra.ID carrying the target
					// comment's id.
					commentIntent.putExtra("extra.ID", item.id);

					startActivityForResult(commentIntent, REQUEST_COMMENT);
				}

				break;
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onAction(int actionId, Object data) {
		switch (actionId) {
			// Action 5 shares the app name as title, along with the post content and its share
			// URL.
			case 5:
				if (neighbourItem != null) {
					Intent shareIntent = new Intent(this, ShareActivity.class);
					shareIntent.putExtra("extra.TITLE", getString(R.string.app_name));
					shareIntent.putExtra("extra.CONTENT", neighbourItem.content);
					shareIntent.putExtra("extra.PAGE_URL", neighbourItem.shareUrl);

					startActivity(shareIntent);
				}

				break;
			default:
				super.onAction(actionId, data);
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void setupViews() {
		super.setupViews();

		actionBar.setCustomActionImageResource(R.drawable.action_button_share);
	}

	@Override
	protected void initViews() {
		footerLayout = (LinearLayout) findViewById(R.id.neighbour_detail_layout_footer);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void onDataChanged() {
		View headerView = getHeaderViewForState();

		// Visitors never see the share action; logged-in users always do.
		if (AccountHelper.isVisitor(this)) {
			actionBar.setCustomActionVisible(false);
		} else {
			actionBar.setCustomActionVisible(true);
		}

		if (headerView != null && neighbourItem != null) {
			AccountDao dao = new AccountDao(this);
			AccountBean bean = dao.getBean();

			ImageView avatarImage = (ImageView) headerView.findViewById(R.id.neighbour_detail_header_image_avatar);
			TextView usernameText = (TextView) headerView.findViewById(R.id.neighbour_detail_header_text_username);

			// For the viewer's own post, the header uses the stored account's avatar and display
			// name instead of the copy held in the post, so it matches the current profile.
			if (StringUtils.isEqual(bean.getUserId(), neighbourItem.userId)) {
				// reuse avatar and displayName
				loadImage(avatarImage, bean.getAvatarUrl(), R.drawable.ic_avatar_default, true, false);

				usernameText.setText(bean.getDisplayName());
			} else {
				loadImage(avatarImage, neighbourItem.avatarUrl, R.drawable.ic_avatar_default, true, false);

				usernameText.setText(neighbourItem.username);
			}

			((TextView) headerView.findViewById(R.id.neighbour_detail_header_text_subdistrict)).setText(neighbourItem.subdistrict);

			((TextView) headerView.findViewById(R.id.neighbour_detail_header_text_content)).setText(neighbourItem.content);

			GridImageLayout imageLayout = (GridImageLayout) headerView.findViewById(R.id.grid_image_layout);
			// The header image grid is view-only: picking is off, tapping can open the large
			// images, and caching is off.
			imageLayout.setPickEnabled(false);
			imageLayout.setLargeEnabled(true);
			imageLayout.setCacheEnabled(false);

			// Thumbnails come from getImageUrlList(true) and the enlarged images from
			// getImageUrlList(false).
			imageLayout.setSmallImageUrlList(neighbourItem.getImageUrlList(true));
			imageLayout.setLargeImageUrlList(neighbourItem.getImageUrlList(false));

			((TextView) headerView.findViewById(R.id.neighbour_detail_header_text_time)).setText(neighbourItem.getTime());

			((TextView) headerView.findViewById(R.id.neighbour_detail_header_text_comment)).setText(
					getString(R.string.neighbour_comment_format, neighbourItem.getCommentCount()));
			((TextView) headerView.findViewById(R.id.neighbour_detail_header_text_like)).setText(
					getString(R.string.neighbour_like_format, neighbourItem.getLikeCount()));

			// The like icon and event image live in the activity layout, not in the header, so
			// they are found with the activity's findViewById.
			final TextView likeTextView = (TextView) findViewById(R.id.neighbour_detail_text_like);

			if (neighbourItem.liked) {
				MeasureHelper.setCompoundDrawable(likeTextView, R.drawable.ic_tag_like_checked);
			} else {
				MeasureHelper.setCompoundDrawable(likeTextView, R.drawable.ic_tag_like_normal);
			}

			final ImageView eventImageView = (ImageView) findViewById(R.id.neighbour_detail_image_event);

			if (neighbourItem.event) {
				eventImageView.setVisibility(View.VISIBLE);
			} else {
				eventImageView.setVisibility(View.GONE);
			}
		}

		// show footer if login
		if (! AccountHelper.isVisitor(this) && neighbourItem != null) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected boolean shouldDelayLoad() {
		if (neighbourItem != null) {
			NeighbourData.CommentInfo info = NeighbourData.getCachedCommentList(neighbourItem.id, getDefaultIndex());

			// A successful cached response with zero comments still counts as loaded: it becomes
			// the placeholder row instead of an empty list, and the network load is skipped.
			if (info != null && info.isSuccess()) {
				if (info.getCount() == 0) {
					addEmptyComment();
				} else {
					setPageData(getDefaultIndex(), info.getPageCount(), info.listCommentItems);
					// Scrolling happens only after real comments are set, never for the
					// placeholder.
					scrollToCommentIfNeeded();
				}

				return true;
			}
		}

		return false;
	}

	@Override
	protected void onLoadData(int page) {
		if (neighbourItem != null) {
			// The loading indicator shows only for the first load, when no comment rows or
			// placeholder exist yet.
			if (dataList.isEmpty()) {
				showLoading();
			}

			NeighbourData.getCommentList(this, neighbourItem.id, page, new NeighbourCommentLoadListener(this, page));
		}
	}

//--------------------------------------------------------------------------------------------

	void deleteComment(NeighbourData.CommentItem item) {
		showLoading();

		NeighbourData.deleteComment(this, item.id, new NeighbourCommentDeleteListener(this, item));
	}

//--------------------------------------------------------------------------------------------

	private void setLiked(boolean liked) {
		if (neighbourItem != null) {
			showLoading();

			// Liking and unliking use different listener types, so each result is handled by its
			// own class.
			if (liked) {
				NeighbourData.addLike(this, neighbourItem.id, new NeighbourLikeListener(this));
			} else {
				NeighbourData.deleteLike(this, neighbourItem.id, new NeighbourLikeRetryListener(this));
			}
		}
	}

//--------------------------------------------------------------------------------------------

	final void addEmptyComment() {
		ArrayList<NeighbourData.CommentItem> listCommentItem = new ArrayList<NeighbourData.CommentItem>();

		NeighbourData.CommentItem item = new NeighbourData.CommentItem();
		// The id -1 marks the row as the no-comments placeholder; it is set as page 1 of 1, so no
		// further page is loaded.
		item.id = -1;

		listCommentItem.add(item);

		setPageData(getDefaultIndex(), 1, listCommentItem);
	}

//--------------------------------------------------------------------------------------------

	private void showWithdrawDialog(final NeighbourData.CommentItem item) {
		if (withdrawDialog == null) {
			withdrawDialog = RichDialog.showConfirm(this, getString(R.string.dialog_title_info), getString(R.string.dialog_message_comment_withdraw), false);
		}

		withdrawDialog.setPositiveListener(new NeighbourCommentDeleteConfirmListener(this, item));
		withdrawDialog.show();
	}

//--------------------------------------------------------------------------------------------

	final void scrollToCommentIfNeeded() {
		if (scrollToComment) {
			// The flag is cleared before scrolling, so the scroll happens only once per screen.
			scrollToComment = false;

			// With the header view at list position 0, position 1 is the first comment, which is
			// scrolled to the top edge.
			listLayout.getListView().smoothScrollToPositionFromTop(1, 0);
		}
	}

//--------------------------------------------------------------------------------------------

	final void notifyNeighbourUpdated() {
		if (neighbourItem != null) {
			EventMessages.EventMessage message = new EventMessages.EventMessage();
			message.type = EventMessages.EventType.NEIGHBOUR_UPDATED;
			// The event carries the whole neighbourItem as its data, and it is posted only when an
			// item is present.
			message.data = neighbourItem;

			postEvent(message);
		}
	}

//--------------------------------------------------------------------------------------------

}
