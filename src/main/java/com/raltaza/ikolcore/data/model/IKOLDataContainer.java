package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base class for serializable objects built from JSON
 */
public abstract class IKOLDataContainer implements Serializable{

	/**
	 * The JSON argument is ignored, so subclasses may pass null.
	 */
	public IKOLDataContainer(JSONObject input){
		super();
	}
}
