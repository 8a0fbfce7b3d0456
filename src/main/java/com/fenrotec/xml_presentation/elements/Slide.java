/*
 * Represents one slide: it turns its XML element's children into slide objects, keeps them in
 * drawing order and owns the SlidePane that shows them. Parsing first builds a background image
 * made in code and then hands each child element to SlideObject.buildSlideObject, with this slide
 * as parent. Selection goes through the parent Sequence, which records the current slide. One
 * highlighted object is kept here and, in edition mode, outlined after all objects are painted.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.SlidePane;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Slide extends Element implements SlideObjectParent
{
	private LinkedList<SlideObject> childs_list;
	private SlidePane slide_pane;
	private SlideObject highlighted_slide_object;
	
	@SuppressWarnings("unchecked")
	public Slide(final org.jdom.Element jdom_element, final Sequence sequence)
	{
		super(jdom_element, sequence);
		buildStringAttribute("label");
		buildStringAttribute("title");
		// addChild fills childs_list and registerComponent adds to slide_pane, so both exist
		// before parsePage builds children against this slide.
		childs_list = new LinkedList<SlideObject>();
		slide_pane = new SlidePane(this);
		parsePage(jdom_element);
	}

	private final void parsePage(final org.jdom.Element jdom_element)
	{
		// This background image element is made in code, not read from the file, and is built
		// before the file's children; paint walks childs_list in order, so if it enters the list
		// first it is drawn beneath them.
		final org.jdom.Element bg_image = new org.jdom.Element("image");
		bg_image.setAttribute("filename", "images/page_bg.png");
		bg_image.setAttribute("x", "0");
		bg_image.setAttribute("y", "0");
		new ImageObject(bg_image, this);
		
		org.jdom.Element slide_object_jdom_element;
		final List slide_object_jdom_elements = jdom_element.getChildren();
		
		Iterator slide_object_jdom_elements_iterator = slide_object_jdom_elements.iterator();
		Document document = getDocument();
		while(slide_object_jdom_elements_iterator.hasNext())
		{
			slide_object_jdom_element = (org.jdom.Element)slide_object_jdom_elements_iterator.next();
			// Every child element is passed on; for an unknown name, buildSlideObject prints a
			// message and returns null, and the result is not kept here in either case.
			SlideObject.buildSlideObject(document, slide_object_jdom_element, this);
		}
	}

	public final double getX()
	{
		// The slide is the origin for child coordinates, which SlideObjectParent lets children
		// take relative to their parent.
		return 0;
	}
	
	public final double getY()
	{
		return 0;
	}
	
	public final boolean addChild(final Element child)
	{
		// Duplicates are refused, so an object is not listed or painted twice.
		if(child instanceof SlideObject && !childs_list.contains(child))
		{
			final SlideObject slide_object = (SlideObject)child;
			childs_list.add(slide_object);
			node.add(slide_object.getTreeNode());
			return true;
		}
		return false;
	}
	
	public final boolean removeChild(final Element child)
	{
		if(child instanceof SlideObject)
		{
			final SlideObject slide_object = (SlideObject)child;
			childs_list.remove(slide_object);
			node.remove(slide_object.getTreeNode());
			// Returns true even when the object was not in the list.
			return true;
		}
		return false;
	}
	
	public final List<SlideObject> getChildren()
	{
		return childs_list;
	}
	
	public final String getTitle()
	{
		return getStringAttribute("title").getValue();
	}
	
	public final String getLabel()
	{
		return getStringAttribute("label").getValue();
	}
	
	
	public final Sequence getSequence()
	{
		return getParent();
	}
	
	public final Sequence getParent()
	{
		return (Sequence)super.getParent();
	}
	
	public final boolean isSelected()
	{
		return getSequence().isSlideSelected(this);
	}

	public final void select(final boolean notify_insertion_manager)
	{
		DebugConsole.println("Slide.select()");
		
		final Sequence sequence = getSequence();
		// The sequence selects the document and takes focus first; only then is this slide made
		// current in its container.
		sequence.select(notify_insertion_manager);
		sequence.setCurrentSlide(this);
	}
	
	public final void setHighlightedSlideElement(final SlideObject slide_object, final boolean highlight)
	{
		if(highlight)
		{
			highlighted_slide_object = slide_object;
		}
		else
		{
			// Any call with highlight set to false clears the highlight, even for an object other
			// than the highlighted one.
			highlighted_slide_object = null;
		}
	}
	
	public final void registerComponent(final Component c)
	{
		// A null component is ignored.
		if(c != null)
		{
			slide_pane.add(c);
		}
	}
	
	public final SlidePane getSlidePane()
	{
		return slide_pane;
	}
	
	public final void paint(final Graphics2D g2d, final double ratio, final boolean synchrone)
	{
		DebugConsole.println("Slide.paint()");
		// Displayability is checked before each object, so once the pane stops being displayable,
		// the remaining objects are skipped.
		for(final Iterator iterator = childs_list.iterator(); iterator.hasNext() && slide_pane.isDisplayable(); )
		{
			final SlideObject slide_object = (SlideObject)iterator.next();
			DebugConsole.print("Slide.paint :" + slide_object);
			slide_object.paint(g2d, ratio, synchrone);
			DebugConsole.println(" => ok");
		}
		
		// The highlight is drawn after all objects so it sits on top, and only in edition mode.
		if(PresentationConfig.EDITION_ENABLED && highlighted_slide_object != null)
		{
			final Shape shape = highlighted_slide_object.getHighlightShape(ratio);
			
			if(shape != null)
			{
				final Stroke old_stroke = g2d.getStroke();
				final Color old_color = g2d.getColor();
				final Composite old_composite = g2d.getComposite();
				// Square caps, round joins and a miter limit of 3.
				g2d.setStroke(new BasicStroke((float)PresentationConfig.HIGHLIGHT_BORDER_SIZE, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 3.0f));
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, PresentationConfig.HIGHLIGHT_BORDER_ALPHA));
				Color color = PresentationConfig.HIGHLIGHT_BORDER_COLOR;
				// InsertGroup is tested first, so an object passing both tests gets the
				// predefined-group colour.
				if(highlighted_slide_object instanceof InsertGroup)
				{
					color = PresentationConfig.PREDEFINED_GROUP_HIGHLIGHT_BORDER_COLOR;
				}
				else if(highlighted_slide_object instanceof Group)
				{
					color = PresentationConfig.GROUP_HIGHLIGHT_BORDER_COLOR;
				}
				g2d.setColor(color);
				g2d.draw(shape);
				// The stroke, colour and composite are restored so later painting is unaffected.
				g2d.setColor(old_color);
				g2d.setStroke(old_stroke);
				g2d.setComposite(old_composite);
			}
		}
		
		DebugConsole.println("/Slide.paint()");
	}
	
	public final void init()
	{
		// Objects are initialised in list order.
		for (Iterator iterator = childs_list.iterator(); iterator.hasNext(); )
		{
			((SlideObject)iterator.next()).init();
		}
	}

	public final String toString()
	{
		return getDomElementName() + " [" + getTitle() + "]";
	}
}
