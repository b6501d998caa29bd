/*
 * Associates each report type with a server-side integer code, a localized title and, for four of
 * the types, an icon drawable. The codes are neither sequential nor in declaration order: Other is
 * 5 but is declared after Injuries (8), codes 4, 12 and 13 are unused, and PleaseSelect uses -1.
 * getType maps a received code back to a constant.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.constant;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;
import tr.gov.dalrolix.ozelcocuklardestek.R;

public enum OCDSReportType {
    TrafficAccident(1),
    Suffocation(2),
    Attack(3),
    WorkAccident(6),
    Fire(7),
    Injuries(8),
    Other(5),
    Ambulance(9),
    Appointment(10),
    Translation(11),
    GetSupport(14),
    ForMe(15),
    PleaseSelect(-1);

    public int value;

    OCDSReportType(int value) {
        this.value = value;
    }

    /**
     * Switches on the constant itself and reads each title from resources through the application
     * context. Every constant has a case, so the trailing empty string is reached only if a
     * constant is added without one.
     */
    public String getTitleForType() {
        switch (this) {
            case TrafficAccident:
                return OCDSApplication.getContext().getResources().getString(R.string.TRAFFIC_ACCIDENT);
            case Suffocation:
                return OCDSApplication.getContext().getResources().getString(R.string.SUFFOCATION);
            case Attack:
                return OCDSApplication.getContext().getResources().getString(R.string.ATTACK);
            case WorkAccident:
                return OCDSApplication.getContext().getResources().getString(R.string.WORK_ACCIDENT);
            case Fire:
                return OCDSApplication.getContext().getResources().getString(R.string.FIRE);
            case Injuries:
                return OCDSApplication.getContext().getResources().getString(R.string.INJURIES);
            case Other:
                return OCDSApplication.getContext().getResources().getString(R.string.OTHER);
            case Ambulance:
                return OCDSApplication.getContext().getResources().getString(R.string.AMBULANCE_REQUEST);
            case Appointment:
                return OCDSApplication.getContext().getResources().getString(R.string.APPOINTMENT_REQUEST);
            case Translation:
                return OCDSApplication.getContext().getResources().getString(R.string.TRANSLATION_REQUEST);
            case GetSupport:
                return OCDSApplication.getContext().getResources().getString(R.string.SUPPORT_CALL);
            case ForMe:
                return OCDSApplication.getContext().getResources().getString(R.string.FOR_ME);
            case PleaseSelect:
                return OCDSApplication.getContext().getResources().getString(R.string.PLEASE_SELECT);
        }
        return "";
    }

    /**
     * Only Ambulance, Appointment, Translation and Other have icons. Every other type, for example
     * Fire, falls through and returns 0, meaning no drawable.
     */
    public int getIconIdForType() {
        switch (this) {
            case Ambulance:
                return R.drawable.ic_ambulance_call;
            case Appointment:
                return R.drawable.ic_mhrs_call;
            case Translation:
                return R.drawable.ic_translation_call;
            case Other:
                return R.drawable.ic_other_call;
        }
        return 0;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code matches. The codes
     * are unique, so 7 yields Fire, while 4 or 12 yields null.
     */
    public static OCDSReportType getType(int value) {
        for (OCDSReportType vr : OCDSReportType.values()) {
            if (vr.value == value)
                return vr;
        }
        return null;
    }
}
