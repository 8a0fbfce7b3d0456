package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.xml_presentation.elements.Element;

/**
 * <h1>DoubleAttribute</h1> Attribut xml traite comme un double.
 */
public class DoubleAttribute extends Attribute {

	protected DoubleAttribute() {

	}

	/**
	 * Constructeur de DoubleAttribute
	 * 
	 * @param name
	 * @param default_value
	 */
	public DoubleAttribute(Element _element, String name, double default_value) {
		super(_element, name, new Double(default_value));
	}

	public final Double buildValueWrapper(String value_string) {
		// Non-numeric text such as "abc" throws a NumberFormatException, which is passed on to
		// callers of getValueWrapper.
		return new Double(value_string);
	}

	public final Double getValueWrapper() {
		return (Double) super.getValueWrapper();
	}

	public final double getValue() {
		return this.getValueWrapper().doubleValue();
	}
}
