package support;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Interface to be implemented by delegating APIs so that delegates can be unwrapped.
 */
public interface DelegateProvider {

    /**
     * Returns the delegate object.
     *
     * @return A delegate.
     */
    SupportSQLiteOpenHelper getDelegate();
}
