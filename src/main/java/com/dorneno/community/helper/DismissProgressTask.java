/*
 * Dismisses the UpgradeChecker's loading dialog if it exists and is still showing.
 */
package com.dorneno.community.helper;

class DismissProgressTask implements Runnable {
    final UpgradeChecker checker;

    DismissProgressTask(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        if (checker.progressDialog != null && checker.progressDialog.isShowing()) {
            checker.progressDialog.dismiss();
        }
    }
}
