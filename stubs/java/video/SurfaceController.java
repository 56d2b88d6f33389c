package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2's spherical video surface holder (ExoPlayer is not served): the surface,
 * its texture and the listeners told when the surface is released. Only what support.DispatchTask
 * reads and clears.
 */
public class SurfaceController {
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onSurfaceReleased(Surface surface);
    }
}
