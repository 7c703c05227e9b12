/*
 * Surface view that holds a camera only between its surface's creation and destruction.
 * surfaceCreated opens the default camera, binds its preview to the holder, lights the torch when
 * the stored mode, FLASH when unset, is FLASH, and starts the preview. surfaceDestroyed and
 * subclasses give the camera back through releaseCamera.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorlavia.android.util.camera.flash.FlashMode;

import java.io.IOException;

/**
 * Shows the back camera while its surface exists, with the torch lit when the flash mode is FLASH.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private final SharedPreferences preferences;

    private Camera camera;

    public CameraView(final Context context, final SharedPreferences preferences) {
        super(context);
        this.preferences = preferences;
        // Registering here lets surface events drive opening and releasing.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // The preview display must be set before startPreview.
            camera.setPreviewDisplay(holder);
            if (CameraPreferences.getFlashMode(preferences, FlashMode.FLASH) == FlashMode.FLASH) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                // Parameters are read, changed and written back as a whole set.
                camera.setParameters(parameters);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // No camera to show: the view stays blank.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        releaseCamera();
    }

    protected final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Null marks that no camera is held, so a second release does nothing.
            camera = null;
        }
    }
}
