// Stand-in for androidx.percentlayout's PercentRelativeLayout, which is not served here. The app
// only needs the androidx name, so this hands everything on to the support library's
// PercentRelativeLayout (com.android.support:percent 28.0.0).
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
