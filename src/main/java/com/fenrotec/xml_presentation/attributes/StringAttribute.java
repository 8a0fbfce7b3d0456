package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.xml_presentation.elements.Element;

/**
 * <h1>StringAttribute</h1> Attribut xml traite comme une chaine de caracteres.
 */
public class StringAttribute extends Attribute {

	protected StringAttribute() {

	}

	/**
	 * Constructeur de StringAttribute
	 * 
	 * @param name
	 * @param default_value
	 */
	public StringAttribute(Element _element, String name, String default_value) {
		super(_element, name, default_value);
	}

	public final String buildValueWrapper(String value_string) {
		// The text is used as is. An empty own value counts as undefined, so the inherited or
		// default value applies.
		return value_string;
	}

	public final String getValueWrapper() {
		return (String) super.getValueWrapper();
	}
	
	public final String getValue() {
		return this.getValueWrapper();
	}
}
