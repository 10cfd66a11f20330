/*
 * Handles the Ignore button of the BLE-not-supported warning. It saves ignoreBle=true in the
 * ComplexDao record, which showBleNotSupported checks before scheduling the warning again, then
 * dismisses the dialog.
 */
package com.dorneno.community.app;

import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.db.bean.ComplexBean;
import com.lorravel.frame.widget.RichDialog;

class IgnoreBleClickListener implements RichDialog.NegativeListener {

        final IgnoreBleDialogTask parent;

        IgnoreBleClickListener(IgnoreBleDialogTask parent) {
            this.parent = parent;
        }

        @Override
        public boolean onNegativeClick(RichDialog dialog) {
            // Ignore this info forever
            ComplexDao dao = new ComplexDao(parent.app.context);
            ComplexBean bean = dao.getBean();
            bean.setIgnoreBle(true);
            dao.updateBean(bean);

            // Hide dialog
            dialog.dismiss();
            return false;
        }
    }
