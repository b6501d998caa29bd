package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * A file attached to a magazine parsed from JSON as an IKOLDataObject.
 */
public class IKOLFileObject extends IKOLDataObject {

	public IKOLFileObject(JSONObject input) {
		super(input);
	}
}
