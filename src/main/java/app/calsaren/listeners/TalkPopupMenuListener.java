/*
 * Popup menu handler that acts on no item and returns false, so the click is not consumed.
 */
package app.calsaren.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

public class TalkPopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
}
