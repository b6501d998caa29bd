/*
 * A MapView that reports the start and end of each touch gesture to an optional callback, so a
 * host can stop a scrolling parent from taking the gesture while the map is dragged.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

public class OCDSMapView extends MapView {
    public OCDSMapView(Context context) {
        super(context);
    }

    public OCDSMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OCDSMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When null, touches pass on without any report.
     */
    OCDSMapViewCallback callback;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // DOWN sets the host's disallow flag; UP or CANCEL, whichever ends the gesture, clears it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // down
                if(callback != null)
                    callback.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // up
                if(callback != null)
                    callback.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returns MapView's own result, so reporting never changes which view receives the touch.
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallback(OCDSMapViewCallback callback) {
        this.callback = callback;
    }

    public interface OCDSMapViewCallback{
        void requestDisallowInterceptTouchEvent(boolean isDisallow);
    }
}
