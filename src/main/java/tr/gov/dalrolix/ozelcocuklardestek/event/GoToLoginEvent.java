/*
 * Empty marker type carrying no data; only its class conveys meaning.
 */
package tr.gov.dalrolix.ozelcocuklardestek.event;

public class GoToLoginEvent {
}
