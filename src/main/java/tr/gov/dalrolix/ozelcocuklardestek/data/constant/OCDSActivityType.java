/*
 * Enumerates named activity kinds, with nothing attached to them beyond their declaration order.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.constant;

public enum OCDSActivityType {
    OCDSMainActivity,
    OCDSCameraActivity,
    OCDSReportActivity,
    OCDSComplaintActivity,
    OCDSLocationEditActivity,
    IKOLIMActivity,
    IKOLIMVideoActivity
}
