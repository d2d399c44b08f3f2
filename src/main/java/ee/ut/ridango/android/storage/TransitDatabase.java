/*
 * Gives callers short, counted access to a per-region SQLite database opened through ORMLite,
 * where the region id comes from the app's preferences. Each call runs one operation: getInstance
 * opens or reuses the region's helper and raises its reference count, the operation runs, and
 * releaseInstance lowers the count, then closes and drops the helper when it reaches zero. The map
 * of open helpers and every count change are guarded by one static lock, so operations from
 * different threads run one after another. The schema is never built here, because onCreate and
 * onUpgrade do nothing, and a helper is kept only when the region's file already exists.
 */
package ee.ut.ridango.android.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import ee.ut.ridango.android.app.models.transit.TransitCalendar;
import ee.ut.ridango.android.app.models.transit.TransitCalendarDates;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.models.transit.TransitZone;
import ee.ut.ridango.android.app.models.transit.TransitZoneType;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

import timber.log.Timber;

public class TransitDatabase extends OrmLiteSqliteOpenHelper
{

  /**
   * Guards the databases map and every refCount change. Java monitors are reentrant, so exists can
   * hold it while call and getInstance take it again.
   */
  private static final Object dbLock = new Object(); 
  
  private static final int DATABASE_VERSION = 1;
  /**
   * Maps region id to its open helper. An entry is added with refCount 0 and raised to 1 at once,
   * then removed when releaseInstance brings the count back to zero.
   */
  private static ConcurrentHashMap<String, TransitDatabase> databases = new ConcurrentHashMap<String, TransitDatabase>();

  /**
   * Number of call scopes currently holding this helper.
   */
  private int refCount = 0;
  private String regionId;

  private TransitDatabase(@NonNull Context context, String regionId)
  {
    // The path is "<regionId>.sqlite" under getFilesDir, opened with no cursor factory at version
    // 1.
    super(context, getFullPath(context, regionId + ".sqlite"), null, DATABASE_VERSION);

    // regionId stays null when the file is missing; releaseInstance later uses it as the map key.
    if (getDatabaseFile(context, regionId).exists())
    {
      this.regionId = regionId;
      try
      {
        // If index creation or caching throws, the file is deleted and the stored database version
        // set to 0. getInstance then finds no file and returns null.
        createIndexes(this);
        enableCaching();
      }
      catch (Exception e)
      {
        getDatabaseFile(context, regionId).delete();
        CacheManager_.getInstance_(context).setDatabaseVersion(0);
        Timber.e("TransitDatabase Failed to initialise database, e: " + e);
      }
    }
  }

