/*
 * Checked exception whose message-taking constructor rejects an empty detail message.
 */
package app.factory;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public class BlankDetailException extends Exception {
    /**
     * The deprecated no-argument form leaves the detail message null.
     */
    @Deprecated
    public BlankDetailException() {
    }

    public BlankDetailException(@RecentlyNonNull String detailMessage) {
        super(detailMessage);
        // The check runs after super, so an empty message makes construction itself fail.
        Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty");
    }
}
