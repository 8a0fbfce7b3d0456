package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.SlidePane;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Abstract SlideObject superclass. Includes static builder on
 * {@link org.jdom.Element}.
 *
 */
public abstract class SlideObject extends Element
{
	/**
	 * Static slide object builder method.
	 * 
	 * @param document
	 *            the owner document.
	 * @param element
	 *            data element (from file).
	 * @param parent
	 *            the parent slide object.
	 * @return the built slide object, null if the element name is unknown.
	 */
	public static final SlideObject buildSlideObject(final Document document,
			final org.jdom.Element element, final SlideObjectParent parent)
	{
		// Maps a tag name to a slide object. group and condition recurse into their children with
		// themselves as parent.
		final String tag_name = element.getName();
		SlideObject object = null;

		if (tag_name.equals("group"))
		{
			final Group group = new Group(element, parent);
			final List<org.jdom.Element> elements_list = element.getChildren();
			final Iterator<org.jdom.Element> iterator = elements_list
					.iterator();
			while (iterator.hasNext())
			{
				org.jdom.Element child_element = iterator
						.next();
				// The result is not kept. A null for an unknown child tag is simply skipped.
				SlideObject.buildSlideObject(document, child_element, group);
			}
			object = group;
		}
		else if (tag_name.equals("condition"))
		{
			final Condition condition = new Condition(element, parent);
			final List<org.jdom.Element> elements_list = element.getChildren();
			final Iterator<org.jdom.Element> iterator = elements_list
					.iterator();
			while (iterator.hasNext())
			{
				org.jdom.Element child_element = iterator.next();
				SlideObject.buildSlideObject(document, child_element,
						condition);
			}
			object = condition;

		}
		else if (tag_name.equals("insert-group"))
		{
			// An id with no predefined group builds nothing and returns null.
			final String id = element.getAttributeValue("id");
			final Group predefined_group = document
					.getPredefinedGroups().get(id);
			if (predefined_group != null)
			{
				final InsertGroup insert_group = new InsertGroup(element,
						parent);
				// Copies the predefined group's content into the new insert_group, leaving the
				// predefined group unchanged.
				predefined_group.clone(insert_group);
				object = insert_group;
			}
		}
		else if (tag_name.equals("text"))
		{
			object = new Text(element, parent);
		}
		else if (tag_name.equals("image"))
		{
			object = new ImageObject(element, parent);
		}
		else if (tag_name.equals("shape"))
		{
			object = new ShapeObject(element, parent);
		}
		else if (tag_name.equals("rectangle"))
		{
			object = new RectangleObject(element, parent);
		}
		else if (tag_name.equals("point"))
		{
			object = new PointObject(element, parent);
		}
		else if (tag_name.equals("drawing-box"))
		{
			object = new DrawingBox(element, parent);
		}
		else if (tag_name.equals("media"))
		{
			object = new Media(element, parent);
		}
		else if (tag_name.equals("line"))
		{
			object = new Line(element, parent);
		}
		else if (tag_name.equals("arrow"))
		{
			object = new Arrow(element, parent);
		}
		else if (tag_name.equals("textfield"))
		{
			object = new Textfield(element, parent);
		}
		else if (tag_name.equals("checkbox"))
		{
			object = new Checkbox(element, parent);
		}
		else
		{
			DebugConsole.println("Unknown element name: " + tag_name);
		}
		return object;
	}

	/**
	 * Rounds.
	 * 
	 * @param v
	 *            value
	 * @return the rounded integer.
	 */
	public static final int round(double v)
	{
		// Halves round up, so 2.5 gives 3 and -2.5 gives -2. The long result is cast to int.
		return (int) Math.round(v);
	}

	/**
	 * Ceil.
	 * 
	 * @param v
	 *            value
	 * @return the ceiled integer.
	 */
	public static final int ceil(double v)
	{
		// -1.2 gives -1.
		return (int) Math.ceil(v);
	}

	/**
	 * Floor.
	 * 
	 * @param v
	 *            value
	 * @return the floored integer.
	 */
	public static final int floor(double v)
	{
		// -1.2 gives -2.
		return (int) Math.floor(v);
	}

