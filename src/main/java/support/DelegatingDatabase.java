/*
 * Abstract SupportSQLiteOpenHelper wrapper that forwards the database name and the
 * write-ahead-logging setting to another helper and hands that helper out through
 * DelegateProvider.
 */
package support;

import java.util.Objects;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class DelegatingDatabase implements SupportSQLiteOpenHelper, DelegateProvider {
    /**
     * Must be assigned before getDatabaseName or setWriteAheadLoggingEnabled, which dereference it
     * without a null check.
     */
    public SupportSQLiteOpenHelper delegate;
    public Connection callback;

    public abstract static class Connection implements SupportSQLiteDatabase {
    }

	@Override
	public String getDatabaseName() {
		return delegate.getDatabaseName();
	}

	@Override
	public SupportSQLiteOpenHelper getDelegate() {
		return delegate;
	}

	public SupportSQLiteDatabase getDatabase() {
		Objects.requireNonNull(callback);
		// Always fails with a NullPointerException.
		throw null;
	}

	@Override
	public void setWriteAheadLoggingEnabled(boolean enabled) {
		delegate.setWriteAheadLoggingEnabled(enabled);
	}

	@Override
	public void close() {
		// Always fails with a NullPointerException.
		throw null;
	}
}
