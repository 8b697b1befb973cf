/*
 * Routes each content-provider request to the first table handler whose URI codes match it, and
 * throws IllegalArgumentException when none does. The handler list is built in initHandlers, where
 * every handler ends up sharing one SQLiteDatabase, and that must happen before any request
 * arrives. Insert, query, update and delete each run inside a transaction on that database. If the
 * calling thread already holds a transaction, as applyBatch arranges, they join it instead of
 * opening their own. After a change that succeeds, observers of the request URI are notified
 * through the ContentResolver.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.provider.OptimismeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainProvider
extends ContentProvider {
    protected Context context;
    /**
     * Prefix for the message of every unsupported-URI exception; it is loaded from resources in
     * onCreate, so it is null before then.
     */
    protected static String unsupportedUriMessage;
    protected static String logTag;
    /**
     * Authority part of each URI that buildContentUri makes.
     */
    public static String authority;
    /**
     * Single connection that all handlers share and on which every transaction in this class
     * begins and ends; initHandlers assigns it.
     */
    protected SQLiteDatabase database;

    private boolean applyingBatch = false;
    /**
     * Set only at the end of initHandlers; call checks it to avoid building the handler list a
     * second time.
     */
    private boolean initialized = false;

    protected static UriMatcher uriMatcher;

    static {
        MainProvider.logTag = "OptimismeProvider";
        MainProvider.authority = "com.zentevia.mywifiplanner.pro.provider";
        // NO_MATCH is the code match returns for URIs that no handler registered.
        MainProvider.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    protected Map<Uri, ContentObserver> contentObservers;

    /**
     * Searched in insertion order and the first handler whose handlesUri is true serves the
     * request, so a URI claimed by two handlers goes to the earlier one.
     */
    protected ArrayList<TableHandler<?>> handlers;

    public MainProvider() {
        this.contentObservers = new HashMap<Uri, ContentObserver>();
    }

    @Override
    public boolean onCreate() {
        this.context = this.getContext();
        unsupportedUriMessage = this.getContext().getString(R.string.uri_not_supported);
        this.initHandlers();
        return true;
    }

    public void initHandlers() {
        this.handlers = new ArrayList<TableHandler<?>>();

        // The cast throws ClassCastException unless the runtime object is an OptimismeProvider,
        // the type every handler constructor takes.
        OptimismeProvider provider = (OptimismeProvider) this;
        this.handlers.add(new FloorHandler(provider));
        // Read right after the first handler is built, because on a first run its constructor
        // found getDatabase() null and opened the database through its data source. Once this
        // field is set, each later constructor passes the same instance to setDatabase instead of
        // opening another.
        this.database = this.handlers.get(0).getDatabase();
        this.handlers.add(new BuildingHandler(provider));
        this.handlers.add(new DeviceHandler(provider));
        this.handlers.add(new RoofPointHandler(provider));
        this.handlers.add(new AccessPointHandler(provider));
        this.handlers.add(new RoofHandler(provider));
        this.handlers.add(new MetricHandler(provider));
        this.handlers.add(new ClientHandler(provider));
        this.handlers.add(new WallHandler(provider));

        this.initialized = true;
    }

    @Override
    public String getType(final Uri uri) {
        String result = null;
        boolean processed = false;

        // Only resolves a MIME type, so unlike the data methods it opens no transaction.
        final Iterator<TableHandler<?>> it = this.handlers.iterator();
        while (it.hasNext()) {
            TableHandler<?> handler = it.next();
            if (handler.handlesUri(uri)) {
                processed = true;

                result = handler.getType(uri);
                break;
            }
        }

        if (!processed) {
            throw new IllegalArgumentException(unsupportedUriMessage + uri);
        }

        return result;
    }

    @Override
    public int delete(final Uri uri, final String where, final String[] args) {
        int result = 0;

        // When the thread already holds a transaction, for example inside applyBatch, this call
        // joins it and leaves commit or rollback to that owner; otherwise it opens one here and
        // closes it itself.
        boolean alreadyOpened = database.inTransaction();
        if (!alreadyOpened) {
            database.beginTransaction();
        }

        boolean processed = false;

        final Iterator<TableHandler<?>> it = this.handlers.iterator();
        while (it.hasNext()) {
            TableHandler<?> handler = it.next();
            if (handler.handlesUri(uri)) {
                processed = true;

                try {
                    result = handler.delete(uri, where, args);
                } catch (final RuntimeException e) {
                    // Ending without marking success rolls back a transaction begun here.
                    if (!alreadyOpened) {
                        database.endTransaction();
                    }
                    throw e;
                }

                break;
            }
        }

        // The transaction is committed even if the handler returned -1; an exception has already
        // ended it above.
        if (!alreadyOpened) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        // Checked only after the transaction is closed, so an unclaimed URI never leaves one open;
        // the empty transaction is simply committed first.
        if (!processed) {
            throw new IllegalArgumentException(unsupportedUriMessage + uri);
        }

        // Notify data changed
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri result = null;
        boolean processed = false;

        boolean alreadyOpened = database.inTransaction();
        if (!alreadyOpened) {
            database.beginTransaction();
        }

        final Iterator<TableHandler<?>> it = this.handlers.iterator();
        while (it.hasNext()) {
            TableHandler<?> handler = it.next();
            if (handler.handlesUri(uri)) {
                processed = true;

                try {
                    result = handler.insert(uri, values);
                } catch (final RuntimeException e) {
                    // Ending without marking success rolls back a transaction begun here.
                    if (!alreadyOpened) {
                        database.endTransaction();
                    }
                    throw e;
                }

                break;
            }
        }

        if (!alreadyOpened) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        if (!processed) {
            throw new IllegalArgumentException(unsupportedUriMessage + uri);
        }

        // Notify data changed
        if (result != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor result = null;
        boolean processed = false;

        // Reads follow the same join-or-own transaction rule as delete, and no notification is
        // sent.
        boolean alreadyOpened = database.inTransaction();
        if (!alreadyOpened) {
            database.beginTransaction();
        }

        final Iterator<TableHandler<?>> it = this.handlers.iterator();
        while (it.hasNext()) {
            TableHandler<?> handler = it.next();
            if (handler.handlesUri(uri)) {
                processed = true;

                try {
                    result = handler.query(uri, projection, selection, selectionArgs, sortOrder);
                } catch (final RuntimeException e) {
                    // Ending without marking success rolls back a transaction begun here.
                    if (!alreadyOpened) {
                        database.endTransaction();
                    }
                    throw e;
                }

                break;
            }
        }

        if (!alreadyOpened) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        if (!processed) {
            throw new IllegalArgumentException(unsupportedUriMessage + uri);
        }

        return result;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String where, final String[] args) {
        int result = 0;
        boolean processed = false;

        boolean alreadyOpened = database.inTransaction();
        if (!alreadyOpened) {
            database.beginTransaction();
        }

        final Iterator<TableHandler<?>> it = this.handlers.iterator();
        while (it.hasNext()) {
            TableHandler<?> handler = it.next();
            if (handler.handlesUri(uri)) {
                processed = true;

                try {
                    result = handler.update(uri, values, where, args);
                } catch (final RuntimeException e) {
                    // Ending without marking success rolls back a transaction begun here.
                    if (!alreadyOpened) {
                        database.endTransaction();
                    }
                    throw e;
                }

                break;
            }
        }

        if (!alreadyOpened) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        if (!processed) {
            throw new IllegalArgumentException(unsupportedUriMessage + uri);
        }

        // Notify data changed
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    public final static Uri buildContentUri(String path) {
        return Uri.parse("content://" + authority + "/" + path);
    }

    /**
     * handlesUri in every handler resolves URI codes through this shared matcher.
     */
    public static UriMatcher getUriMatcher() {
        return MainProvider.uriMatcher;
    }

    @Override
    public ContentProviderResult[] applyBatch(
            final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        this.applyingBatch = true;

        // One transaction spans the whole batch. super.applyBatch runs the operations in order
        // through this provider's insert, update and delete, which see inTransaction true and
        // neither commit nor roll back on their own. A failure in any operation therefore undoes
        // all of them.
        database.beginTransaction();
        try {
            final ContentProviderResult[] results =
                    super.applyBatch(operations);
            database.setTransactionSuccessful();
            database.endTransaction();

            this.applyingBatch = false;

            return results;
        } catch (final OperationApplicationException | RuntimeException e) {
            // Ending without marking success rolls back.
            database.endTransaction();
            this.applyingBatch = false;

            throw e;
        }
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // INITIALIZE_DATABASE builds the handlers only when that has not happened yet. Any other
        // method, or a repeat after initialization, falls through to the default
        // ContentProvider.call.
        if("INITIALIZE_DATABASE".equals(method)){
            if(!initialized){
                this.initHandlers();
                return null;
            }
        }
        return super.call(method, arg, extras);
    }
}
