package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * Type of a magazine parsed from JSON as an IKOLDataObject.
 */
public class IKOLMagazineType extends IKOLDataObject {

	public IKOLMagazineType(JSONObject input) {
		super(input);
	}
}
