package com.fenrotec.xml_presentation.elements;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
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
	 * The shape is the given bounding rectangle, turned about its centre by the rotation in degrees,
	 * negated as in Rect.getHighlightShape.
	 */
	public final Shape getShape(Rectangle2D.Double	rect){return new Path2D.Double(rect, AffineTransform.getRotateInstance(-getRotation() * Math.PI / 180, rect.getCenterX(), rect.getCenterY()));}
}
