/*
 * Confirm handler for an info dialog that takes the image viewer activity but does nothing on
 * confirm.
 */
package app.calsaren.listeners;

import app.dialog.InfoDialog;
import norraren.app.calsaren.ui.activity.ImageViewPagerActivity;

public class ImageViewDialogCallback implements InfoDialog.ConfirmListener {

    public ImageViewDialogCallback(ImageViewPagerActivity activity)
    {

    }

    @Override
    public void onConfirm() {

    }
}
