/*
 * Each call first logs the tag and the method through Logger, then returns a newly constructed
 * object, never a shared one.
 */
package results;

import androidx.lifecycle.k_2;

public final class ResultFactory {
    /**
     * A new, empty result; tag and method name the parser step for the log.
     */
    public static k_2 create(String tag, String method, int id) {
        logging.Logger.log(tag, method);
        return new k_2();
    }
}
