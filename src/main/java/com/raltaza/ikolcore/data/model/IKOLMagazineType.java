package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Type of a magazine parsed from JSON. A missing id becomes 0 and a missing title "".
 */
public class IKOLMagazineType extends IKOLDataContainer implements Serializable {

	int id;

	String title;

	public IKOLMagazineType(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
	}
}
