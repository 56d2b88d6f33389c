/*
 * Reusable Room insert statement: a subclass binds one value, and both insert methods acquire the
 * shared statement, bind, execute and release it, even when binding or inserting throws.
 */
package support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A shared statement that binds values and returns the long results of inserts.
 *
 * @param <T> type of the bound value.
 */
public abstract class LongQuery<T> extends SharedSQLiteStatement {

  public LongQuery(RoomDatabase database) {
    super(database);
  }

  public abstract void bind(SupportSQLiteStatement statement, T input);

  public final long executeInsert(T object) {
    SupportSQLiteStatement statement = acquire();
    long result;
    try {
      bind(statement, object);
      result = statement.executeInsert();
    } catch (Throwable e) {
      // Releasing before rethrowing hands the statement back, so later calls can still acquire it
      // after a failed insert.
      release(statement);
      throw e;
    }
    release(statement);
    return result;
  }

  public final long[] insertAll(T[] objects) {
    SupportSQLiteStatement statement = acquire();
    try {
      // result[i] holds the row ID returned for objects[i], and an empty array gives an empty
      // result; if an insert throws partway, earlier rows stay inserted because no transaction is
      // opened here.
      long[] result = new long[objects.length];
      int i = 0;
      for (T item : objects) {
        bind(statement, item);
        result[i] = statement.executeInsert();
        i++;
      }
      return result;
    } finally {
      release(statement);
    }
  }
}
