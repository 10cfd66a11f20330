/*
 * Maps the ORMLite "sport" table: two step counts, a timestamp and four text columns describing an
 * event. All of them are plain fields with getters and setters and no checks. Numbers start at 0
 * and text at null on a new bean.
 */
package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last sport info the server gave, so the sport screen can show it offline.
 */
@DatabaseTable(tableName = "sport")
public class SportBean extends BaseBean {

    /**
     * Today's count and the running total are separate columns, and no setter keeps today's count
     * at or below the total, so they agree only if the caller writes them together.
     */
    @DatabaseField
    private int todayStep;

    @DatabaseField
    private int totalStep;

    /**
     * Stored as a long; no unit or time zone is fixed here, so compare it only with values written
     * the same way.
     */
    @DatabaseField
    private long timestamp;

    /**
     * The four text columns are stored exactly as given and are null until set; no format is
     * checked, so readers must handle null or empty values.
     */
    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String eventTitle;

    @DatabaseField
    private String iconUrl;

    @DatabaseField
    private String pageUrl;

    public int getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
