/*
 * One stored opening of a plan. schemeid holds the plan's objectId, and opentime is compared with
 * the start of today.
 */
package com.quavatra.diary.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.diary.db.BaseOrmModel;

@DatabaseTable(tableName = "SchemeHisModel")
public class SchemeHisModel extends BaseOrmModel {


    @DatabaseField(columnName = "opentime")
    public long opentime;

    @DatabaseField(columnName = "schemeid")
    public String schemeid;
    @DatabaseField(columnName = "workingtime")
    public int workingtime;


}
