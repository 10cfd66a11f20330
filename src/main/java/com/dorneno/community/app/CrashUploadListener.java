/*
 * Receives the result of CrashData.uploadLog for a crash log and logs it. Whether the server
 * accepted the log, rejected it or the call failed, it then marks the shared CrashReporter handled
 * and completes it, so the crash flow can go on.
 */
package com.dorneno.community.app;

import android.util.Log;

import com.dorneno.community.data.BaseData;
import com.lorravel.frame.util.LogUtils;

class CrashUploadListener implements BaseData.Listener {

        final AppLifecycleManager app;

        CrashUploadListener(AppLifecycleManager app) {
            this.app = app;
        }

        @Override
        public void onResponse(Object obj) {
            // Assumes the response object is a BaseData.ResultInfo; any other type throws
            // ClassCastException here.
            BaseData.ResultInfo info = (BaseData.ResultInfo) obj;
            handleResult(info);
        }

        public void handleResult(BaseData.ResultInfo resultInfo) {
            if (resultInfo.isSuccess()) {
                LogUtils.log(Log.INFO, "Upload crash report data success");
            } else {
                LogUtils.log(Log.ERROR, "Upload crash report data failed. Error: " + resultInfo.message);
            }

            // Null when crash reporting is disabled, and then there is nothing to complete.
            if (app.crashReporter != null) {
                app.crashReporter.setHandled(true);
                app.crashReporter.complete();
            }
        }

        @Override
        public void onFailure(Throwable t, boolean connectFailed) {
            t.printStackTrace();

            if (app.crashReporter != null) {
                app.crashReporter.setHandled(true);
                app.crashReporter.complete();
            }
        }
    }
