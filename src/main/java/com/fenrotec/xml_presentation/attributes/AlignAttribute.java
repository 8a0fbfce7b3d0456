/*
 * Reads an alignment attribute as one of three Align constants, parsing the words center, right
 * and left and writing the same words back. Finding the own, inherited or default value is left to
 * Attribute.getValueWrapper.
 */
package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.xml_presentation.Align;
import com.fenrotec.xml_presentation.elements.Element;

/**
 * <h1>AlignAttribute</h1> Attribut d'alignement.
 */

public class AlignAttribute extends Attribute {

	protected AlignAttribute() {

	};

	/**
	 * Constructeur de AlignAttribute
	 * 
	 * @param _element
	 * @param name
	 * @param default_value
	 */
	public AlignAttribute(Element _element, String name, Align default_value) {
		super(_element, name, default_value);
	}

	/**
	 * Returns an empty string when the default applies or no value resolves, so only a non-default
	 * alignment is written back.
	 */
	public final String toString() {
		Align value = getValueWrapper();

		if (isDefault() || value == null)
			return "";

		if (value == Align.CENTER)
			return "center";

		if (value == Align.RIGHT)
			return "right";

		if (value == Align.LEFT)
			return "left";

		return "";
	}

	/**
	 * Matching is exact and case-sensitive, so Center or any unknown word gives null.
	 */
	public final Align buildValueWrapper(String value_string) {

		if (value_string.equals("center"))
			return Align.CENTER;

		if (value_string.equals("right"))
			return Align.RIGHT;

		if (value_string.equals("left"))
			return Align.LEFT;

		return null;
	}

	public final Align getValueWrapper() {
		return (Align) super.getValueWrapper();
	}

	public final Align getValue() {
		return this.getValueWrapper();
	}
}
