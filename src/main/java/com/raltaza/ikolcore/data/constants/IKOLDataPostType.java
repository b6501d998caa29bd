package com.raltaza.ikolcore.data.constants;

public enum IKOLDataPostType {
	/**
	 * None
	 */
	IKOLDataPostTypeNone(0),
	/**
	 * Post suggestion
	 */
	IKOLDataPostTypeSuggestion(1),
	/**
	 * Post Mayor Question
	 */
	IKOLDataPostTypeMayor(2),
	/**
	 * Post Answer to a Poll
	 */
	IKOLDataPostTypePoll(3),
	/**
	 * Post notification device id
	 */
	IKOLDataPostTypeNotification(4), 
	/**
	 * Post content to city guide report
	 */
	IKOLDataPostTypeCityGuideReport(5);
	
	/**
	 * Numeric code for the post kind, matched by getType.
	 */
	public int value;

	private IKOLDataPostType(int value) {
		this.value = value;
	}
	
	/**
	 * Method to get {@link IKOLDataPostType} type from given
	 * integer value
	 */
	public static IKOLDataPostType getType(int type) {
		// An unknown code returns null rather than IKOLDataPostTypeNone.
		for (IKOLDataPostType typee : values()) {
			if (typee.value == type) {
				return typee;
			}
		}
		return null;
	}
	
}
