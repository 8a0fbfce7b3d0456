/*
 * Base for rectangular slide objects: position, alignment, size, rotation in degrees and alpha
 * come from XML attributes, and size and location can be overridden in memory. It derives the
 * unscaled rectangle, its scaled form, a rotated highlight outline and the axis-aligned box
 * enclosing the rotated rectangle. Callers such as Media.paint use that box for clip tests.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.xml_presentation.Align;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public abstract class Rect extends SlideObject
{
	/**
	 * Rotates (x, y) about the centre by the rotation in radians with the standard 2D rotation
	 * matrix. For example, (1, 0) about (0, 0) by PI/2 gives (0, 1), up to rounding.
	 */
	private static final Point2D getRotatedPoint(double center_x, double center_y, double x, double y, double rotation)
	{
		double dx = x - center_x;
		double dy = y - center_y;

		return new Point2D.Double(
			dx * cos(rotation) - dy * sin(rotation) + center_x,
			dx * sin(rotation) + dy * cos(rotation) + center_y);
	}

	/**
	 * Once set by setLocation, this replaces the x/y attributes and the parent's offset, so it is
	 * an absolute position.
	 */
	private Point2D location;
	private Rectangle2D size;

	protected Rect(){;}
	protected Rect(org.jdom.Element jdom_element, SlideObjectParent parent)
	{
		super(jdom_element, parent);

		buildDoubleAttribute("x", 0.0);
		buildDoubleAttribute("y", 0.0);
		buildAlignAttribute("align");

		buildDoubleAttribute("width");
		buildDoubleAttribute("height");

		buildDoubleAttribute("rotation", 0.0);

		buildDoubleAttribute("alpha");

		//location et size à NULL : tant qu'elles ne sont pas définies,
		//les attributs du document jdom sont utilisés
		this.location = null;
		this.size = null;
	}

	public double getHeight(){return size != null ? size.getHeight(): getDoubleAttribute("height").getValue();}
	public double getX()
	{
		// Alignment shifts only x: x=100 with width 40 gives 60 for RIGHT and 80 for CENTER. It
		// applies to an overriding location too, while getY has no alignment.
		double x = (location != null ? location.getX(): getDoubleAttribute("x").getValue() + (getParent() != null ? getParent().getX(): 0));
		Align align = getAlign();
		if (align != null)
		{
			switch (align)
			{
				case RIGHT: x -= getWidth(); break;
				case CENTER: x -= getWidth() / 2; break;
			}
		}
		return x;
	}

	/**
	 * Retourne le rectangle de surlignage, tourné autour de son centre.
	 */
	public Shape getHighlightShape(double scale)
	{
		double x = getX() * scale;
		double y = getY() * scale;
		double w = getWidth() * scale;
		double h = getHeight() * scale;
		double rotation = getRotation();

		Rectangle2D shape = new Rectangle2D.Double(x, y, w, h);

		AffineTransform transform = new AffineTransform();
		// Degrees are converted to radians and negated, so with y growing downwards a positive
		// rotation turns the outline counter-clockwise on screen.
		transform.setToRotation(-rotation * PI / 180, x + w / 2, y + h / 2);

		return new Path2D.Double(shape, transform);
	}

	public Rect clone(SlideObjectParent parent)
	{
		Rect clone = (Rect)super.clone(parent);

		// Only setters in this class assign these fields, and always with new objects, so later
		// calls on either copy do not affect the other through the shared references.
		clone.size = this.size;
		clone.location = this.location;

		return clone;
	}

	public final void setLocation(double x, double y){this.location = new Point2D.Double(x, y);}
	public final void removeSize(){this.size = null;}
	public final void setSize(double width, double height){this.size = new Rectangle2D.Double(0, 0, width, height);}

	public final double getY(){return location != null ? location.getY(): getDoubleAttribute("y").getValue() + (getParent() != null ? getParent().getY(): 0);}
	public final Align getAlign(){return getAlignAttribute("align").getValue();}
	public final double getWidth(){return size != null ? size.getWidth(): getDoubleAttribute("width").getValue();}
	public final double getRotation(){return getDoubleAttribute("rotation").getValue();}
	public final double getAlpha(){return getDoubleAttribute("alpha").getValue();}

	public final Rectangle2D.Double getScaledRectangle(double scale)
	{
		double x = getX() * scale;
		double y = getY() * scale;
		double width = getWidth() * scale;
		double height = getHeight() * scale;
		return new Rectangle2D.Double(x, y, width, height);
	}

	public final Rectangle2D.Double getRealBounds(double scale)
	{
		double x = getX() * scale;
		double y = getY() * scale;
		double w = getWidth() * scale;
		double h = getHeight() * scale;
		double rotation = getRotation();

		// A half turn or no turn leaves the enclosing box unchanged.
		if (rotation == 0 || rotation == 180)
		{
			return new Rectangle2D.Double(x, y, w, h);
		}
		else if (rotation == 90 || rotation == -90 || rotation == 270)
		{
			// A quarter turn swaps width and height about the same centre: a 40 by 20 rectangle at
			// (0, 0) becomes (10, -10, 20, 40), still centred on (20, 10).
			return new Rectangle2D.Double(x - (h - w) / 2, y + (h - w) / 2, h, w);
		}
		else
		{
			// For any other angle, the four corners are rotated and the smallest box holding them
			// is kept. The angle is not negated here, but a rectangle rotated either way about its
			// centre has the same enclosing box.
			rotation = rotation * PI / 180;

			double center_x = x + w / 2;
			double center_y = y + h / 2;

			//les 4 points du rectangle après rotation
			Point2D p0 = getRotatedPoint(center_x, center_y, x, y, rotation);
			Point2D p1 = getRotatedPoint(center_x, center_y, x + w, y, rotation);
			Point2D p2 = getRotatedPoint(center_x, center_y, x + w, y + h, rotation);
			Point2D p3 = getRotatedPoint(center_x, center_y, x, y + h, rotation);

			double min_x = p0.getX();
			if (p1.getX() < min_x) min_x = p1.getX();
			if (p2.getX() < min_x) min_x = p2.getX();
			if (p3.getX() < min_x) min_x = p3.getX();

			double max_x = p0.getX();
			if (p1.getX() > max_x) max_x = p1.getX();
			if (p2.getX() > max_x) max_x = p2.getX();
			if (p3.getX() > max_x) max_x = p3.getX();

			double min_y = p0.getY();
			if (p1.getY() < min_y) min_y = p1.getY();
			if (p2.getY() < min_y) min_y = p2.getY();
			if (p3.getY() < min_y) min_y = p3.getY();

			double max_y = p0.getY();
			if (p1.getY() > max_y) max_y = p1.getY();
			if (p2.getY() > max_y) max_y = p2.getY();
			if (p3.getY() > max_y) max_y = p3.getY();

			return new Rectangle2D.Double(min_x, min_y, max_x - min_x, max_y - min_y);
		}
	}
}
