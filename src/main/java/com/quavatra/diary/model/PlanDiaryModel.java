/*
 * ORMLite entity for the "PlanDiaryModel" table, one row per diary entry holding content, style
 * values, address, weather and font.
 */
package com.quavatra.diary.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.diary.db.BaseOrmModel;

/**
 * 本地日记保存
 */
@DatabaseTable(tableName = "PlanDiaryModel")
public class PlanDiaryModel extends BaseOrmModel {

    @DatabaseField(columnName = "time")
    public long time = System.currentTimeMillis();

    @DatabaseField(columnName = "skin")
    public int skin = 0;

    @DatabaseField(columnName = "content")
    public String content;

    @DatabaseField(columnName = "textSize")
    public int textSize = 16;

    @DatabaseField(columnName = "textColor")
    public int textColor = 0xFF767676;

    @DatabaseField(columnName = "address")
    public String address;

    @DatabaseField(columnName = "weather")
    public int weather = 2;

    @DatabaseField(columnName = "font")
    public int font = 0;

}
