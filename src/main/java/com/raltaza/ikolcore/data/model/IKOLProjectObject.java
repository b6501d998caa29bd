/*
 * Extends the general data object with a project type read from the nested project_type JSON
 * object. When that key is absent or not an object, projectType stays null.
 */
package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IKOLProjectObject extends IKOLDataObject implements Serializable{

	IKOLProjectType projectType;
	
	public IKOLProjectObject(JSONObject input) {
		super(input);
		JSONObject objProjectType = input.optJSONObject("project_type");
		
		if(objProjectType != null)
		{
			projectType = new IKOLProjectType(objProjectType);
		}
	}

	public IKOLProjectType getProjectType() {
		return projectType;
	}

	public void setProjectType(IKOLProjectType projectType) {
		this.projectType = projectType;
	}

	
}
