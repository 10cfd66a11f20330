/*
 * Shows four choice questions for rating a repair, in one of two modes. In mode one the questions
 * start unchecked and the right action text commits them. The commit goes ahead only when
 * hasTransition finds all four answered, and RepairData.addEvaluate then sends them with repairId.
 * In mode two the tabs are disabled and filled from an evaluation detail fetched by repairUuid, or
 * taken from the cache when the network check fails.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.RepairData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.widget.TabBar;

public class RepairEvaluateActivity extends RootActivity {

	/**
	 * repairId identifies the repair when committing; repairUuid keys the detail fetch and its
	 * cache.
	 */
	private String repairId = null;
	private String repairUuid = null;

	private TabBar questionTab1 = null;
	private TabBar questionTab2 = null;
	private TabBar questionTab3 = null;
	private TabBar questionTab4 = null;

	/**
	 * Evaluation detail shown in mode two. It stays null until loaded, and its answer indexes
	 * select the tabs in onDataChanged.
	 */
	RepairData.EvaluateDetail detail = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_repair_evaluate;
	}

	@Override
	protected void readMode() {
		super.readMode();
		repairId = getIntent().getStringExtra("extra.ID");
		repairUuid = getIntent().getStringExtra("extra.UUID");
	}

	@Override
	protected boolean hasEmptyLayout() {
		// The empty layout is provided and shown only in mode two, the one that loads data.
		return isModeTwo();
	}

	@Override
	protected boolean isEmptyVisible() {
		return isModeTwo();
	}

	@Override
	public void onAction(int what, Object arg) {
		switch (what) {
		case 7:
			// Right action text: commit the evaluation.
			if (hasTransition()) {
				submitEvaluate();
			}
			break;
		default:
			break;
		}
		// super.onAction runs for every action, including after the commit case.
		super.onAction(what, arg);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// Only mode one offers the commit action text.
		if (isModeOne()) {
			actionBar.setRightTextActionVisible(true);
			actionBar.setRightActionText(R.string.generic_commit);
		}
	}

	@Override
	protected void initViews() {
		questionTab1 = (TabBar) findViewById(R.id.repair_evaluate_tab_bar_question_1);
		// Clears each tab so none starts preselected. hasTransition counts an index below zero as
		// unanswered.
		questionTab1.clearCheck();
		questionTab2 = (TabBar) findViewById(R.id.repair_evaluate_tab_bar_question_2);
		questionTab2.clearCheck();
		questionTab3 = (TabBar) findViewById(R.id.repair_evaluate_tab_bar_question_3);
		questionTab3.clearCheck();
		questionTab4 = (TabBar) findViewById(R.id.repair_evaluate_tab_bar_question_4);
		questionTab4.clearCheck();
		// In mode two the answers are read-only.
		if (isModeTwo()) {
			questionTab1.setEnabled(false);
			questionTab2.setEnabled(false);
			questionTab3.setEnabled(false);
			questionTab4.setEnabled(false);
		}
	}

	@Override
	protected void onDataChanged() {
		// Tabs are written only in mode two once detail is held. In mode one the user's own picks
		// are left alone.
		if (isModeTwo() && detail != null) {
			questionTab1.selectTab(detail.data.answerIndex1);
			questionTab2.selectTab(detail.data.answerIndex2);
			questionTab3.selectTab(detail.data.answerIndex3);
			questionTab4.selectTab(detail.data.answerIndex4);
		}
	}

	@Override
	protected boolean shouldDelayLoad() {
		if (isModeTwo()) {
			// The cache is used only when checkNetwork(false) fails. Otherwise detail is cleared
			// so onLoadData shows loading and fetches fresh data.
			if (!checkNetwork(false)) {
				detail = RepairData.getCachedEvaluateDetail(repairUuid);
				if (detail != null && detail.hasData()) {
					onDataChanged();
					return true;
				}
			}
			detail = null;
		}
		return false;
	}

	@Override
	protected void onLoadData(int page) {
		if (isModeTwo()) {
			// With the cache skipped, detail is null here, so the loading view shows before the
			// fetch.
			if (detail == null) {
				showLoading();
			}
			RepairData.getEvaluateDetail(this, repairUuid, new RepairEvaluateDetailListener(this));
		}
	}

	@Override
	protected boolean hasTransition() {
		boolean hasTransition = false;
		if (checkNetwork(true)) {
			// All four tabs must be checked. For example, with three answered and one not, the
			// toast shows and nothing is sent.
			if (questionTab1.getCheckedIndex() >= 0 && questionTab2.getCheckedIndex() >= 0
					&& questionTab3.getCheckedIndex() >= 0 && questionTab4.getCheckedIndex() >= 0) {
				hasTransition = true;
			} else {
				showToast(R.string.repair_evaluate_invalid_check);
			}
		}
		return hasTransition;
	}

	private void submitEvaluate() {
		// Commits only in mode one, the only mode that shows the commit action.
		if (isModeOne()) {
			RepairData.EvaluateParam param = new RepairData.EvaluateParam();
			param.id = repairId;
			param.answerIndex1 = questionTab1.getCheckedIndex();
			param.answerIndex2 = questionTab2.getCheckedIndex();
			param.answerIndex3 = questionTab3.getCheckedIndex();
			param.answerIndex4 = questionTab4.getCheckedIndex();
			// Execute request.
			RepairData.addEvaluate(getActivityContext(), param, new EvaluateCommitListener(this));
		}
	}

}
