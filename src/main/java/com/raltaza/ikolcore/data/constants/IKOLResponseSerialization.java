package com.raltaza.ikolcore.data.constants;

/**
 * Tells how a response body is parsed into results.
 */
public enum IKOLResponseSerialization {

	/**
	 * Not defined
	 */
	IKOLResponseSerializationNone, 
	/**
	 * JSONArray serialization
	 */
	IKOLResponseSerializationJSONArray, 
	/**
	 * JSONObject serialization
	 */
	IKOLResponseSerializationJSONObject, 
	/**
	 * XML serialization
	 */
	IKOLResponseSerializationXML
}
