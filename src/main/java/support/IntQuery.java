package support;

import sqlite.SqlStatement;

/**
 * A shared statement that binds a value and returns the int result of an update.
 *
 * @param <T> type of the bound value.
 */
public abstract class IntQuery<T> extends SharedStatement {

  public IntQuery(BaseDatabase database) {
    super(database);
  }

  public abstract void bind(SqlStatement statement, T input);

  /**
   * On failure the statement is released before the exception is rethrown; on success only the
   * shared statement is handed back, by clearing inUse.
   */
  public final int executeUpdate(T input) {
    SqlStatement statement = acquire();
    int result;
    try {
      bind(statement, input);
      result = statement.executeUpdate();
    } catch (Throwable e) {
      release(statement);
      throw e;
    }
    if (statement == this.statement) {
      inUse.set(false);
    }
    return result;
  }
}
