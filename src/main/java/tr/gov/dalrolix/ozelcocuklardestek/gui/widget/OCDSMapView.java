package tr.gov.dalrolix.ozelcocuklardestek.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * MapView that tells its host when a touch starts and ends, so a scrolling parent can stop
 * stealing map gestures.
 */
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

    OCDSMapViewCallback callback;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only DOWN and UP are handled; a CANCEL without UP leaves the host's disallow flag at
        // true until the next UP.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // down
                if(callback != null)
                    callback.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // up
                if(callback != null)
                    callback.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Interception itself is left to MapView; the callback only reports the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallback(OCDSMapViewCallback callback) {
        this.callback = callback;
    }

    public interface OCDSMapViewCallback{
        void requestDisallowInterceptTouchEvent(boolean isDisallow);
    }
}
