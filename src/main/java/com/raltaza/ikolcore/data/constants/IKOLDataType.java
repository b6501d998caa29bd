package com.raltaza.ikolcore.data.constants;

public enum IKOLDataType {
	/**
	 * None
	 */
	IKOLDataTypeNone(0),
	/**
	 * News
	 */
	IKOLDataTypeNews(1),
	/**
	 * Announcements
	 */
	IKOLDataTypeAnnouncements(2),
	/**
	 * Events - Near events
	 */
	IKOLDataTypeEvents(3),
	/**
	 * All Projects
	 */
	IKOLDataTypeProjectsAll(4),
	/**
	 * Services
	 */
	IKOLDataTypeServices(5),
	/**
	 * Magazine - Primary
	 */
	IKOLDataTypeMagazine(6),
	/**
	 * Poll
	 */
	IKOLDataTypePoll(7),
	/**
	 * President Speaks
	 */
	IKOLDataTypePresident(8),
	/**
	 * Units
	 */
	IKOLDataTypeUnits(9),
	/**
	 * Gallery
	 */
	IKOLDataTypeGallery(10),
	/**
	 * Cityguide
	 */
	IKOLDataTypeCityGuide(11),
	/**
	 * Newspaper
	 */
	IKOLDataTypeNewsPaper(12),
	/**
	 * Culture
	 */
	IKOLDataTypeCulture(13),
	/**
	 * Suggestion
	 */
	IKOLDataTypeSuggestion(14),
	/**
	 * Cameras
	 */
	IKOLDataTypeCameras(15),
	/**
	 * Firms
	 */
	IKOLDataTypeFirms(16),
	/**
	 * Fairs
	 */
	IKOLDataTypeFairs(19),
	/**
	 * Magazine - Secondary
	 */
	IKOLDataTypeMagazineSecondary(20),
	/**
	 * Campaign
	 */
	IKOLDataTypeCampaign(23),
	/**
	 * Bidding
	 */
	IKOLDataTypeBidding(24),
	/**
	 * IKOLDataTypePublisherInfo
	 */
	IKOLDataTypePublisherInfo(25),
	/**
	 * IKOLDataTypeCorporationInfo
	 */
	IKOLDataTypeCorporationInfo(26),
	/**
	 * Cityguide Main Category
	 */
	IKOLDataTypeCityGuideMainCategory(39),
	/**
	 * Cityguide Sub Category
	 */
	IKOLDataTypeCityGuideSubCategory(40),
	/**
	 * Cityguide Place Content
	 */
	IKOLDataTypeCityGuideContent(41),
	/**
	 * Food Calendar
	 */
	IKOLDataTypeFoodCalendar(47),
	/**
	 * Homework
	 */
	IKOLDataTypeHomework(48),
	/**
	 * Lesson
	 */
	IKOLDataTypeLesson(49),
	/**
	 * Distance Education
	 */
	IKOLDataTypeDistanceEducation(50);
	
	/**
	 * Numeric code for the data type. The codes are not contiguous (17, 18, 21, 22 and 27 to 38
	 * are unused), so it cannot double as an index into values().
	 */
	public int value;

	private IKOLDataType(int value) {
		this.value = value;
	}
	
	/**
	 * Method to get {@link IKOLDataType} type from given
	 * integer value
	 */
	public static IKOLDataType getType(int type) {
		// Unknown codes, including the gaps, return null.
		for (IKOLDataType typee : values()) {
			if (typee.value == type) {
				return typee;
			}
		}
		return null;
	}
}
