package support;

import sqlite.OpenHelper;

/**
 * Interface to be implemented by delegating APIs so that delegates can be unwrapped.
 */
public interface DelegateProvider {

    /**
     * Returns the delegate object.
     *
     * @return A delegate.
     */
    OpenHelper getDelegate();
}
