/*
 * Reads screen metrics for the app through a lazily created singleton that holds the application
 * context and the window service. detechScreenInformations captures width, height, density,
 * orientation and an estimated diagonal size in inches. The getters return those stored values
 * until it is called again. The tablet checks instead read boolean resources at call time.
 */
package com.raltaza.ikolcore.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.R;

public class IKOLWindowManager {

    private static IKOLWindowManager mInstance;

    /**
     * The first call wires in the application context and WindowManager; callers should still run
     * detechScreenInformations before reading metrics, or they get zeros.
     */
    public static IKOLWindowManager getmInstance() {
        if(mInstance==null){
            mInstance = new IKOLWindowManager();
            mInstance.context = IKOLApplication.getContext();
            mInstance.windowManager = (WindowManager)mInstance.context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mInstance;
    }

    private int width,height,orientation,densityDpi;
    private double screenInc;
    private float density;
    private Context context;
    private WindowManager windowManager;

    public void detechScreenInformations(){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        densityDpi  = displayMetrics.densityDpi;
        density = displayMetrics.density;

        // Orientation is the configuration value at the time of the call and is not updated on
        // rotation unless this runs again.
        orientation = context.getResources().getConfiguration().orientation;

        // Diagonal in inches from pixel sizes and the density bucket: 1080 by 1920 pixels at 480
        // dpi gives sqrt(2.25² + 4²), about 4.59.
        screenInc = Math.sqrt(  Math.pow((double) width/densityDpi,2)
                + Math.pow((double) height/densityDpi,2));

    }



    /**
     * Sets densityDpi. The change shows in getDensityDpi, but screenInc is only updated by
     * detechScreenInformations.
     */
    public void setDensityDpi(int densityDpi){
        this.densityDpi = densityDpi;

    }

    public float getDensity(){
        return density;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }


    public int getOrientation(){
        return orientation;
    }


    public int getDensityDpi(){
        return densityDpi;
    }


    /**
     * Resource qualifiers decide this, not the measured screen size.
     */
    public boolean isTablet(){
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public boolean is7IncTablet(){
        return context.getResources().getBoolean(R.bool.is_7inc_tablet);
    }


    public boolean is10IncTablet(){
        return context.getResources().getBoolean(R.bool.is_10inc_tablet);
    }
    public double getScreenInc(){
        return screenInc;
    }

}
