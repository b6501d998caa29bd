package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * President's speech entry parsed from JSON as an IKOLDataObject.
 */
public class IKOLPresidentObject extends IKOLDataObject {

	public IKOLPresidentObject(JSONObject input) {
		super(input);
	}
}
