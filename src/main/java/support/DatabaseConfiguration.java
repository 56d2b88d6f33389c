package support;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The class to hold the {@link BaseDatabase} configuration.
 */
public class DatabaseConfiguration {
    /**
     * The factory to use to access the database.
     */
    public final SupportSQLiteOpenHelper.Factory factory;
    /**
     * The context to use while connecting to the database.
     */
    public final Context context;
    /**
     * The name of the database.
     */
    public final String name;

    /**
     * Collection of available migrations.
     */
    public final androidx.room.RoomDatabase.MigrationContainer migrationContainer;

    /**
     * Stored as given, with no range check.
     */
    public final int version;

    /**
     * The executor used to run database queries.
     */
    public final Executor queryExecutor;

    /**
     * The type converters used by the database; empty if none were given.
     */
    public final List<Object> typeConverters;

    /**
     * Creates a database configuration with the given values. Only some of them are kept.
     */
    @SuppressLint("LambdaLast")
    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory factory, androidx.room.RoomDatabase.MigrationContainer migrationContainer,
                          List callback, boolean allowMainThreadQueries,
                          int version,
                          Executor queryExecutor, Executor transactionExecutor,
                          boolean multiInstanceInvalidation, boolean allowDestructiveMigrationOnDowngrade,
                          boolean requireMigration, Set migrationNotRequiredFrom,
                          String copyFromAssetPath, File copyFromFile,
                          Callable copyFromInputStream,
                          List typeConverters) {
        this.factory = factory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.version = version;
        this.queryExecutor = queryExecutor;
        // Null becomes the shared immutable empty list, so readers need no null check but cannot
        // add to it. A non-null list is kept by reference, so later changes by the caller show
        // through.
        this.typeConverters = typeConverters == null
                ? Collections.emptyList() : typeConverters;
    }

    /**
     * Returns whether a migration is possible between the given versions; always true.
     *
     * @param fromVersion The old database version.
     * @param toVersion   The new database version.
     * @return True.
     */
    public boolean canMigrate(int fromVersion, int toVersion) {
        // Both versions are ignored: downgrades and equal versions report true as well, e.g.
        // canMigrate(5, 3).
        return true;
    }
}
