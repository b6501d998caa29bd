/*
 * Maps each report status to a fixed integer code, and from that code to a display color and a
 * localized label. Both lookups switch on the stored code rather than on the constant. The label
 * is read through the application context, so that context must be available when it is called.
 * getType turns a received code back into a constant.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.constant;

import android.graphics.Color;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;
import tr.gov.dalrolix.ozelcocuklardestek.R;

public enum OCDSReportStatus {
    None(0),
    InProgress(1),
    Pending(2),
    Closed(3);

    public int value;

    OCDSReportStatus(int value) {
        this.value = value;
    }

    /**
     * Returns Color.TRANSPARENT for None or any unmapped value.
     */
    public int getStatusColor() {
        switch (value) {
            case 1:
                return Color.parseColor("#14b03d");
            case 2:
                return Color.parseColor("#feb80d");
            case 3:
                return Color.parseColor("#9B9B9B");
            default:
                return Color.TRANSPARENT;
        }
    }

    /**
     * Returns an empty string for None, because code 0 matches no case.
     */
    public String getStatusDescription() {
        switch (value) {
            case 1:
                return OCDSApplication.getContext().getResources().getString(R.string.REPORT_PROCCESSING);
            case 2:
                return OCDSApplication.getContext().getResources().getString(R.string.REPORT_PENDING);
            case 3:
                return OCDSApplication.getContext().getResources().getString(R.string.REPORT_CLOSED);
        }
        return "";
    }


    /**
     * Searches all four constants in turn. For a code such as 4, no constant matches and null is
     * returned, so callers must handle null.
     */
    public static OCDSReportStatus getType(int value) {
        for (OCDSReportStatus vr : OCDSReportStatus.values()) {
            if (vr.value == value)
                return vr;
        }
        return null;
    }
}
