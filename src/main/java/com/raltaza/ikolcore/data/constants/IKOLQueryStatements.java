/*
 * Maps query operators to text tokens wrapped in parentheses, and getType turns a token back into
 * its constant.
 */
package com.raltaza.ikolcore.data.constants;

public enum IKOLQueryStatements {

	IKOLQueryOperator_EQUALS("(EQUALS)"),
	IKOLQueryOperator_NOT_EQUAL("(NOT_EQUAL)"),
	IKOLQueryOperator_CONTAINS("(CONTAINS)"),
	IKOLQueryOperator_NOT_CONTAIN("(NOT_CONTAIN)"),
	IKOLQueryOperator_BEGINS_WITH("(BEGINS_WITH)"),
	IKOLQueryOperator_ENDS_WITH("(ENDS_WITH)");
	
	public String value;
	
	private IKOLQueryStatements(String value)
	{
		this.value = value;
	}
	
	public static IKOLQueryStatements getType(String type)
    {
        for (IKOLQueryStatements typee : values())
        {
            // The match is exact and case-sensitive. Calling equals on the stored value means a
            // null argument gives false, not an exception, and an unmatched token returns null.
            if (typee.value.equals(type))
                return typee;
        }
        return null;
    }
}
