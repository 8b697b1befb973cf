/*
 * Receives the MotionEvents of a gesture one at a time through onTouch; cancel lets the caller end
 * the handler's gesture in progress.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchHandler {
    void onTouch(MotionEvent event);

    void cancel();
}
