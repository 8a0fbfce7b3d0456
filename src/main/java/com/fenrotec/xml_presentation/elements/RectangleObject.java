package com.fenrotec.xml_presentation.elements;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle shape that fills its whole bounding rectangle.
 */
public class RectangleObject extends ShapeObject
{
	protected RectangleObject(){;}
	public RectangleObject(org.jdom.Element jdom_element, SlideObjectParent parent, boolean is_shape_dom_element)
	{
		super(jdom_element, parent, is_shape_dom_element);
	}
	/**
	 * Defaults is_shape_dom_element to true.
	 */
	public RectangleObject(org.jdom.Element jdom_element, SlideObjectParent parent){this(jdom_element, parent, true);}
	public String toString()
	{
		return getDomElementName();
	}

	/**
	 * The shape is the given bounding rectangle itself, returned unchanged.
	 */
	public final Rectangle2D.Double getShape(Rectangle2D.Double	rect){return rect;}
}
