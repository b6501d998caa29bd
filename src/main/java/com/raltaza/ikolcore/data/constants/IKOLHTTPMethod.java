package com.raltaza.ikolcore.data.constants;

/**
 * Available HTTP methods
 */
public enum IKOLHTTPMethod {
	/**
	 * None
	 */
	IKOLHTTPMethodNone("NONE"),	
	/**
	 * GET
	 */
	IKOLHTTPMethodGET("GET"),
	/**
	 * POST
	 */
	IKOLHTTPMethodPOST("POST"),
	/**
	 * PUT
	 */
	IKOLHTTPMethodPUT("PUT"),
	/**
	 * DELETE
	 */
	IKOLHTTPMethodDELETE("DELETE"),
	/**
	 * HEAD
	 */
	IKOLHTTPMethodHEAD("HEAD"),
	/**
	 * OPTIONS
	 */
	IKOLHTTPMethodOPTIONS("OPTIONS");
	
	/**
	 * Method name sent as the HTTP verb; for IKOLHTTPMethodNone it is "NONE", which is not a real
	 * verb.
	 */
	public String value;

	IKOLHTTPMethod(String value) {
		this.value = value;
	}

}
