/*
 * Maps one row of the ORMLite "access" table, with its id inherited from BaseBean and three text
 * columns that are null until set.
 */
package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One door the account may open, as the member info lists it.
 */
@DatabaseTable(tableName = "access")
public class AccessBean extends BaseBean {

    @DatabaseField
    private String name;

    /**
     * No unique constraint is declared, so two rows may hold the same id text; the column itself
     * does not stop duplicates.
     */
    @DatabaseField
    private String accessId;

    @DatabaseField
    private String serialNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
