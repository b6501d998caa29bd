/*
 * Holds integer constants named as permission request codes; the five values are all distinct, so
 * no two requests share a code.
 */
package com.raltaza.ikolcore.data.constants;

public class IKOLPermissionRequests {

    public static final int REQUEST_BATTERY_PERMISSION = 241;
    public static final int REQUEST_CAMERA_PERMISSION = 251;
    public static final int REQUEST_LOCATION_PERMISSION = 221;
    public static final int REQUEST_MICROPHONE_PERMISSION = 231;
    public static final int REQUEST_FILE_PERMISSION = 174;
}
