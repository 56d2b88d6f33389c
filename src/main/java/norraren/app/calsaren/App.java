package norraren.app.calsaren;

import android.content.Context;

import v0.b_2;

public class App extends b_2 {
    public static Context instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate() has run, so this stays null until the application object
        // is created.
        instance = this;
    }
}
