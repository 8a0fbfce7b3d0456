/*
 * Shows an editable form field on the slide, described by the element's font, alignment, color,
 * value and rows attributes. A FormTextfield component built from this object is registered at
 * construction, registered again on setParent, and created anew for each clone. paint draws the
 * box through the superclass, keeps the component's scale and bounds in line with the box, and
 * paints the component straight into the given graphics when synchronous.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.Align;
import com.fenrotec.xml_presentation.FormTextfield;
import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.attributes.DoubleAttribute;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public final class Textfield extends RectangleObject
{
	/**
	 * Height of one row, used when no height attribute is set.
	 */
	private static final double DEFAULT_LINE_HEIGHT = 15;
	
	private FormTextfield textfield;
	private double last_scale;
	
	protected Textfield()
	{
		super();
	}
	
	public Textfield(org.jdom.Element jdom_element, SlideObjectParent parent)
	{
		super(jdom_element, parent, false);
		
		buildStringAttribute("font-name");
		buildDoubleAttribute("font-size", PresentationConfig.DEFAULT_FONT_SIZE);
		buildBooleanAttribute("bold");
		buildBooleanAttribute("italic");
		buildBooleanAttribute("underlined");
		buildAlignAttribute("text-align");
		buildColorAttribute("text-color");
		buildStringAttribute("value");
		buildIntegerAttribute("rows", 1);
		
		// Created only after the attributes are declared, since the component is built from this
		// object.
		textfield = new FormTextfield(this);
		registerComponent(textfield.getComponent());
	}
	
	public final void setParent(Parent parent)
	{
		super.setParent(parent);
		// textfield is null until the constructor body has created it; once it exists, each new
		// parent leads to the component being registered again.
		if (textfield != null)
		{
			DebugConsole.println("Textfield.setParent("+parent+") slide:"+getSlide());
			registerComponent(textfield.getComponent());
		}
	}
	
	public final Textfield clone(SlideObjectParent parent)
	{
		Textfield clone = (Textfield)super.clone(parent);
		// Each clone needs its own component, which is created from the clone and registered on
		// it.
		clone.textfield = new FormTextfield(clone);
		clone.registerComponent(clone.textfield.getComponent());
		return clone;
	}
	
	public final Font getFont(double scale)
	{
		return getFont(getFontName(), getFontSize() * scale, isBold(), isItalic(), isUnderlined());
	}
	
	public final String getFontName()
	{
		return getStringAttribute("font-name").getValue();
	}
	
	public final double getFontSize()
	{
		return getDoubleAttribute("font-size").getValue();
	}
	
	public final boolean isBold()
	{
		return getBooleanAttribute("bold").getValue();
	}
	
	public final boolean isItalic()
	{
		return getBooleanAttribute("italic").getValue();
	}
	
	public final boolean isUnderlined()
	{
		return getBooleanAttribute("underlined").getValue();
	}
	
	public final Align getTextAlign()
	{
		return getAlignAttribute("text-align").getValue();
	}
	
	public final Color getTextColor()
	{
		return getColorAttribute("text-color").getValue();
	}
	
	public final String getValue()
	{
		return getStringAttribute("value").getValue();
	}
	
	public final void setValue(String value)
	{
		getStringAttribute("value").setValue(value);
	}
	
	public final int getRows()
	{
		return getIntegerAttribute("rows").getValue();
	}

	public final double getHeight()
	{
		DoubleAttribute height_attribute = getDoubleAttribute("height");
		// Example: with no height attribute and rows 3, the height is 3 * 15 = 45.
		if (!height_attribute.isDefined())
			return getRows() * DEFAULT_LINE_HEIGHT;
		else
			return height_attribute.getValue();
	}
	
	public final void paint(Graphics2D g2d, double scale, boolean synchrone)
	{
		DebugConsole.println("Textfield.paint().begin");
		super.paint(g2d, scale, synchrone);
		DebugConsole.println("Textfield.paint().2");
		if (textfield != null)
		{
			Component component = textfield.getComponent();
			// The scale is updated only when it changes. last_scale starts at 0, so the first paint
			// sets it. The bounds follow the box at every paint, so moving or resizing it at the same
			// scale moves the component too.
			if (scale != last_scale)
			{
				last_scale = scale;
				textfield.setScale(scale);
			}
			Rectangle2D.Double rect = getScaledRectangle(scale);
			// The component sits inside the box, shifted 2*scale right, narrowed by the same
			// amount and one pixel shorter.
			component.setBounds(
					round(rect.x + 2 * scale),
					round(rect.y),
					round(rect.width - 2 * scale),
					round(rect.height - 1));
			component.validate();
			
			// In synchronous painting the component is drawn directly into g2d at its location,
			// and the transform is restored afterwards.
			if (synchrone)
			{
				AffineTransform old_transform = g2d.getTransform();
				Point location = component.getLocation();
				g2d.translate(location.x, location.y);
				component.paint(g2d);
				g2d.setTransform(old_transform);
			}
		}
		DebugConsole.println("Textfield.paint().end");
	}
}
