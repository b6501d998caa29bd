/*
 * Lists the two gender values; only their declaration order tells them apart.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.constant;

public enum OCDSGenderType {
    Male,
    Female,
}
