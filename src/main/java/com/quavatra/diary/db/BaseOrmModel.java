package com.quavatra.diary.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Columns every stored model has: the generated row id, the backend's objectId (a "loal" id for
 * rows made before sign-in) and whether the row has been uploaded.
 */
public class BaseOrmModel implements Serializable {

    /**
     * This stays 0 until the row is inserted; CommDao treats 0 as not stored.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    public long _id;

    @DatabaseField(columnName = "objectId")
    public String objectId;

    /**
     * A new model starts at false.
     */
    @DatabaseField(columnName = "hasUpLoaded")
    public boolean hasUpLoaded;
}
