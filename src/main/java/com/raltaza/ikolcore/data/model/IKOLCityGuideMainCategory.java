package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * City guide main category parsed from JSON as an IKOLDataObject.
 */
public class IKOLCityGuideMainCategory extends IKOLDataObject {

	public IKOLCityGuideMainCategory(JSONObject input) {
		super(input);
	}
}
