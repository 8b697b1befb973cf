/*
 * Upgrades the database: after the inherited upgrade step, one transaction prunes higher floors
 * for versions below 7 and, below 19, drops every table and recreates them through onCreate unless
 * the build is pro.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseHelper extends AssetDatabaseHelper {

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		super.onUpgrade(database, oldVersion, newVersion);

		database.beginTransaction();
		try{
					if (oldVersion < 7) {
						FloorPruner.deleteHigherFloors(database);
					}
					if(oldVersion < 19) {
						// The schema is rebuilt from scratch unless this is the pro build
						boolean isProVersion = "com.example.radioplanner".endsWith("pro");
						if(!isProVersion) {
							TableDropper.dropAllTables(database);
							onCreate(database);
						}
					}
			
			/* Mark success of write data*/
			database.setTransactionSuccessful();
		}catch(SQLException ex){
			// On SQLException only a log entry is written; setTransactionSuccessful is skipped, so
			// endTransaction rolls back every upgrade step.
			Log.e("DatabaseHelper", "SQLException: updgrade DB failed ", ex);
		}finally{
			/* end transaction*/
		  	database.endTransaction();
		}
		
	}
}
