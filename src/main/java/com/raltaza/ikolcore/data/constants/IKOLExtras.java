package com.raltaza.ikolcore.data.constants;

/**
 * Key names for values passed between screens. Sender and receiver must use the same constant, so
 * renaming a string breaks any value already stored under the old key.
 */
public class IKOLExtras {

	/**
	 * used for passing Magazine type
	 */
	public static final String EXTRA_MAGAZINE_TYPE = "magazinetype";

	/**
	 * used for passing main ID of data
	 */
	public static final String EXTRA_TARGET_ID = "id";

	/**
	 * used for passing data type to post
	 */
	public static final String EXTRA_POST_DATA_TYPE = "postdatatype";

	/**
	 * used for passing title of activity
	 */
	public static final String EXTRA_ACTIVITY_TITLE = "activitytitle";

	/**
	 * used for passing screen name
	 */
	public static final String EXTRA_SCREEN_NAME = "screenname";

	/**
	 * used for passing primary color of activity
	 */
	public static final String EXTRA_ACTIVITY_PRIMARY_COLOR = "activityprimarycolor";

	/**
	 * used for passing primary dark color of activity
	 */
	public static final String EXTRA_ACTIVITY_PRIMARY_DARK_COLOR = "activityprimarydarkcolor";

	/**
	 * used for passing accent color of activity
	 */
	public static final String EXTRA_ACTIVITY_ACCENT_COLOR = "activityaccentcolor";

	/**
	 * used for passing background color of activity
	 */
	public static final String EXTRA_ACTIVITY_BACKGROUND_COLOR = "activitybackgroundcolor";

	/**
	 * used for passing background resource of activity
	 */
	public static final String EXTRA_ACTIVITY_BACKGROUND_RESOURCE = "activitybackgroundresource";

	/**
	 * used for passing object of IKOLDataObject
	 */
	public static final String EXTRA_IKOL_DATA_OBJECT = "ikoldataobject";

	/**
	 * used for passing request of IKOLDataRequest
	 */
	public static final String EXTRA_IKOL_DATA_REQUEST = "ikoldatarequest";

	/**
	 * used for passing list of photo objects
	 */
	public static final String EXTRA_IKOL_PHOTO_LIST = "ikolphotolist";

	/**
	 * used for passing gallery object
	 */
	public static final String EXTRA_IKOL_GALLERY_OBJECT = "ikolgalleryobject";

	/**
	 * used for passing current page for views with swipe
	 */
	public static final String EXTRA_CURRENT_PAGE = "currentpage";

	/**
	 * used for passing date format for thumb cards
	 */
	public static final String EXTRA_IKOL_THUMBCARD_DATE_FORMAT = "dateformat";

	/**
	 * used for passing request data type
	 */
	public static final String EXTRA_DATA_TYPE = "requestdatatype";

	/**
	 * used for passing feedback form
	 */
	public static final String EXTRA_FEEDBACK_FORM = "feedbackform";

	/**
	 * used for passing which buttons of detail fragments are shown
	 */
	public static final String EXTRA_SHOW_BUTTON = "showbutton";

	/**
	 * Key for passing the project type.
	 */
	public static final String EXTRA_PROJECT_TYPE = "projecttype";

	/**
	 * Key for passing a URL.
	 */
	public static final String EXTRA_URL = "url";

	/**
	 * Key for passing a notification message; its string is just "message", so it can clash with
	 * other generic keys in the same bundle.
	 */
	public static final String EXTRA_NOTIFICATION_MESSAGE = "message";

	/**
	 * used to pass object of {@link IKOLFileObject}
	 */
	public static final String EXTRA_IKOL_FILE = "ikolfile";

	/**
	 * Key for passing an alarm type.
	 */
	public static final String EXTRA_ALARM_TYPE = "alarmtype";

	/**
	 * used for passing whether to show date in detail
	 */
	public static final String EXTRA_IKOL_DETAIL_SHOW_DATE = "showdate";

	/**
	 * Alarm Manager action
	 */
	public static final String EXTRA_ALARM_MANAGER_ACTION = "ikolalarmmanager";
}
