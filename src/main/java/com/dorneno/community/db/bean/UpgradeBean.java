/*
 * Maps the ORMLite "upgrade" table, whose two columns both read 0 on a new bean until set.
 */
package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * When, and for which version, the user was last told of an upgrade.
 */
@DatabaseTable(tableName = "upgrade")
public class UpgradeBean extends BaseBean {

    @DatabaseField
    private long lastAlertTime;

    /**
     * An int, compared or replaced only by callers, since nothing here checks it against the time
     * column.
     */
    @DatabaseField
    private int lastAlertVersion;

    public long getLastAlertTime() {
        return lastAlertTime;
    }

    public void setLastAlertTime(long lastAlertTime) {
        this.lastAlertTime = lastAlertTime;
    }

    public int getLastAlertVersion() {
        return lastAlertVersion;
    }

    public void setLastAlertVersion(int lastAlertVersion) {
        this.lastAlertVersion = lastAlertVersion;
    }
}
