package n8;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watches whether the soft keyboard covers the window of a layout: a thread compares the
 * window's visible bottom with the root view's bottom every 100 ms and tells its listener when
 * the keyboard shows or hides. The thread runs until running is cleared and it is notified.
 */
public class KeyboardWatcher {

    public interface OnKeyboardVisibilityListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    public final ViewGroup layout;
    public final InputMethodManager imm;
    public final WatchThread watchThread;

    public KeyboardWatcher(ViewGroup layout, InputMethodManager imm) {
        this.layout = layout;
        this.imm = imm;
        watchThread = new WatchThread();
        watchThread.setDaemon(true);
        watchThread.start();
    }

    public class WatchThread extends Thread {
        public OnKeyboardVisibilityListener listener;
        public final AtomicBoolean running = new AtomicBoolean(true);

        @Override
        public void run() {
            boolean shown = false;
            Rect visible = new Rect();
            while (running.get()) {
                layout.getWindowVisibleDisplayFrame(visible);
                int rootBottom = layout.getRootView().getHeight();
                // A keyboard takes far more than the navigation bar: a quarter of the root.
                boolean nowShown = rootBottom - visible.bottom > rootBottom / 4;
                if (nowShown != shown && listener != null) {
                    if (nowShown) {
                        listener.onSoftKeyboardShow();
                    } else {
                        listener.onSoftKeyboardHide();
                    }
                }
                shown = nowShown;
                synchronized (this) {
                    try {
                        wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
