package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Publisher info entry parsed from JSON. A missing id becomes 0 and a missing title "".
 */
public class IKOLPublisherInfoObject extends IKOLDataContainer implements Serializable {

	int id;

	String title;

	public IKOLPublisherInfoObject(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
	}
}
