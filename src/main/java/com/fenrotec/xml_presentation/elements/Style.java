/*
 * Holds the attribute values of one named style class read from XML, covering geometry, colours,
 * font, line, media and form-field attributes; its name attribute is the key under which the
 * parent Styles table stores it.
 */
package com.fenrotec.xml_presentation.elements;

/**
 * Representing a style class, child of {@link Styles}.
 */
public final class Style extends Element
{
	protected Style()
	{
	}
	
	@SuppressWarnings("unchecked")
	public Style(final org.jdom.Element jdom_element, final Styles styles)
	{
		super(jdom_element, styles);
		buildStringAttribute("name");

		buildDoubleAttribute("x");
		buildDoubleAttribute("y");
		buildAlignAttribute("align");
		buildDoubleAttribute("width");
		buildDoubleAttribute("height");
		// Rotation defaults to 0, unlike the other doubles here, which get no default.
		buildDoubleAttribute("rotation", 0);
		buildDoubleAttribute("alpha");

		buildColorAttribute("background-color");
		buildColorAttribute("border-color");

		buildStringAttribute("font-name");
		buildDoubleAttribute("font-size");
		buildBooleanAttribute("bold");
		buildBooleanAttribute("italic");
		buildBooleanAttribute("underlined");
		buildAlignAttribute("text-align");
		buildColorAttribute("text-color");
		buildColorAttribute("text-shadow-color");
		buildColorAttribute("text-outline-color");
		
		buildDoubleAttribute("x1");
		buildDoubleAttribute("y1");
		buildDoubleAttribute("x2");
		buildDoubleAttribute("y2");
		buildColorAttribute("color");
		
		buildDoubleAttribute("size");
		
		buildStringAttribute("filename");
		buildStringAttribute("link");
		buildStringAttribute("tooltip");
		buildStringAttribute("type");
		buildStringAttribute("value");
		// The rows attribute defaults to 1.
		buildIntegerAttribute("rows", 1);
		buildBooleanAttribute("checked");
	}

	public final Style clone(final Parent parent)
	{
		return (Style)super.clone(parent);
	}
	
	public final String toString()
	{
		return getDomElementName() + " [" + getName() + "]";
	}
	
	public final String getName()
	{
		return getStringAttribute("name").getValue();
	}
}
