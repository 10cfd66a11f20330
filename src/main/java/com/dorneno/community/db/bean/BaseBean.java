package com.dorneno.community.db.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * Row id shared by every table. Single-row tables save their row at BaseDao.DATABASE_ID_DEFAULT;
 * list tables leave the id at 0 so the database assigns one.
 */
public class BaseBean {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
