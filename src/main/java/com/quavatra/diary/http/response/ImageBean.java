/*
 * ORMLite entity stored in the "ImageModel" table, one row per image with a date string, url, long
 * time value and text. Column names match the field names, so renaming a field does not rename the
 * stored column.
 */
package com.quavatra.diary.http.response;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.diary.db.BaseOrmModel;

/**
 * 本地图片保存
 */
@DatabaseTable(tableName = "ImageModel")
public class ImageBean extends BaseOrmModel {

    @DatabaseField(columnName = "date")
    public String date;

    @DatabaseField(columnName = "url")
    public String url;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "text")
    public String text;


}