  /**
   * Left empty, so a newly created file gets no tables; getInstance keeps only helpers whose file
   * already existed.
   */
  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource)
  {
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
  {
  }

  /**
   * The operation is called even when getInstance returns null, so it must accept a null db;
   * exists relies on this. If the operation throws, the error is logged and defaultResult is
   * returned. The finally block releases the helper once for each successful acquire, including
   * when the operation fails.
   */
  public static <T> T call(@NonNull Context context, T defaultResult, DatabaseOperation<T> databaseOperation)
  {

    synchronized (dbLock) {
      TransitDatabase db = null;
      try
      {
        db = getInstance(context);
        if (databaseOperation != null)
        {
          try
          {
            return databaseOperation.call(db);
          }
          catch (Exception e)
          {
            Timber.w(e, "operation error");
          }
        }

        return defaultResult;
      }
      finally
      {
        if (db != null)
        {
          releaseInstance(db);
        }
      }
    }
  }

  public interface DatabaseOperation<T>
  {
    T call(TransitDatabase db) throws SQLException;
  }

  /**
   * Same as the three-argument call with a null default, so a failed or missing operation returns
   * null.
   */
  public static <T> T call(@NonNull Context context, DatabaseOperation<T> databaseOperation)
  {
    return call(context, null, databaseOperation);
  }

  @Override
  public String toString()
  {
    // The identity hash tells apart two helpers for the same region in the logs.
    return "TransitDatabase" +
      "{refCount=" + refCount +
      ", regionId='" + regionId + '\'' +
      ", id='" + System.identityHashCode(this) + '\'' +
      '}';
  }

  /**
   * True only when a helper could be obtained for the current region. A helper opened just for
   * this check is closed again straight away unless another call still holds it.
   */
  public static boolean exists(@NonNull Context context)
  {
    synchronized (dbLock) {
      Boolean result = call(context, new DatabaseOperation<Boolean>() {
        @Override
        public Boolean call(TransitDatabase db) throws SQLException {
          return db != null ? true : false;
        }
      });
      return result != null && result;
    }
  }

  // Returns null when the selected region has no database file
  private static TransitDatabase getInstance(@NonNull Context context)
  {

    synchronized (dbLock) {
      // Read on every acquire, so after the preference changes, the next call opens the other
      // region's file.
      String regionId = new RidangoPrefs_(context).regionId().get();

      TransitDatabase db = databases.get(regionId);

      boolean fileExists = fileExists(context, regionId);

      if (db == null && fileExists)
      {
        db = new TransitDatabase(context, regionId);
        // Checked again because the constructor deletes the file when index creation or caching
        // fails; that helper is then closed, not stored, and null is returned.
        fileExists = fileExists(context, regionId);
        if (fileExists)
        {
          databases.put(regionId, db);
        }
        else
        {
          db.close();
        }
      }

      // Example: a helper is cached but its file has since been removed, so null is returned, the
      // count is not raised and the map entry stays.
      if (db != null && fileExists)
      {
        db.refCount++;
      }
      else
      {
        db = null;
      }


      return db;
    }
  }

  /**
   * A call made when the count is already zero is logged and ignored, so the count never goes
   * negative. When a decrement reaches zero, the helper is removed by its region id and closed.
   */
  private static void releaseInstance(TransitDatabase db)
  {
    synchronized (dbLock) {
      if (db != null)
      {
        if (db.refCount == 0) {
          Timber.d("releaseInstance already closed, ignore. db=" + db);
          return;
        }
        db.refCount--;
        if (db.refCount == 0)
        {
          TransitDatabase remove = databases.remove(db.regionId);
          if (remove != null)
          {
            remove.close();
          }

        }
      }
      else
      {
        Timber.d("releaseInstance db == null");
      }
    }
  }

  private static String getFullPath(@NonNull Context context, String dbName)
  {
    File file = new File(context.getFilesDir(), dbName);
    return file.getAbsolutePath();
  }

  private static File getDatabaseFile(@NonNull Context context, String regionId)
  {
    return context.getDatabasePath(getFullPath(context, regionId + ".sqlite"));
  }

  private static boolean fileExists(@NonNull Context context, String regionId)
  {
    return getDatabaseFile(context, regionId).exists();
  }

  /**
   * Each model class builds its own indexes; an SQLException here reaches the constructor's catch,
   * which deletes the file.
   */
  private static void createIndexes(TransitDatabase db) throws SQLException
  {
    TransitCalendar.createIndexes(db);
    TransitCalendarDates.createIndexes(db);
    TransitRoute.createIndexes(db);
    TransitStop.createIndexes(db);
    TransitStopTime.createIndexes(db);
    TransitTrip.createIndexes(db);
    TransitZone.createIndexes(db);
    TransitZoneType.createIndexes(db);
  }

  /**
   * Turns on ORMLite's object cache for these DAOs, so lookups by id can return the same object
   * while the helper stays open. The calendar tables are not cached.
   */
  private void enableCaching() throws SQLException
  {
    getDao(TransitRoute.class).setObjectCache(true);
    getDao(TransitStop.class).setObjectCache(true);
    getDao(TransitStopTime.class).setObjectCache(true);
    getDao(TransitTrip.class).setObjectCache(true);
    getDao(TransitZone.class).setObjectCache(true);
    getDao(TransitZoneType.class).setObjectCache(true);
  }
}
