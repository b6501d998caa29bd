/*
 * Empty marker type; its class alone identifies the notification it represents.
 */
package tr.gov.dalrolix.ozelcocuklardestek.event;

public class ActivityFinishEvent {
}
