package support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A shared statement that binds a value and returns the int result of an update.
 *
 * @param <T> type of the bound value.
 */
public abstract class IntQuery<T> extends SharedSQLiteStatement {

  public IntQuery(RoomDatabase database) {
    super(database);
  }

  public abstract void bind(SupportSQLiteStatement statement, T input);

  /**
   * On failure the statement is released before the exception is rethrown; on success only the
   * shared statement is handed back, by clearing inUse.
   */
  public final int executeUpdate(T input) {
    SupportSQLiteStatement statement = acquire();
    int result;
    try {
      bind(statement, input);
      result = statement.executeUpdateDelete();
    } catch (Throwable e) {
      release(statement);
      throw e;
    }
    release(statement);
    return result;
  }
}
