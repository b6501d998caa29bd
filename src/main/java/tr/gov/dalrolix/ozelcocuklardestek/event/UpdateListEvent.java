/*
 * Empty marker type with no fields; receivers react to its class alone.
 */
package tr.gov.dalrolix.ozelcocuklardestek.event;

public class UpdateListEvent {
}
