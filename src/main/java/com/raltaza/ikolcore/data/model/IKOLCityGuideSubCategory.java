package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * City guide sub category parsed from JSON as an IKOLDataObject.
 */
public class IKOLCityGuideSubCategory extends IKOLDataObject {

	public IKOLCityGuideSubCategory(JSONObject input) {
		super(input);
	}
}
