/*
 * Draws a shape bounded by the inherited rectangle as a rectangle, ellipse, straight arrow or
 * curved arrow, chosen by its type attribute. getShape fits that outline to the scaled bounds and
 * rotates it about their centre. Both paint and getHighlightShape go through getShape, so the
 * editor highlight matches the drawn outline. paintShape then fills and strokes the outline with
 * the colour attributes and the optional alpha, and puts the Graphics2D colour and composite back
 * afterwards.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.geom.CurvedArrow;
import com.fenrotec.xml_presentation.EditorParams;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ShapeObject extends Rect
{
	protected ShapeObject()
	{
	}

	@SuppressWarnings("unchecked")
	public ShapeObject(final org.jdom.Element jdom_element, final SlideObjectParent slide_object_parent, final boolean is_shape_dom_element)
	{
		super(jdom_element, slide_object_parent);
		// The flag decides whether a type attribute is built; the two-argument constructor passes
		// true.
		if(is_shape_dom_element)
		{
			buildStringAttribute("type");
		}
		buildColorAttribute("background-color");
		buildColorAttribute("border-color");
	}

	@SuppressWarnings("unchecked")
	public ShapeObject(final org.jdom.Element jdom_element, final SlideObjectParent slide_object_parent)
	{
		this(jdom_element, slide_object_parent, true);
	}

	//***********************************************************
	//* Accessors 
	//***********************************************************
	
	public final Color getBackgroundColor()
	{
		return getColorAttribute("background-color").getValue();
	}

	public final Color getBorderColor()
	{
		return getColorAttribute("border-color").getValue();
	}

	public final String getType()
	{
		return getStringAttribute("type").getValue();
	}

	//***********************************************************
	//* Others
	//***********************************************************
	public final void paintShape(final Graphics2D g2d, final Rectangle2D scaled_rectangle, final Shape scaled_shape)
	{
		final Color old_color = g2d.getColor();
		final Composite old_composite = g2d.getComposite();
		
		final double alpha = getAlpha();
		// A value of -1 stands for an unset alpha; in that case the current composite is kept.
		if(alpha != -1)
		{
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha));
		}
		
		final Color background_color = getBackgroundColor();
		final Color border_color = getBorderColor();
		
		if(background_color != null)
		{
			g2d.setColor(background_color);
			g2d.fill(scaled_shape);
		}
		
		// Without a border colour, the outline is stroked in the background colour; with neither
		// colour set, nothing is drawn.
		if(border_color != null)
		{
			g2d.setColor(border_color);
			g2d.draw(scaled_shape);
		}
		else if(background_color != null)
		{
			g2d.setColor(background_color);
			g2d.draw(scaled_shape);
		}

		// Restoring the colour and composite keeps this shape's settings from reaching objects
		// painted after it.
		g2d.setColor(old_color);
		g2d.setComposite(old_composite);
	}
	
	public String toString()
	{
		final String type = getType();
		return getDomElementName() + " [" + EditorParams.getLabel(type) + "]";
	}
	

	public Shape getHighlightShape(final double ratio)
	{
		final Rectangle2D.Double scaled_rectangle = getScaledRectangle(ratio);
		return getShape(scaled_rectangle);
	}
	
	public Shape getShape(final Rectangle2D.Double scaled_rectangle)
	{
		final String type = getType();
		Shape shape = null;
		final AffineTransform affine_transform = new AffineTransform();
		{
			final double x = scaled_rectangle.getX() + scaled_rectangle.getWidth()/2;
			final double y = scaled_rectangle.getY() + scaled_rectangle.getHeight()/2;
			final double rotation = getRotation();
			// Degrees become radians with the sign flipped, turning about the rectangle's centre:
			// rotation 90 on a rectangle at (10, 20) of size 100 by 50 turns by -pi/2 around (60,
			// 45).
			affine_transform.rotate(-rotation * Math.PI / 180, x, y);
		}
		// A missing type is drawn as the plain rectangle.
		if(type == null)
		{
			shape = scaled_rectangle;
		}
		else if(type.equals("rectangle"))
		{
			shape = scaled_rectangle;
		}
		else if(type.equals("ellipse"))
		{
			shape = new Ellipse2D.Double(
					scaled_rectangle.x,
					scaled_rectangle.y,
					scaled_rectangle.width,
					scaled_rectangle.height);
		}
		else if(type.equals("arrow"))
		{
			final double head_width_proportion = 2.0;
			shape = new com.fenrotec.toolbox.geom.Arrow.Left(
					scaled_rectangle.x,
					scaled_rectangle.y + scaled_rectangle.height/2,
					scaled_rectangle.width,
					scaled_rectangle.height/head_width_proportion,
					0.25,
					head_width_proportion
			);
		}
		else if(type.equals("curved-arrow"))
		{
			final double head_width_proportion = 2.0;
			final double init_angle = Math.PI/2 + Math.PI/4;
			// With head proportion 2 and a start angle of 3pi/4, this is (5 + 2 tan(pi/3)) / (6 -
			// 5 cos(3pi/4)), about 8.464 / 9.536 = 0.888.
			final double real_height_ratio =
				(5 + head_width_proportion * Math.tan(Math.PI/3))
					/
				(4 + head_width_proportion - 5 * Math.cos(init_angle));
			// For a rectangle 100 wide and 50 high, y_ratio is 0.5 / 0.888, about 0.563.
			final double y_ratio = (scaled_rectangle.height/scaled_rectangle.width) / real_height_ratio;
			// y is divided by y_ratio here so that the later vertical scale by y_ratio brings it
			// back to the rectangle's own y.
			shape = CurvedArrow.getBoundedCurvedArrow(
					scaled_rectangle.x,
					scaled_rectangle.y / y_ratio,
					scaled_rectangle.width,
					init_angle,
					head_width_proportion);
			// The scale is concatenated after the rotate, so points are scaled first and then
			// rotated about the centre.
			affine_transform.scale(1, y_ratio);
		}
		
		// Copying into a Path2D applies the rotation to every type, and for the curved arrow the
		// vertical scale as well.
		return new Path2D.Double(shape, affine_transform);
	}

	public void paint(final Graphics2D g2d, final double ratio, final boolean synchrone)
	{
		final Rectangle2D.Double scaled_rectangle = getScaledRectangle(ratio);
		final Shape scaled_shape = getShape(scaled_rectangle);
		paintShape(g2d, scaled_rectangle, scaled_shape);
	}
}
