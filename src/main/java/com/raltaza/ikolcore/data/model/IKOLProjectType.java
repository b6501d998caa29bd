package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Type of a project parsed from JSON. A missing id becomes 0 and a missing title "".
 */
public class IKOLProjectType extends IKOLDataContainer implements Serializable {

	int id;

	String title;

	public IKOLProjectType(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
	}
}
