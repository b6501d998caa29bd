package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * Publisher info entry parsed from JSON as an IKOLDataObject.
 */
public class IKOLPublisherInfoObject extends IKOLDataObject {

	public IKOLPublisherInfoObject(JSONObject input) {
		super(input);
	}
}
