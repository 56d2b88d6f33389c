package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabTranslateListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bar;
    public final int position;

    public FabTranslateListener(BottomAppBar bar, int position) {
        this.bar = bar;
        this.position = position;
    }

    /**
     * Sets the translation to bar.A(position) first, then calls m with a listener whose b callback
     * runs BottomAppBar.w.
     */
    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(bar.A(position));
        fab.m(new FloatingActionButton.a_2() {
            @Override
            public void b(FloatingActionButton fab) {
                BottomAppBar.w(bar);
            }
        }, true);
    }
}
