/*
 * Runnable whose constructor overload decides the action: it records type 1, 2 or 3 with the
 * target, and run switches on that type and casts the target back.
 */
package support;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Iterator;

import tasks.TaskRunner;

import video.SurfaceController;

/**
 * Runs one of several deferred actions, selected by the type set in the constructor.
 */
public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;

    /**
     * Each constructor pairs its type with its target class, which the casts in run depend on.
     */
    public DispatchTask(com.google.android.exoplayer2.ui.b_2 controlView) {
        this.type = 1;
        this.target = controlView;
    }

    public DispatchTask(SurfaceController surfaceController) {
        this.type = 2;
        this.target = surfaceController;
    }
    
    public DispatchTask(TaskRunner taskRunner){
    	this.type = 3;
    	target = taskRunner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 1:
                com.google.android.exoplayer2.ui.b_2 controlView = (com.google.android.exoplayer2.ui.b_2) this.target;
                int i = com.google.android.exoplayer2.ui.b_2.a0;
                controlView.f(false);
                return;
            case 2:
                // Listeners are told while the surface is still valid; only afterwards are the
                // texture and then the surface released.
                SurfaceController surfaceController = (SurfaceController) this.target;
                Surface surface = surfaceController.surface;
                if (surface != null) {
                    Iterator it = surfaceController.listeners.iterator();
                    while (it.hasNext()) {
                        ((SurfaceController.Listener) it.next()).onSurfaceReleased(surface);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceController.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a repeated run harmless: with surface and texture
                // null, no listener is called and nothing is released twice.
                surfaceController.surfaceTexture = null;
                surfaceController.surface = null;
                return;
            default:
            	// Type 3 reaches this default branch, which disables the TaskRunner target.
            	TaskRunner taskRunner = (TaskRunner) this.target;
                Object obj = TaskRunner.LOCK;
                taskRunner.setEnabled(false);
        }
    }
}
