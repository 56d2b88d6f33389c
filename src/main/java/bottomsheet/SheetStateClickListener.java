package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import j0.d_2;

public class SheetStateClickListener implements d_2 {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateClickListener(BottomSheetBehavior behavior, int state) {
        super();
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Passes the stored state to the behavior and always reports the action as handled.
     */
    @Override
    public boolean a(View host, a_2 info) {
        behavior.A(state);
        return true;
    }
}
