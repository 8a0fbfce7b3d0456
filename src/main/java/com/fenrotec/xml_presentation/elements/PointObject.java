/*
 * Describes a filled dot read from XML attributes: a circle centred on x/y, offset by the parent's
 * position, whose diameter is the size attribute times the scale. paint fills that circle in the
 * colour attribute with optional transparency and restores the Graphics2D state afterwards.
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
import java.awt.geom.Ellipse2D;

public final class PointObject extends SlideObject
{
	protected PointObject(){;}
	protected PointObject(org.jdom.Element jdom_element, SlideObjectParent parent)
	{
		super(jdom_element, parent);

		// Position defaults to 0, so a point without x or y sits at its parent's origin.
		buildDoubleAttribute("x", 0.0);
		buildDoubleAttribute("y", 0.0);

		buildDoubleAttribute("alpha");
		buildColorAttribute("color");
		buildDoubleAttribute("size");
	}

	public final Shape getHighlightShape(double scale){return getShape(scale);}

	public final Shape getShape(double scale)
	{
		double x = getX() * scale;
		double y = getY() * scale;
		double size = getSize() * scale;
		// A negative diameter after scaling falls back to 1 unit. For example, x=10, y=20, size=4
		// at scale 2 gives a circle of diameter 8 centred at (20, 40), with bounding box (16, 36,
		// 8, 8).
		if (size < 0) size = 1;

		return new Ellipse2D.Double(x - size / 2, y - size / 2, size, size);
	}

	public final double getX(){return getDoubleAttribute("x").getValue() + (getParent() != null ? getParent().getX(): 0);}
	public final double getY(){return getDoubleAttribute("y").getValue() + (getParent() != null ? getParent().getY(): 0);}
	public final double getAlpha(){return getDoubleAttribute("alpha").getValue();}
	public final Color getColor(){return getColorAttribute("color").getValue();}
	public final double getSize(){return getDoubleAttribute("size").getValue();}

	public final void paint(Graphics2D g2d, double scale, boolean synchrone)
	{
		//sauvegarde
		Color old_color = g2d.getColor();
		Composite old_composite = g2d.getComposite();
		Stroke old_stroke = g2d.getStroke();

		DoubleAttribute alpha_attribute = getDoubleAttribute("alpha");
		double alpha = getAlpha();
		// Alpha is applied only when defined and positive; 0 leaves the dot opaque.
		if (alpha_attribute.isDefined() && alpha > 0)
		{
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha));
		}

		DoubleAttribute size_attribute = getDoubleAttribute("size");
		double size = getSize();
		if (size_attribute.isDefined() && size > 0)
		{
			g2d.setStroke(new BasicStroke((float)(size * scale), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 3));
		}

		//draw
		Color color = getColor();
		// Without a colour nothing is painted, but the saved state is still restored.
		if (color != null)
		{
			g2d.setColor(color);
			Shape shape = getShape(scale);
			g2d.fill(shape);
		}

		//restauration
		g2d.setColor(old_color);
		g2d.setComposite(old_composite);
		g2d.setStroke(old_stroke);
	}
}