	/**
	 * Static font derivation method.
	 * 
	 * @param font
	 *            font to be derivated.
	 * @param size
	 *            font size.
	 * @param bold
	 *            bold effect.
	 * @param italic
	 *            italic effect.
	 * @param underlined
	 *            underlined effect.
	 * @return derivated font.
	 */
	public static final Font deriveFont(Font font, double size, boolean bold,
			boolean italic, boolean underlined)
	{
		@SuppressWarnings("unchecked")
		final Map<TextAttribute, Object> map = (Map<TextAttribute, Object>) font
				.getAttributes();
		// A size of zero or less keeps the font's own size. Otherwise the size is multiplied by
		// DEFAULT_FONT_SIZE_FACTOR.
		if (size > 0)
		{
			map.put(TextAttribute.SIZE, (float) (size * PresentationConfig.DEFAULT_FONT_SIZE_FACTOR));
		}
		// False flags never remove a style the base font already has. A bold base font stays bold.
		if (bold)
		{
			map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		}
		if (italic)
		{
			map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}
		if (underlined)
		{
			map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		}
		return font.deriveFont(map);
	}

	/**
	 * Static retrieving font method.
	 * 
	 * @param family_name
	 *            font family name.
	 * @param size
	 *            font size.
	 * @param bold
	 *            bold effect.
	 * @param italic
	 *            italic effect.
	 * @param underlined
	 *            underlined effect.
	 * @return the derived font.
	 */
	public static final Font getFont(String family_name, double size,
			boolean bold, boolean italic, boolean underlined)
	{
		Font font = PresentationConfig.DEFAULT_FONT;
		if (family_name != null)
		{
			// Base size is DEFAULT_FONT_SIZE times the factor. deriveFont replaces it when size is
			// above zero.
			font = new Font(family_name, Font.PLAIN, (int) (PresentationConfig.DEFAULT_FONT_SIZE * PresentationConfig.DEFAULT_FONT_SIZE_FACTOR));
			if (font == null)
			{
				font = PresentationConfig.DEFAULT_FONT;
			}
		}
		return deriveFont(font, size, bold, italic, underlined);
	}

	protected SlideObject()
	{
	}

	protected SlideObject(final org.jdom.Element jdom_element,
			final SlideObjectParent slide_object_parent)
	{
		super(jdom_element, slide_object_parent);
		// Every slide object carries a "class" attribute.
		buildStringAttribute("class");
	}

	public void init()
	{
	}

	public abstract void paint(final Graphics2D g2d, final double ratio,
			final boolean synchrone);

	/**
	 * null means no highlight. Slide.paint then draws nothing for this object.
	 */
	public Shape getHighlightShape(final double ratio)
	{
		return null;
	}

	public SlideObjectParent getParent()
	{
		return (SlideObjectParent) super.getParent();
	}

	public SlideObject clone(final SlideObjectParent slide_object_parent)
	{
		return (SlideObject) super.clone(slide_object_parent);
	}

	/**
	 * Registers a component in its assigned slidepane.
	 * 
	 * @param component
	 *            component to be registered.
	 * @return true if registration succeed.
	 */
	public final boolean registerComponent(final Component component)
	{
		final Slide slide = getSlide();
		if (slide != null)
		{
			slide.registerComponent(component);
			return true;
		}
		return false;
	}

	/**
	 * @return the slide element is contained in.
	 */
	public final Slide getSlide()
	{
		// Walks up through Element parents so objects nested in groups or conditions find their
		// slide. A parent that is not an Element ends the walk with null.
		Parent parent = getParent();
		while (parent != null && !(parent instanceof Slide))
		{
			if (parent instanceof Element)
			{
				parent = ((Element) parent).getParent();
			}
			else
			{
				parent = null;
			}
		}
		return (Slide) parent;
	}

	@Override
	public final void select(boolean notify_insertion_manager)
	{
		final Slide slide = getSlide();
		if (slide != null)
		{
			// The slide is selected before the highlight is set and the pane repainted.
			slide.select(notify_insertion_manager);
		}
		setHighlight(true);
	}
	
	/**
	 * Removes highlighting effect on this slide object.
	 */
	public final void unselect()
	{
		setHighlight(false);
	}
	
	/**
	 * Does nothing while the object is not attached to a slide.
	 */
	private final void setHighlight(final boolean highlight)
	{
		final Slide slide = getSlide();
		if (slide != null)
		{
			slide.setHighlightedSlideElement(this, highlight);
			final SlidePane slide_pane = getSlidePane();
			if (slide_pane != null)
			{
				slide_pane.repaint();
			}
		}
	}

	/**
	 * @return containing {@link SlidePane}, null if element isn't bound to
	 *         slide yet.
	 */
	public final SlidePane getSlidePane()
	{
		final Slide slide = getSlide();
		if (slide != null)
		{
			return slide.getSlidePane();
		}
		return null;
	}
}
