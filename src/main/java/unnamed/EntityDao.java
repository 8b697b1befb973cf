/*
 * Generic base for table data access objects. The constructor builds a DatabaseHelper for
 * "database.sqlite" at the application's database version and runs prepareDatabase, turning an
 * IOException into an Error. query, insert, update and delete forward to the database field, using
 * the table names the subclass supplies, so openDatabase or setDatabase must be called first.
 * toList turns every row of a cursor into an entity through readEntity.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentevia.optimisme.OptimismeApplication;

import java.io.IOException;
import java.util.ArrayList;

public abstract class EntityDao<T> {
    protected Context context;
    /**
     * Null until openDatabase or setDatabase runs; setDatabase lets several DAOs share one open
     * database.
     */
    protected SQLiteDatabase database;
    protected DatabaseHelper helper;

    protected EntityDao(Context ctx) {
        this.context = ctx;
        this.helper = new DatabaseHelper(ctx, "database.sqlite", null, OptimismeApplication.getDatabaseVersion(ctx));
        try {
            this.helper.prepareDatabase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
    }

    public SQLiteDatabase openDatabase() {
        this.database = this.helper.getWritableDatabase();
        return this.database;
    }

    public SQLiteDatabase setDatabase(SQLiteDatabase db) {
        this.database = db;
        return this.database;
    }


    /**
     * Reads use getQueryTable while writes use getTableName, so a subclass can read from a
     * different source than the one it writes.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(getQueryTable(), columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String nullColumnHack, ContentValues values) {
        return this.database.insert(this.getTableName(), nullColumnHack, values);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return this.database.delete(this.getTableName(), whereClause, whereArgs);
    }

    public int update(ContentValues values, String whereClause, String whereArgs[]) {
        return this.database.update(this.getTableName(), values, whereClause, whereArgs);
    }

    /**
     * An empty cursor gives an empty list. The cursor is left past its last row and not closed, so
     * the caller must close it.
     */
    public ArrayList<T> toList(Cursor cursor) {
        ArrayList<T> result = new ArrayList<>(cursor.getCount());
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                result.add(this.readEntity(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }

    //region Methods to custmor in child entity DAOs


    public abstract long save(T obj);

    public abstract T readEntity(Cursor c);

    public abstract String getTableName();

    public abstract String getQueryTable();

    //endregion

}
