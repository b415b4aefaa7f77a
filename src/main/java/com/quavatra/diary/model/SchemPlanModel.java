/*
 * Maps one plan row of the SchemPlanModel table through ORMLite annotations. SaveSchData fills it
 * from server PlanScheme objects and copies the same fields back when uploading or updating.
 */
package com.quavatra.diary.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.diary.db.BaseOrmModel;

@DatabaseTable(tableName = "SchemPlanModel")
public class SchemPlanModel extends BaseOrmModel {

    @DatabaseField(columnName = "beizhu")
    public String beizhu;
    /**
     * This field has no DatabaseField annotation, so ORMLite neither stores nor loads it.
     */
    public String daytis;
    @DatabaseField(columnName = "endTime")
    public String endTime;
    @DatabaseField(columnName = "iconurl")
    public String iconurl;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "perday")
    public int perday;
    @DatabaseField(columnName = "period")
    public String period;
    @DatabaseField(columnName = "supername")
    public String supername;
    @DatabaseField(columnName = "userid")
    public String userid;
    @DatabaseField(columnName = "endtype")
    public int endtype = 0;
    @DatabaseField(columnName = "type")
    public int type = 0;
    /**
     * uploadLocalPlans uploads a "loal" plan only when this value is above zero.
     */
    @DatabaseField(columnName = "alltime")
    public int alltime = 0;
    @DatabaseField(columnName = "plantimes")
    public int plantimes = 1;
    @DatabaseField(columnName = "daytime")
    public String daytime = "8:00";
    @DatabaseField(columnName = "dayltime")
    public long dayltime = 0;
    @DatabaseField(columnName = "startTime")
    public long startTime = 0;
}
