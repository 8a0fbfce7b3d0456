/*
 * Describes a straight line segment read from XML attributes and paints it with optional
 * transparency, stroke width and colour. Coordinates come from the x1/y1/x2/y2 attributes plus the
 * parent's offset. getShape multiplies them by the scale, and paint draws that shape after
 * adjusting the Graphics2D state, which it restores afterwards.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.xml_presentation.attributes.DoubleAttribute;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class Line extends SlideObject
{
	protected Line(){;}
	public Line(org.jdom.Element jdom_element, SlideObjectParent parent)
	{
		super(jdom_element, parent);

		buildDoubleAttribute("x1");
		buildDoubleAttribute("y1");
		buildDoubleAttribute("x2");
		buildDoubleAttribute("y2");

		buildDoubleAttribute("alpha");
		buildColorAttribute("color");
		buildDoubleAttribute("size");
	}

	/**
	 * Endpoints are absolute: the parent's x or y is added, or 0 when there is no parent. For
	 * example, x1=5 in a parent at x=100 gives 105.
	 */
	public final double getX1(){return getDoubleAttribute("x1").getValue() + (getParent() != null ? getParent().getX(): 0);}
	public final double getY1(){return getDoubleAttribute("y1").getValue() + (getParent() != null ? getParent().getY(): 0);}
	public final double getX2(){return getDoubleAttribute("x2").getValue() + (getParent() != null ? getParent().getX(): 0);}
	public final double getY2(){return getDoubleAttribute("y2").getValue() + (getParent() != null ? getParent().getY(): 0);}
	public final double getAlpha(){return getDoubleAttribute("alpha").getValue();}
	public final Color getColor(){return getColorAttribute("color").getValue();}
	public final double getSize(){return getDoubleAttribute("size").getValue();}

	public final Shape getHighlightShape(double scale)
	{
		return getShape(scale);
	}

	public Shape getShape(double scale)
	{
		double x1 = getX1() * scale;
		double y1 = getY1() * scale;
		double x2 = getX2() * scale;
		double y2 = getY2() * scale;

		return new Line2D.Double(x1, y1, x2, y2);
	}

	public void paint(Graphics2D g2d, double scale, boolean synchrone)
	{
		//sauvegarde
		Color old_color = g2d.getColor();
		// Colour, composite and stroke are saved so that the restoration at the end leaves the
		// shared Graphics2D as it was for the next painter.
		Composite old_composite = g2d.getComposite();
		Stroke old_stroke = g2d.getStroke();

		DoubleAttribute alpha_attribute = getDoubleAttribute("alpha");
		double alpha = getAlpha();
		// An undefined or non-positive alpha keeps the current composite, so alpha 0 draws opaque
		// rather than invisible.
		if (alpha_attribute.isDefined() && alpha > 0)
		{
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha));
		}

		DoubleAttribute size_attribute = getDoubleAttribute("size");
		double size = getSize();
		// Stroke width scales with the view: size 2 at scale 1.5 gives a 3-unit stroke.
		if (size_attribute.isDefined() && size > 0)
		{
			g2d.setStroke(new BasicStroke((float)(size * scale), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 3));
		}

		//draw
		Color color = getColor();
		if (color != null)
		{
			g2d.setColor(color);
			Shape shape = getShape(scale);
			g2d.draw(shape);
			g2d.fill(shape);
		}

		//restauration
		g2d.setColor(old_color);
		g2d.setComposite(old_composite);
		g2d.setStroke(old_stroke);
	}
}
