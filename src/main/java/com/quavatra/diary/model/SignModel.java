/*
 * One sign-in record per day, looked up by signDay and rewritten by saveSignRecord.
 */
package com.quavatra.diary.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.diary.db.BaseOrmModel;

@DatabaseTable(tableName = "SignModel")
public class SignModel extends BaseOrmModel {


    /**
     * The field name differs from the column name "dateTime", so queries must use the column name.
     */
    @DatabaseField(columnName = "dateTime")
    public long signDate = 0;
    @DatabaseField(columnName = "signDay")
    public String signDay = "";
    @DatabaseField(columnName = "signTask")
    public int signTask = 0;
    @DatabaseField(columnName = "signTotalTask")
    public int signTotalTask = 0;

    /**
     * Plan ids, each preceded by "&".
     */
    @DatabaseField(columnName = "taskList")
    public String taskStr = "";

    /**
     * Has no ORMLite annotations, so it is not stored as a table.
     */
    public static class TaskModel {

        public String taskName;
        public long finishTime = 0;
        public String taskId;
        public int state;

    }
}
