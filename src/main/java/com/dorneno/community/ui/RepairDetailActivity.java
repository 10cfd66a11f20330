/*
 * Shows one repair request, identified by the id and uuid from the launching intent. The screen
 * holds its room, name and content, a stamp for its state, up to two image grids and an evaluation
 * footer. shouldDelayLoad first renders any cached detail for the id, then onLoadData always
 * fetches a fresh one through RepairDetailListener. onDataChanged redraws everything from the
 * detail field. The value from getStateValue drives the stamp, the footer and what the evaluate
 * button opens.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.RepairData;
import com.dorneno.community.widget.GridImageLayout;
import com.lorravel.frame.app.RootActivity;

public class RepairDetailActivity extends RootActivity {
	/**
	 * Request code for the evaluation screen; an OK result under it triggers a reload.
	 */
	public static final int requestEvaluate = 0x1;
	
	/**
	 * Passed to setMaxCount on both image grids.
	 */
	private static final int maxImageCount = 3;

	private String repairId = null;
	private String repairUuid = null;
	RepairData.RepairDetail detail = null;
	
	//---------- override methods ----------
	@Override
	protected int getLayoutId() {
		return R.layout.activity_repair_detail;
	}
	
	@Override
	protected boolean hasEmptyLayout() {
		return true;
	}

	@Override
	protected boolean isEmptyVisible() {
		return true;
	}

	@Override
	protected void readMode() {
		super.readMode();
		repairId = getIntent().getStringExtra("extra.ID");
		repairUuid = getIntent().getStringExtra("extra.UUID");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestEvaluate:
			//reload the detail after a successful evaluation
			if (resultCode == RESULT_OK) {
				// Clearing detail first makes onLoadData show the loading indicator, which it only
				// does while detail is null.
				detail = null;
				retryLoad();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repair_detail_button_evaluate:
			// Nothing happens until a detail has loaded. State 1 opens the evaluation screen in
			// mode 1 with the repair id and waits for a result. State 3 opens it in mode 2 with
			// the uuid and expects no result. Any other state does nothing, matching the hidden
			// footer.
			if (detail != null) {
				int stateValue = detail.getStateValue(this);
				switch (stateValue) {
				case 1:
					{
						Intent intent = new Intent(this, RepairEvaluateActivity.class);
						intent.putExtra("extra.ID", repairId);
						intent.putExtra("skyline.extra.MODE", 1);
						startActivityForResult(intent, requestEvaluate);
					}
					break;
				case 3:
					{
						Intent intent = new Intent(this, RepairEvaluateActivity.class);
						intent.putExtra("extra.UUID", repairUuid);
						intent.putExtra("skyline.extra.MODE", 2);
						startActivity(intent);
					}
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onDataChanged() {
		if (detail != null) {
			int stateValue = detail.getStateValue(this);
			//room
			TextView roomText = (TextView) findViewById(R.id.repair_detail_text_room);
			roomText.setText(detail.getFullRoomName());
			//name
			TextView nameText = (TextView) findViewById(R.id.repair_detail_text_name);
			nameText.setText(detail.data.name);
			//content
			TextView contentText = (TextView) findViewById(R.id.repair_detail_text_content);
			contentText.setText(detail.data.content);
			//stamp
			ImageView stampImage = (ImageView) findViewById(R.id.repair_detail_image_stamp);
			// Only states -1, 0, 1, 3 and 4 set a stamp; any other value leaves the image as it
			// was.
			switch (stateValue) {
			case -1:
				stampImage.setImageResource(R.drawable.img_stamp_pending);
				break;
			case 0:
				stampImage.setImageResource(R.drawable.img_stamp_processing);
				break;
			case 1:
				stampImage.setImageResource(R.drawable.img_stamp_done);
				break;
			case 3:
				stampImage.setImageResource(R.drawable.img_stamp_evaluated);
				break;
			case 4:
				stampImage.setImageResource(R.drawable.img_stamp_canceled);
				break;
			}
			//raw layout
			LinearLayout rawLayout = (LinearLayout) findViewById(R.id.repair_detail_layout_raw);
			if (detail.hasRawImages()) {
				//raw layout
				rawLayout.setVisibility(View.VISIBLE);
				//raw grid
				GridImageLayout rawGrid = (GridImageLayout) findViewById(R.id.repair_detail_image_layout_raw);
				rawGrid.setMaxCount(maxImageCount);
				// Passing true gives the list for the small-image setter, and false the list for
				// the large one.
				rawGrid.setSmallImageUrlList(detail.getRawImageUrls(true));
				rawGrid.setLargeImageUrlList(detail.getRawImageUrls(false));
			} else {
				//raw layout
				rawLayout.setVisibility(View.GONE);
			}
			//now layout
			LinearLayout nowLayout = (LinearLayout) findViewById(R.id.repair_detail_layout_now);
			if (detail.hasNowImages()) {
				//now layout
				nowLayout.setVisibility(View.VISIBLE);
				//now grid
				GridImageLayout nowGrid = (GridImageLayout) findViewById(R.id.repair_detail_image_layout_now);
				nowGrid.setMaxCount(maxImageCount);
				nowGrid.setSmallImageUrlList(detail.getNowImageUrls(true));
				nowGrid.setLargeImageUrlList(detail.getNowImageUrls(false));
			} else {
				//now layout
				nowLayout.setVisibility(View.GONE);
			}
			//divider
			View dividerView = findViewById(R.id.repair_detail_view_divider);
			// The divider sits between the two grids, so it shows only when both image sets are
			// present.
			if (detail.hasRawImages() && detail.hasNowImages()) {
				dividerView.setVisibility(View.VISIBLE);
			} else {
				dividerView.setVisibility(View.GONE);
			}
			//footer layout
			LinearLayout footerLayout = (LinearLayout) findViewById(R.id.repair_detail_layout_footer);
			Button evaluateButton = (Button) findViewById(R.id.repair_detail_button_evaluate);
			// Footer states match onClick: 1 offers evaluation, 3 offers viewing it, and every
			// other state hides the footer.
			switch (stateValue) {
			case 1:
				footerLayout.setVisibility(View.VISIBLE);
				evaluateButton.setText(R.string.repair_evaluate);
				break;
			case 3:
				footerLayout.setVisibility(View.VISIBLE);
				evaluateButton.setText(R.string.repair_evaluate_view);
				break;
			default:
				footerLayout.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	protected boolean shouldDelayLoad() {
		//check cache
		RepairData.RepairDetail cachedDetail = RepairData.getCachedDetail(repairId);
		// A cached detail with data is shown at once, before the network load; the method returns
		// false in every case.
		if (cachedDetail != null && cachedDetail.hasData()) {
			detail = cachedDetail;
			onDataChanged();
		}
		return false;
	}

	@Override
	protected void onLoadData(int loadMode) {
		//params
		if (detail == null) {
			// The loading indicator appears only when nothing is shown yet, such as when there is
			// no usable cache; a fresh detail is requested either way.
			showLoading();
		}
		//repair info
		RepairData.getDetail(this, repairId, new RepairDetailListener(this));
	}
}
