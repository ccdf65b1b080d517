package com.sydatec.kpp_test.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sydatec.kpp_test.Const;

/**
 * Shared CRUD helper for one table keyed by the KEY_ROWID column. Subclasses must call
 * setTableName, and normally setDefaultFetchColumns, before any query.
 */
public class BaseDbAdapter {

    private static DatabaseHelper mDbHelper;
    protected static SQLiteDatabase database;
    private final Context mCtx;

    // Table information
    private String mTableName;
    // Default columns to fetch
    private String[] mDefaultFetchColumns;

    public BaseDbAdapter(Context ctx, SQLiteDatabase db)  {
        mCtx = ctx;
        // The database is held in a static field, so the last adapter constructed replaces it for
        // every instance.
        database = db;
    }

    /**
     * Create a record in the database.
     * 
     * @param initialValues
     *            content of the metadata record
     * @return rowid of the inserted record.
     */
    public long create(ContentValues initialValues) {
        // Returns -1 if the insert fails, as SQLiteDatabase.insert does.
        return database.insert(mTableName, null, initialValues);
    }

    /**
     * Delete a metadata record, identified by id
     * 
     * @return true if succeeded
     */
    public boolean delete(long rowId) {
        // The row id is a long concatenated into the where clause, so no quoting is needed.
        return database.delete(mTableName, Const.getDBColumns().get("KEY_ROWID") + "=" + rowId, null) > 0;
    }

    /**
     * Return a cursor over all metadata
     * 
     * @return Cursor over all metadata
     */
    public Cursor fetchAll() {
        // A null column array, which applies if no defaults were set, fetches every column.
        return fetchAll(mDefaultFetchColumns, null, null);
    }

    public Cursor fetchAll(String orderBy, String limit) {
        return fetchAll(mDefaultFetchColumns, orderBy, limit);
    }

    public Cursor fetchAll(String[] columns, String orderBy, String limit) {
        return database.query(mTableName, columns, null, null, null, null, orderBy, limit);
    }

    public Cursor fetchAll(String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        return database.query(mTableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Return a cursor over the ids of all metadata record
     * 
     * @return Cursor over all metadata
     */
    public Cursor fetchAllIds() {

        return fetchAll(new String[] { Const.getDBColumns().get("KEY_ROWID") }, null, null, null, null, null, null);

    }

    /**
     * Return a cursor positioned at the metadata that matches the given rowId
     * 
     * @return Cursor positioned to matching metadata, or null if not found
     */
    public Cursor fetch(long rowId) throws SQLException {
        return fetch(rowId, mDefaultFetchColumns);
    }

    /**
     * Returns null, never an empty cursor, when no row matches; the caller gets a cursor already
     * positioned on the row.
     */
    public Cursor fetch(long rowId, String[] fetchColumns) throws SQLException {
        Cursor cursor = database.query(true, mTableName, fetchColumns, Const.getDBColumns().get("KEY_ROWID") + "="
                + rowId, null, null, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
            }
        }
        return cursor;

    }

    /**
     * Update a metadata record
     * 
     * @param rowId
     *            rowId of the metadata
     * @param values
     *            content of the metadata to update
     * @return true if a record was updated
     */
    public boolean update(long rowId, ContentValues values) {
        return database.update(mTableName, values, Const.getDBColumns().get("KEY_ROWID") + "=" + rowId, null) > 0;
    }

    /**
     * Updates all records in a table
     * 
     * 
     * @param values
     *            content of the metadata to update
     * @param condition
     *            condition to use
     * @return true if any record was updated
     */
    public boolean updateAll(ContentValues values, String condition) {
        // A null condition updates every row of the table.
        return database.update(mTableName, values, condition, null) > 0;
    }

    /**
     * Get default fetch columns
     */
    protected String[] getDefaultFetchColumns() {
        return mDefaultFetchColumns;
    }

    /**
     * Set default columns to fetch in every database query statement
     * 
     * @param defaultFetchColumns
     *            the defaultFetchColumns to set
     */
    protected void setDefaultFetchColumns(String[] defaultFetchColumns) {
        this.mDefaultFetchColumns = defaultFetchColumns;
    }

    /**
     * Get table name
     */
    protected String getTableName() {
        return mTableName;
    }

    /**
     * Set table name for current class
     * 
     * @param tableName
     */
    protected void setTableName(String tableName) {
        this.mTableName = tableName;
    }
}
