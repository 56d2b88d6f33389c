/*
 * Keeps the running Application in a static Context field, assigned when the process calls
 * onCreate.
 */
package norraren.app.calsaren;

import android.content.Context;

import android.app.Application;

public class App extends Application {
    public static Context instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
