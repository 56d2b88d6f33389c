package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Sets the menu view's X translation to whatever bar.z returns. It is a Runnable so it can be
 * posted or run at once.
 */
public class MenuTranslateTask implements Runnable {
    public final boolean animate;
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int position;

    public MenuTranslateTask(BottomAppBar bar, ActionMenuView menuView, int position, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public void run() {
        menuView.setTranslationX(bar.z(menuView, position, animate));
    }
}
