/*
 * Room DAO implementation for Preference rows made of a key and a long_value. Inserts go through
 * an EntityInsertionAdapter using INSERT OR REPLACE inside a transaction, so a conflicting row is
 * replaced rather than causing a failure. Reads select long_value by key and return null both when
 * no row matches and when the stored value is SQL NULL.
 */
package caldebex.module.iovation.private_;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PreferenceDaoImpl implements PreferenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Preference> __insertAdapterOfPreference;

  public PreferenceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds key as parameter 1 and long_value as parameter 2, matching the column order in the
    // query; a null field binds SQL NULL.
    this.__insertAdapterOfPreference = new EntityInsertionAdapter<Preference>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Preference entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getLongValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getLongValue());
        }
      }
    };
  }

  @Override
  public void insertPreference(final Preference preference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful() is reached only when insert returns normally; endTransaction() runs on every path, including a throw.
    try {
      __insertAdapterOfPreference.insert(preference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long getLongValue(final String key) {
    final String _sql = "SELECT long_value FROM Preference where `key`=?";
    // The statement comes from Room's shared query pool and is returned by release in the finally
    // block, which must run only after the cursor is no longer used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Only the first matching row is read. A missing row and a NULL column both give null, so
      // callers cannot tell them apart.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because this DAO uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
