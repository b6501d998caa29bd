package com.raltaza.ikolcore.data.model;

import com.raltaza.ikolcore.data.constants.IKOLQueryStatements;

/**
 * One condition of a cloud request's query string: key, operator and value.
 */
public class IKOLQueryObject {

	private String key;
	private IKOLQueryStatements statement;
	private String value;

	public IKOLQueryObject(String key, IKOLQueryStatements statement, String value) {
		this.key = key;
		this.statement = statement;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public IKOLQueryStatements getStatement() {
		return statement;
	}

	public String getValue() {
		return value;
	}
}
