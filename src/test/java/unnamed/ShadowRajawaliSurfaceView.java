package unnamed;

import org.rajawali3d.surface.IRajawaliSurfaceRenderer;
import org.rajawali3d.surface.RajawaliSurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the device's OpenGL ES under Robolectric, which has no EGL: the 3D surface takes no
 * renderer and never opens a GL context, so DeviceEditActivity runs (the preview is not drawn).
 */
@Implements(RajawaliSurfaceView.class)
public class ShadowRajawaliSurfaceView extends ShadowGLSurfaceView {

	/**
	 * Drops the renderer so that nothing tries to draw without EGL.
	 */
	@Implementation
	protected void setSurfaceRenderer(IRajawaliSurfaceRenderer renderer) {
	}

	/** No GL surface was made, so there is none to destroy. */
	@Implementation
	protected void onDetachedFromWindow() {
	}
}
