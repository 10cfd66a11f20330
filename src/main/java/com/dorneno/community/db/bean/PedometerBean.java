/*
 * Maps the ORMLite "pedometer" table, one row per stretch of counted steps. PedometerService
 * creates each row with sync false, and StepSyncListener sets it to true and updates the row once
 * the server accepts the upload.
 */
package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Steps counted between startTime and endTime; sync turns true once the server has them.
 */
@DatabaseTable(tableName = "pedometer")
public class PedometerBean extends BaseBean {

    @DatabaseField
    private int step;

    /**
     * PedometerService fills both times from System.currentTimeMillis: the start from the first
     * step of the stretch and the end from the last, so start is never later than end.
     */
    @DatabaseField
    private long startTime;

    @DatabaseField
    private long endTime;

    @DatabaseField
    private boolean sync;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
