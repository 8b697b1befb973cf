package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The content provider's transactions and its handlers' types, through ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Registers the provider under its authority so that the resolver reaches this instance, whose
	 * database is checked below.
	 */
	private final OptimismeProvider provider =
			Robolectric.setupContentProvider(OptimismeProvider.class, OptimismeProvider.authority);

	@Test
	public void aFailedCallOrBatchEndsItsTransaction() throws Exception {
		Uri buildings = BuildingHandlerBase.mapBuildingUri;
		ContentValues unknownColumn = new ContentValues();
		unknownColumn.put("nope", 1);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		// Malformed SQL, so the batch's only operation fails inside the transaction.
		batch.add(ContentProviderOperation.newDelete(buildings).withSelection("id = = 1", null).build());
		// Each call fails with SQLiteException, from an unknown column or a malformed selection;
		// after every failure no transaction may still be open.
		Callable<?>[] calls = {
				() -> resolver.query(buildings, new String[] {"nope"}, null, null, null),
				() -> resolver.delete(buildings, "id = = 1", null),
				() -> resolver.update(buildings, unknownColumn, null, null),
				() -> resolver.applyBatch(OptimismeProvider.authority, batch),
		};
		for (Callable<?> call : calls) {
			try {
				call.call();
				fail();
			} catch (SQLiteException e) {
				assertFalse(provider.getDatabase().inTransaction());
			}
		}
	}

	@Test
	public void typesAreThePlatformsItemAndDirTypes() {
		String[] paths = {"mapbuilding", "mapfloor", "mapdevice", "metric", "maproof", "mapwall", "maproofpoint",
				"accesspoint", "client"};
		for (String path : paths) {
			Uri dir = OptimismeProvider.buildContentUri(path);
			// The type is the platform's dir or item prefix followed by the authority and the
			// path; an id segment selects the item type.
			assertEquals("vnd.android.cursor.dir/" + OptimismeProvider.authority + "." + path, resolver.getType(dir));
			assertEquals("vnd.android.cursor.item/" + OptimismeProvider.authority + "." + path,
					resolver.getType(Uri.withAppendedPath(dir, "1")));
		}
	}
}
