/*
 * Maps the ORMLite "complex" table of app settings, a few flags and one counter, each with a
 * getter and setter. Every field is primitive, so a new bean starts with false and 0, except the
 * sound flag, which is set to true at construction.
 */
package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The app's own settings, kept in one row.
 */
@DatabaseTable(tableName = "complex")
public class ComplexBean extends BaseBean {

    /**
     * False on a new bean until it is set.
     */
    @DatabaseField
    private boolean ignoreBle;

    /**
     * An int that reads 0 on a new bean; nothing here raises it, so callers set every value it
     * holds.
     */
    @DatabaseField
    private int wizardVersion;

    @DatabaseField
    private boolean skipAccessIntro;

    /**
     * On for a new row, as the default 1 of the column added in version 7.
     */
    @DatabaseField
    private boolean accessSoundEnabled = true;

    public boolean isIgnoreBle() {
        return ignoreBle;
    }

    public void setIgnoreBle(boolean ignoreBle) {
        this.ignoreBle = ignoreBle;
    }

    public int getWizardVersion() {
        return wizardVersion;
    }

    public void setWizardVersion(int wizardVersion) {
        this.wizardVersion = wizardVersion;
    }

    public boolean isSkipAccessIntro() {
        return skipAccessIntro;
    }

    public void setSkipAccessIntro(boolean skipAccessIntro) {
        this.skipAccessIntro = skipAccessIntro;
    }

    public boolean isAccessSoundEnabled() {
        return accessSoundEnabled;
    }

    public void setAccessSoundEnabled(boolean accessSoundEnabled) {
        this.accessSoundEnabled = accessSoundEnabled;
    }
}
