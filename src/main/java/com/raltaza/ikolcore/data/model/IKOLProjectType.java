package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * Type of a project parsed from JSON as an IKOLDataObject.
 */
public class IKOLProjectType extends IKOLDataObject {

	public IKOLProjectType(JSONObject input) {
		super(input);
	}
}
