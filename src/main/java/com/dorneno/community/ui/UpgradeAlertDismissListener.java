/*
 * Handles the negative button of the upgrade alert by recording when the alert was dismissed and
 * for which version.
 */
package com.dorneno.community.ui;

import com.dorneno.community.db.UpgradeDao;
import com.dorneno.community.db.bean.UpgradeBean;
import com.lorravel.frame.widget.RichDialog;
import com.lorravel.frame.widget.RichDialog.NegativeListener;

class UpgradeAlertDismissListener implements NegativeListener {

    final UpgradeActivity activity;

    UpgradeAlertDismissListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNegativeClick(RichDialog dialog) {
        // The stored UpgradeBean is read, stamped with the current time in milliseconds and
        // activity.versionCode, and written back before the dialog closes.
        UpgradeDao dao = new UpgradeDao(activity.getActivityContext());
        UpgradeBean upgradeBean = dao.getBean();
        upgradeBean.setLastAlertTime(System.currentTimeMillis());
        upgradeBean.setLastAlertVersion(activity.versionCode);
        dao.updateBean(upgradeBean);

        dialog.dismiss();
        return false;
    }

}
