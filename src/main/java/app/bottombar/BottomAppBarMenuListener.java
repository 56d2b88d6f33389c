package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public class BottomAppBarMenuListener extends AnimatorListenerAdapter {
    public final boolean animate;
    public final BottomAppBar bar;
    public boolean canceled;
    public final ActionMenuView menuView;
    public final int position;

    public BottomAppBarMenuListener(BottomAppBar bar, ActionMenuView menuView, int position, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.position = position;
        this.animate = animate;
    }

    /**
     * An Animator calls onAnimationEnd after onAnimationCancel, so this flag makes a canceled run
     * skip all end work.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!canceled) {
            // A non-zero i0_3 is used only once: it is reset to 0 before the menu is cleared and n
            // is called with it.
            int menuResId = bar.i0_3;
            boolean shouldAddMenu = menuResId != 0;
            if (menuResId != 0) {
                bar.i0_3 = 0;
                bar.getMenu().clear();
                bar.n(menuResId);
            }

            BottomAppBar bar1 = this.bar;
            ActionMenuView menuView = this.menuView;
            int position = this.position;
            boolean animate1 = animate;

            Objects.requireNonNull(bar1);
            MenuTranslateTask menuTask = new MenuTranslateTask(bar1, menuView, position, animate1);
            // After a menu rebuild, the translation is posted to the view's queue instead of being
            // computed in this callback.
            if (shouldAddMenu) {
                menuView.post(menuTask);
            } else {
                menuTask.run();
            }
        }
    }
}
