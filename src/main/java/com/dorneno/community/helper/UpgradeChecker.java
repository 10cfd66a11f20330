/*
 * Asks the server whether a newer app version exists. check sends the request when the network
 * check passes and either the call is urgent or no check is running; UpgradeResponseListener then
 * opens screens, runs the callback and clears checking. Urgent checks show a loading dialog that
 * hideProgressDelayed dismisses. shouldAlert limits repeat alerts using the last alerted version
 * and time stored by UpgradeDao.
 */
package com.dorneno.community.helper;

import android.content.Context;
import android.os.Handler;

import com.dorneno.community.R;
import com.dorneno.community.data.UpgradeData;
import com.dorneno.community.db.UpgradeDao;
import com.dorneno.community.db.bean.UpgradeBean;
import com.lorravel.frame.util.AppUtils;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.widget.LoadingDialog;

public class UpgradeChecker {
    private static final long DELAY_MS           = 300L;
    /**
     * Three days: 259200000 / 86400000 = 3.
     */
    private static final long ALERT_INTERVAL_MS  = 259200000L;

    /**
     * Cleared by the listener on both success and failure; checked is set only when a response
     * arrives.
     */
    boolean checking      = false;
    boolean checked       = false;
    Context context       = null;
    LoadingDialog progressDialog = null;

    public void check(Context ctx, boolean urgent, boolean silent, UpgradeCallback callback) {
        this.context = ctx;
        // An urgent call skips the in-progress guard, so it can start a second request while one
        // is running.
        if ((urgent || !checking) && NetworkUtils.checkNetwork(ctx, urgent)) {
            requestUpgrade(urgent, silent, callback);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    private void requestUpgrade(boolean urgent, boolean silent, UpgradeCallback callback) {
        checking = true;
        if (urgent) {
            showProgress();
        }
        int versionCode = AppUtils.getVersionCode(context);
        // The urgent flag becomes the listener's manual flag.
        UpgradeData.getInfo(context, new UpgradeResponseListener(this, versionCode, silent, urgent, callback));
    }

    private void showProgress() {
        if (progressDialog == null) {
            String msg = context.getString(R.string.upgrade_checking);
            progressDialog = LoadingDialog.createAndShow(context, msg, true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgressDelayed() {
        // A new Handler on the calling thread each time, so this must be called on a thread with a
        // looper.
        Handler handler = new Handler();
        handler.postDelayed(new DismissProgressTask(this), DELAY_MS);
    }

    // Alert again for a newer version or once the alert interval has passed
    final boolean shouldAlert(int newVersionCode) {
        UpgradeDao dao = new UpgradeDao(context);
        UpgradeBean bean = dao.getBean();
        int lastVersion  = bean.getLastAlertVersion();
        long lastTime    = bean.getLastAlertTime();
        long elapsed     = System.currentTimeMillis() - lastTime;
        // Last alerted version 10 and new version 11 gives true. Version 10 again gives false
        // after two days and true after four.
        return newVersionCode > lastVersion || elapsed > ALERT_INTERVAL_MS;
    }

    public interface UpgradeCallback {
        void onResult(UpgradeChecker checker, boolean hasUpgrade);
    }
}
