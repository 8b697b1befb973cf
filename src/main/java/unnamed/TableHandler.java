/*
 * Base for per-table handlers that serve provider requests through a ContextDao. The constructor
 * takes the provider's database when it has one and otherwise opens one through the data source,
 * so handlers built in turn share a single connection. handlesUri claims a URI when its matcher
 * code is in uriCodes, and subclasses implement the five operations.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

import java.util.ArrayList;

public abstract class TableHandler<T> {
    protected OptimismeProvider provider;
    protected Context context;

    protected ContextDao<T> dataSource;
    protected SQLiteDatabase database;

    /**
     * Starts empty, so handlesUri returns false until codes are added.
     */
    protected ArrayList<Integer> uriCodes;

    public TableHandler(final OptimismeProvider provider, final ContextDao<T> dataSource) {
        this.uriCodes = new ArrayList<Integer>();
        this.provider = provider;
        this.dataSource = dataSource;
        this.context = provider.getContext();

        if (provider.getDatabase() != null) {
            // Store database instance in datasource
            this.database = this.dataSource.setDatabase(provider.getDatabase());
        } else {
            this.database = this.dataSource.openDatabase();
        }
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * An unregistered URI matches as UriMatcher.NO_MATCH, which claims it only if that code was
     * added here.
     */
    public boolean handlesUri(final Uri uri) {
        return this.uriCodes.contains(OptimismeProvider.getUriMatcher().match(uri));
    }

    public abstract int update(final Uri uri, final ContentValues values, final String where, final String[] args);

    public abstract int delete(final Uri uri, final String where, final String[] args);

    public abstract Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder);

    public abstract Uri insert(final Uri uri, final ContentValues values);

    public abstract String getType(final Uri uri);
}
