package support;

import java.util.Objects;

import sqlite.OpenHelper;
import sqlite.SqlDatabase;

/**
 * Name, delegate and write-ahead-logging calls go straight to delegate, so delegate must be set
 * before any of them; callback is checked only in getDatabase.
 */
public final class DelegatingDatabase implements OpenHelper, DelegateProvider {
    public OpenHelper delegate;
    public Connection callback;

    public static final class Connection implements SqlDatabase {
    }

	@Override
	public String getDatabaseName() {
		return delegate.getDatabaseName();
	}

	@Override
	public OpenHelper getDelegate() {
		return delegate;
	}

	@Override
	public SqlDatabase getDatabase() {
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
