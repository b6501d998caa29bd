package com.raltaza.ikolcore.data.constants;

public enum IKOLDataError {

	/**
	 * No error
	 */
	IKOLDataErrorNone(0),
	/**
	 * There is no internet connection
	 */
	IKOLDataErrorNoInternet(1),
	/**
	 * Server has encountered a problem
	 */
	IKOLDataErrorServerFault(2),
	/**
	 * User has no internet connection and there is no local data
	 * available
	 */
	IKOLDataErrorNoInternetAndNoLocalData(3),
	/**
	 * Server has encounter a problem and there is no local data available
	 */
	IKOLDataErrorServerFaultAndNoLocalData(4),
	/**
	 * Server has no data available
	 */
	IKOLDataErrorNoDataFromServer(5),
	/**
	 * Cant serialize data correctly
	 */
	IKOLDataErrorSerialization(6),
	/**
	 * Unauthorized
	 */
	IKOLDataErrorUnauthorized(7),
	/**
	 * Undefined Error
	 */
	IKOLDataErrorUndefined(8);
	
	/**
	 * Numeric code for this error, matched by getType; keep values unique or only the first match
	 * is ever found.
	 */
	public int value;
	
	private IKOLDataError(int value) {
		this.value = value;
	}
	
	/**
	 * Method to get {@link IKOLDataError} type from given
	 * integer value
	 */
	public static IKOLDataError getType(int type) {
		// Linear scan over all constants; an unknown code falls through and yields null, so
		// callers must check.
		for (IKOLDataError typee : values()) {
			if (typee.value == type) {
				return typee;
			}
		}
		return null;
	}
	
}
