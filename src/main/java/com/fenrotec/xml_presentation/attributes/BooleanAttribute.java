/*
 * Stores a flag as the word yes or no; setValue(boolean) turns a boolean into one of these words
 * and hands it to Attribute.setValue.
 */
package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.xml_presentation.elements.Element;

/**
 * <h1>BooleanAttribute</h1> Attribut xml interprete comme booleen.
 */
public class BooleanAttribute extends Attribute {

	private static final String TRUE_STRING = "yes";

	private static final String FALSE_STRING = "no";

	private static final String EMPTY_STRING = "";

	protected BooleanAttribute() {

	}

	/**
	 * Constructeur de BooleanAttribute
	 * 
	 * @param name
	 * @param default_value
	 */
	public BooleanAttribute(Element _element, String name,
			boolean default_value) {
		super(_element, name, new Boolean(default_value));
	}

	public final void setValue(boolean value) {
		setValue(value ? TRUE_STRING : FALSE_STRING);
	}

	public final String toString() {
		Boolean value = getValueWrapper();

		// A parsed value is a new Boolean and never the default object itself, so isDefault is
		// false for any own or inherited value, even one equal to the default.
		if (isDefault() || value == null)
			return EMPTY_STRING;
		else
			return (value.booleanValue() ? TRUE_STRING : FALSE_STRING);
	}

	/**
	 * Only the exact string yes gives true; no, true or any other text gives false.
	 */
	public final Boolean buildValueWrapper(String value_string) {
		return new Boolean(value_string.equals(TRUE_STRING));
	}

	public final Boolean getValueWrapper() {
		return (Boolean) super.getValueWrapper();
	}

	public final boolean getValue() {
		return this.getValueWrapper().booleanValue();
	}
}
