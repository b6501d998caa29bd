package com.raltaza.ikolcore.data.constants;

/**
 * Filter comparisons for local queries. BETWEEN takes two values while every other operation takes
 * one. The constant EQAULS is spelled as it stands here.
 */
public enum IKOLDataFilterOperations {
	/**
	 * To get the items that match the field exactly.
	 */
	EQAULS, 
	/**
	 * To get the items that does not match the field exactly.
	 */
	NOTEQUAL, 
	/**
	 * To get the items that are lower than the specified value
	 */
	LESSTHAN,
	/**
	 * To get the items that are lower than or exactly the same
	 */
	LESSTHANOREQUAL,
	/**
	 * To get the items that are greater than the specified value
	 */
	GREATERTHAN,
	/**
	 * To get the items that are greater than or exactly the same
	 */
	GREATERTHANOREQUAL,
	/**
	 * To get items that start with the specified value.
	 */
	STARTWITH,
	/**
	 * To get items that end with the specified value.
	 */
	ENDWITH,
	/**
	 * To get items that contain the specified value.
	 */
	CONTAINS,	
	/**
	 * To get items that does not contain the specified value.
	 */
	NOTCONTAIN,
	/**
	 * To get items between the specified 2 values.
	 */
	BETWEEN
}
