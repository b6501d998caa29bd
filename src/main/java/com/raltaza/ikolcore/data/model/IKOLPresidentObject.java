package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * President's speech entry parsed from JSON. A missing id becomes 0 and a missing title "".
 */
public class IKOLPresidentObject extends IKOLDataContainer implements Serializable {

	int id;

	String title;

	public IKOLPresidentObject(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
	}
}
