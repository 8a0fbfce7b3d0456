package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.xml_presentation.elements.Element;

/**
 * <h1>IntegerAttribute</h1> Attribut xml traite comme un entier.
 */
public class IntegerAttribute extends Attribute {

	protected IntegerAttribute() {

	}

	/**
	 * Constructeur de IntegerAttribute
	 * 
	 * @param key
	 * @param default_value
	 */
	public IntegerAttribute(Element _element, String key, int default_value) {
		super(_element, key, new Integer(default_value));
	}

	public final Integer buildValueWrapper(String value_string) {
		// Text that is not an integer, such as "1.5", throws a NumberFormatException, which is
		// passed on to callers of getValueWrapper.
		return new Integer(value_string);
	}

	public final Integer getValueWrapper() {
		return (Integer) super.getValueWrapper();
	}

	public final int getValue() {
		return this.getValueWrapper().intValue();
	}
}
