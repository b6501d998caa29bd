package com.raltaza.ikolcore.data.model;

import java.util.Map;

/**
 * Something sent by IKOLDataPostService: the form fields it posts, by name.
 */
public abstract class IKOLDataPostObject {

	public abstract Map<String, String> getPostHashmap();
}
