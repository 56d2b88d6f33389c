/*
 * Wraps a sheet-state change as an accessibility command, so performing the action moves the given
 * BottomSheetBehavior to the stored state.
 */
package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SheetStateClickListener implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateClickListener(BottomSheetBehavior behavior, int state) {
        super();
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform(View host, CommandArguments info) {
        // The host view and arguments are ignored, and returning true reports the action as
        // handled.
        behavior.setState(state);
        return true;
    }
}
