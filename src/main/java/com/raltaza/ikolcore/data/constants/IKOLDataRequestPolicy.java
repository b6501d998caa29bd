package com.raltaza.ikolcore.data.constants;

public enum IKOLDataRequestPolicy {
	
	/**
	 * Not defined.
	 */
	IKOLDataRequestPolicyNone(0),
	/**
	 * Returns data from server only. If it fails returns no data.
	 */
	IKOLDataRequestPolicyUpToDateOnly(1),
	/**
	 * if server is available it will bring the data from server
	 * else it will bring whatever it has from local database.
	 */
	IKOLDataRequestPolicyLocalIfFails(2),
	/**
	 * Returns data only from local database
	 */
	IKOLDataRequestPolicyLocalOnly(3),
	/**
	 * Does not cache data
	 */
	IKOLDataRequestPolicyDoNotCache(4);
	
	/**
	 * Numeric code for the policy, matched by getType.
	 */
	public int value;

	private IKOLDataRequestPolicy(int value) {
		this.value = value;
	}
	
	/**
	 * Method to get {@link IKOLDataRequestPolicy} type from given
	 * integer value
	 */
	public static IKOLDataRequestPolicy getType(int type) {
		// Unmatched codes return null, not IKOLDataRequestPolicyNone, so a caller needs its own
		// default.
		for (IKOLDataRequestPolicy typee : values()) {
			if (typee.value == type) {
				return typee;
			}
		}
		return null;
	}
}
