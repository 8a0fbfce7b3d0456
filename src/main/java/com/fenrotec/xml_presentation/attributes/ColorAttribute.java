/*
 * Treats an attribute as a java.awt.Color, converting between text and colour through ColorUtils
 * while Attribute supplies the own, inherited or default value.
 */
package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.toolbox.ColorUtils;
import com.fenrotec.xml_presentation.elements.Element;

import java.awt.Color;

/**
 * <h1>ColorAttribute</h1> Attribut xml interprete comme couleur.
 */
public class ColorAttribute extends Attribute {

	protected ColorAttribute() {

	}

	/**
	 * Constructeur de ColorAttribute
	 * 
	 * @param name
	 * @param default_value
	 */
	public ColorAttribute(Element _element, String name, Color default_value) {
		super(_element, name, default_value);
	}

	public final String toString() {
		Color value = getValueWrapper();

		// isDefault compares by identity, so a parsed colour that equals the default but is a
		// different object is still written out.
		if (isDefault() || value == null)
			return "";
		else
			return ColorUtils.toString(value);
	}

	public final Color buildValueWrapper(String value_string) {
		return ColorUtils.parseColor(value_string);
	}

	public final Color getValueWrapper() {
		return (Color) super.getValueWrapper();
	}

	public final Color getValue() {
		return this.getValueWrapper();
	}
}
