/*
 * Lays out and paints a block of styled text parsed from the element's own XML content, with
 * images placed inline. init walks the content once through parseElement, which turns text nodes
 * and b, i, u, br and image children into an ordered part list tagged with line numbers and
 * creates an InnerTextImage child for each image. Whenever the scale changes or editing is
 * enabled, paint runs calculateLocations to measure every line and give each part its horizontal
 * offset, and sizes the box from that when width or height is not set. It then draws background,
 * border, shadow, outline, text and images in that order. A link attribute adds a LinkButton
 * registered on the slide, which overrides the text color and flags missing files.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.AbstractPart;
import com.fenrotec.xml_presentation.Align;
import com.fenrotec.xml_presentation.ImagePart;
import com.fenrotec.xml_presentation.LinkButton;
import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.TextPart;
import com.fenrotec.xml_presentation.XMLPresentationDocument;
import com.fenrotec.xml_presentation.attributes.DoubleAttribute;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The Text SlideObject displays a text area. It's a container for TextParts
 * and InnerTextImages.
 * Available attributes : top, left, height, width, background-color, border-color,
 * 						  font-name, font-size, bold, italic, underlined, text-align,
 * 						  text-color, text-shadow-color, text-outline-color, line-height, link
 */
public class Text extends Rect implements SlideObjectParent
{
	/**
	 * The shadow pass draws one copy of the text shifted one pixel right and down, before the
	 * outline and the main text.
	 */
	private static final Point SHADOW_CORRECTION = new Point(1,1);
	private static final Point[] SHADOW_DELTAS =
	{
		SHADOW_CORRECTION,
	};
	
	/**
	 * The outline pass draws four copies at the diagonal one-pixel offsets, so the main text drawn
	 * over them at offset zero appears framed in the outline color.
	 */
	private static final Point OUTLINE_CORRECTION = new Point(1,1);
	private static final Point[] OUTLINE_DELTAS =
	{
		new Point(-OUTLINE_CORRECTION.x , -OUTLINE_CORRECTION.y),
		new Point(-OUTLINE_CORRECTION.x ,  OUTLINE_CORRECTION.y),
		new Point( OUTLINE_CORRECTION.x , -OUTLINE_CORRECTION.y),
		new Point( OUTLINE_CORRECTION.x ,  OUTLINE_CORRECTION.y),
	};
	
	/**
	 * The main text is drawn once at its computed position, with no offset.
	 */
	private static final Point TEXT_CORRECTION = new Point(0,0);
	private static final Point[] TEXT_DELTAS =
	{
		TEXT_CORRECTION,
	};
	
	/**
	 * One more than the number of br elements met by parseElement; used for automatic height and
	 * vertical centering.
	 */
	private int lines_count;
	/**
	 * Number of image parts; paint skips printImages when this is zero.
	 */
	private int images_count;
	/**
	 * Text and image parts in document order, rebuilt by init; calculateLocations relies on the
	 * parts of one line being consecutive.
	 */
	private LinkedList<AbstractPart> part_list;
	/**
	 * Inner images created while parsing plus any added through addChild; getChildren returns this
	 * list itself.
	 */
	private LinkedList<SlideObject> childs_list;
	
	/**
	 * Scale of the last layout; a double field starts at 0, so the first paint always lays out.
	 */
	private double last_scale;
	/**
	 * Widest line in device pixels at last_scale, as measured by calculateLocations.
	 */
	private double max_width;
	
	/**
	 * Line number to line width in device pixels; filled by calculateLocations and read by both
	 * print methods for alignment.
	 */
	private Hashtable<Integer, Double> line_width_table;
	
	/**
	 * Set once init has parsed the content, so that later init calls do nothing.
	 */
	private boolean init;
	
	/**
	 * Created only when a link attribute is present; null means the text is not a link.
	 */
	protected LinkButton button;
	private String link;
	
	protected Text()
	{
		super();
	}

	/**
	 * All attributes are declared before init runs, because init reads link and parses content;
	 * childs_list must exist first, since parseElement adds images to it.
	 */
	public Text(org.jdom.Element element, SlideObjectParent parent)
	{
		super(element, parent);
		
		buildColorAttribute("background-color");
		buildColorAttribute("border-color");
		
		buildStringAttribute("font-name");
		buildDoubleAttribute("font-size", PresentationConfig.DEFAULT_FONT_SIZE);
		
		buildBooleanAttribute("bold");
		buildBooleanAttribute("italic");
		buildBooleanAttribute("underlined");
		buildAlignAttribute("text-align");
		buildColorAttribute("text-color");
		buildColorAttribute("text-shadow-color");
		buildColorAttribute("text-outline-color");
		buildDoubleAttribute("line-height", 1.0);
		buildStringAttribute("link");
		
		init = false;
		
		max_width = 0.0;
		lines_count = 1;
		childs_list = new LinkedList<SlideObject>();
		init();
	}
	
	/**
	 * Only InnerTextImage elements are accepted; adding the same image again returns false and
	 * leaves the tree node untouched.
	 */
	public final boolean addChild(Element element)
	{
		if (element instanceof InnerTextImage)
		{
			InnerTextImage image = (InnerTextImage)element;
			if (!childs_list.contains(image))
			{
				childs_list.add(image);
				node.add(element.getTreeNode());
				return true;
			}
		}
		return false;
	}
	
	public final boolean removeChild(Element element)
	{
		if (element instanceof InnerTextImage)
		{
			childs_list.remove(element);
			node.remove(element.getTreeNode());
			return true;
		}
		return false;
	}
	
	public List<SlideObject> getChildren()
	{
		return childs_list;
	}
	
	/**
	 * The clone gets its own empty child list so that children are not shared, and the loop runs
	 * over a snapshot of this text's children. init then parses the clone's content if the clone's
	 * init flag is false.
	 */
	public Text clone(SlideObjectParent parent)
	{
		Text clone = (Text)super.clone(parent);
		clone.childs_list = new LinkedList<SlideObject>();
		
		LinkedList<SlideObject> tmp_list = new LinkedList<SlideObject>(childs_list);
		for (SlideObject child : tmp_list)
		{
			child.clone(clone);
		}
		clone.init();
		return clone;
	}
	
	/**
	 * Returns the preview, displayed in the tree. It returns the first text part,
	 * followed by "..." if needed.
	 * @return The preview
	 */
	public final String getPreview()
	{
		Iterator<AbstractPart> iterator = part_list.iterator();
		TextPart text_part = null;
		String preview = "";
		
		while (iterator.hasNext() && text_part == null)
		{
			AbstractPart abstract_part = iterator.next();
			if (abstract_part instanceof TextPart)
				text_part = (TextPart)abstract_part;
		}
		
		if (text_part != null)
		{
			String text = text_part.getText();
			// Example: a 25-character first text gives its first 20 characters plus "..."; a
			// shorter first text followed by any other part, text or image, gets "..." appended;
			// with no text part the preview stays empty.
			if (text.length() > 20)
				preview = text.substring(0, 20) + "...";
			else if (part_list.size() > 1)
				preview = text + "...";
			else
				preview = text;
		}
		
		return preview;
	}
	
	public final String toString()
	{
		return getDomElementName() + " [" + getPreview() + "]";
	}
	
	public String getLink()
	{
		return getStringAttribute("link").getValue();
	}
	public final Color getBackgroundColor()
	{
		return getColorAttribute("background-color").getValue();
	}
	public final Color getBorderColor()
	{
		return getColorAttribute("border-color").getValue();
	}
	public final String getFontName()
	{
		return getStringAttribute("font-name").getValue();
	}
	public final double getLineHeight()
	{
		return getDoubleAttribute("line-height").getValue();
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
	public final Color getTextShadowColor()
	{
		return getColorAttribute("text-shadow-color").getValue();
	}
	public final Color getTextOutlineColor()
	{
		return getColorAttribute("text-outline-color").getValue();
	}
	
	public synchronized void init()
	{
		if (!init)
		{
			link = getLink();
			lines_count = 1;
			images_count = 0;
			part_list = new LinkedList<AbstractPart>();
			// The link flag is passed as the starting underline style, so all text of a linked
			// element is underlined.
			parseElement(getJDomElement(), 0, false, false, link != null);
			init = true;
			
			// Initialises every child, including the InnerTextImages that parsing has just added.
			Iterator<SlideObject> iterator = childs_list.iterator();
			while (iterator.hasNext())
				iterator.next().init();
			
			if (link != null)
			{
				// The button is reached through this element's document and slide; its bounds are
				// set only later, in each paint, from the box rectangle.
				Document document = getDocument();
		    	Slide slide = getSlide();
				XMLPresentationDocument xml_document = document.getXMLDocument();
				button = new LinkButton(xml_document, this, link);
				slide.registerComponent(button);
			}
		}
	}
	
	public final boolean isMouseOver()
	{
		if (button != null)
		{
			// Compares the pointer's screen position with the button's screen bounds, inclusive on
			// the left and top edges and exclusive on the right and bottom; without a button the
			// result is false.
			PointerInfo pointer = MouseInfo.getPointerInfo();
			Point mouse = pointer.getLocation();
			Point location = button.getLocationOnScreen();
			Dimension dimension = button.getSize();
			
			return mouse.x >= location.x
				&& mouse.x < location.x + dimension.width
				&& mouse.y >= location.y
				&& mouse.y < location.y + dimension.height;
		}
		else
			return false;
	}
	
	public synchronized void paint(Graphics2D g2d, double scale, boolean synchrone)
	{
		AffineTransform old_transform = g2d.getTransform();
		Font old_font = g2d.getFont();
		Color old_color = g2d.getColor();
		Composite old_composite = g2d.getComposite();
		
		double alpha = getAlpha();
		// An alpha of -1 leaves the current composite in place.
		if (alpha != -1)
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha));
		
		// The font is built at the scaled size, so every metric below is in device pixels.
		Font font = getFont(getFontName(), getFontSize() * scale, isBold(), isItalic(), isUnderlined());
		g2d.setFont(font);
		double line_height = getLineHeight();
		
		// Layout is redone on a scale change, or on every paint while editing is enabled. A
		// missing width or height falls back to the measured text converted back to unscaled
		// units: max_width 300 at scale 2 gives width 150, and 3 lines of font height 20 with
		// line-height 1.5 at scale 2 give height 3*20*1.5/2 = 45.
		if (last_scale != scale || PresentationConfig.EDITION_ENABLED)
		{
			calculateLocations(g2d, scale);
			removeSize();
			DoubleAttribute width_attribute = getDoubleAttribute("width");
			DoubleAttribute height_attribute = getDoubleAttribute("height");
			setSize(
					width_attribute.isDefined() ? getWidth() : max_width / scale,
					height_attribute.isDefined() ? getHeight() : lines_count * g2d.getFontMetrics().getHeight() * line_height / scale);
			last_scale = scale;
		}
		
		Rectangle2D.Double rect = getScaledRectangle(scale);
		// Vertical offset in device pixels that centers all lines in the box. Example: height 100
		// at scale 1 with two lines of font height 20 and line-height 1 gives (100 - 40) / 2 = 30.
		double top = (getHeight()*scale - lines_count * g2d.getFontMetrics().getHeight() * line_height) / 2;
		
		double rotation = getRotation();
		// Rotates counter-clockwise by the given degrees about the box center; this applies to all
		// drawing until the transform is restored.
		if (rotation != 0)
			g2d.rotate(-rotation * Math.PI / 180, rect.x + rect.width / 2, rect.y + rect.height / 2);
		
		Color background_color = getBackgroundColor();
		if (background_color != null)
		{
			// We have to fill the rectangle
			g2d.setColor(background_color);
			g2d.fill(rect);
		}
		
		Color border_color = getBorderColor();
		
		if (border_color != null)
		{
			// border color defined
			g2d.setColor(border_color);
			g2d.draw(rect);
		}
		else if (background_color != null)
		{
			// No border color defined but a background color
			// => using the background color
			g2d.setColor(background_color);
			g2d.draw(rect);
		}
		
		// From here on, text and image positions are relative to the box's top-left corner.
		g2d.translate(rect.x, rect.y);
		
		Color text_shadow_color = getTextShadowColor();
		if (text_shadow_color != null)
		{
			g2d.setColor(text_shadow_color);
			printText(g2d, top, SHADOW_DELTAS, font, scale, line_height);
		}
		
		Color text_outline_color = getTextOutlineColor();
		if (text_outline_color != null)
		{
			g2d.setColor(text_outline_color);
			printText(g2d, top, OUTLINE_DELTAS, font, scale, line_height);
		}
		
		Color text_color = getTextColor();
		// A link overrides the text color: blue when its linked files exist, red otherwise.
		if (button != null)
		{
			text_color = button.linkedFilesExist() ? Color.BLUE : Color.RED;
		}
		
		g2d.setColor( text_color != null ? text_color : Color.BLACK );
		
		printText(g2d, top, TEXT_DELTAS, font, scale, line_height);
		
		if (images_count > 0)
			printImages(g2d, top, scale, line_height, synchrone);
		
		// The transform is restored before the button is placed and the cross is drawn, so both
		// use the unrotated box.
		g2d.setTransform(old_transform);
		
		if (button != null)
		{
			button.setBounds(round(rect.x), round(rect.y), round(rect.width), round(rect.height));
			
			if (!button.linkedFilesExist())
			{
				// Red cross marking a link whose files are missing
				g2d.setColor(Color.RED);
				// The cross fills a 6-pixel square just outside the box's top-right corner.
				int size = 6;
				double l_x = rect.x + rect.width;
				double l_y = rect.y - size;
				g2d.draw(new Line2D.Double(l_x, l_y, l_x+size, l_y+size));
				g2d.draw(new Line2D.Double(l_x, l_y+size, l_x+size, l_y));
			}
		}
		
		// Restores font, color and composite so that later painting on the same graphics is
		// unaffected.
		g2d.setFont(old_font);
		g2d.setColor(old_color);
		g2d.setComposite(old_composite);
	}
	
	private final void printImages(Graphics2D g2d, double top, double scale, double line_height, boolean synchrone)
	{
		// Images are placed in unscaled units because ImageObject.paint applies the scale itself,
		// so the device-pixel widths and offsets are divided by scale. Example at scale 1,
		// centered, box width 200, line width 120 and offset 30: 100 - 60 + 30 = 70.
		Iterator<AbstractPart> iterator = part_list.iterator();
		while (iterator.hasNext())
		{
			AbstractPart part = iterator.next();
			if (part instanceof ImagePart)
			{
				ImagePart image_part = (ImagePart)part;
				double line_width = 0;
				// A missing line width is only logged and counts as 0, so the part is aligned as
				// if its line were empty.
				if (line_width_table.get(image_part.getLineNumber()) == null)
					DebugConsole.println("Line width not defined : line number = " + image_part.getLineNumber() + ", image_part");
				else
					line_width = line_width_table.get(image_part.getLineNumber()).doubleValue();
				
				double left = 0.0;
				Align text_align = getTextAlign();
				if (text_align == Align.CENTER)
				{
					left = getWidth() / 2 + (- line_width / 2 + image_part.getXOffset()) / scale;
				}
				else if (text_align == Align.RIGHT)
				{
					left = getWidth() + (- line_width + image_part.getXOffset()) / scale;
				}
				else
					left = image_part.getXOffset() / scale;
				
				FontMetrics font_metrics = g2d.getFontMetrics();
				ImageObject image_object = image_part.getImageObject();
				
				double px = image_part.getDeltaX() + left;
				// Subtracting the image height puts the image's bottom on its line's baseline:
				// top, plus line number times font height times line-height, plus the ascent.
				double py =
						image_part.getDeltaY() - image_object.getHeight() +
						(top + image_part.getLineNumber() * font_metrics.getHeight() * line_height + font_metrics.getAscent()) / scale;
				image_object.setLocation(px, py);
				image_object.paint(g2d, scale, synchrone);
			}
		}
	}
	
	private final void printText(
			Graphics2D g2d, double top, Point[] deltas, Font default_font, double scale, double line_height)
	{
		// Called once per pass with that pass's deltas; each text part combines the element's
		// style with its own, and each delta draws one copy. Positions are in device pixels.
		// Example: box width 200, line width 120 and offset 30 give left 70 when centered and 110
		// when right-aligned.
		Iterator<AbstractPart> iterator = part_list.iterator();
		while (iterator.hasNext())
		{
			AbstractPart part = iterator.next();
			if (part instanceof TextPart)
			{
				TextPart text_part = (TextPart)part;
				Font font = deriveFont(default_font, -1.0, isBold() || text_part.isBold(), isItalic() || text_part.isItalic(), isUnderlined() || text_part.isUnderlined());
				g2d.setFont(font);
				Rectangle2D.Double rect = getScaledRectangle(scale);
				
				double line_width = 0;
				if (line_width_table.get(text_part.getLineNumber()) == null)
					DebugConsole.println("Line width not defined : line number = " + text_part.getLineNumber() + ", text_part = \"" + text_part.getText() + "\"");
				else
					line_width = line_width_table.get(text_part.getLineNumber()).doubleValue();
				
				double left = 0.0;
				Align text_align = getTextAlign();
				if (text_align == Align.CENTER)
					left = (rect.width - line_width) / 2 + text_part.getXOffset();
				else if (text_align == Align.RIGHT)
					left = rect.width - line_width + text_part.getXOffset();
				else
					left = text_part.getXOffset();
				
				FontMetrics font_metrics = g2d.getFontMetrics();
				
				String text = text_part.getText();
				double px = left;
				// Baseline of the part's line: line number times font height times line-height,
				// plus the ascent, below the centered top.
				double py = top + text_part.getLineNumber() * font_metrics.getHeight() * line_height + font_metrics.getAscent();
				
				for (int i = 0; i < deltas.length; i++)
					g2d.drawString(text, (float)px + deltas[i].x, (float)py + deltas[i].y);
			}
		}
	}
	
	private final void calculateLocations(Graphics2D g2d, double scale)
	{
		// Each part's x offset is the total width of the parts before it on its line. A line's
		// width is stored when the next line starts, and once more after the loop for the last
		// line. Text is measured with the derived font at the scaled size and images by width
		// times scale, so everything is in device pixels. Example at scale 2: a 20-pixel "ab"
		// followed by an image of width 10 gets offsets 0 and 20 and a line width of 40. With no
		// parts, only line -1 is stored, with width 0.
		line_width_table = new Hashtable<Integer,Double>();
		max_width = 0;
		double x = 0;
		int line_number = -1;
		Font font = g2d.getFont();
		Iterator<AbstractPart> iterator = part_list.iterator();
		while (iterator.hasNext())
		{
			AbstractPart part = iterator.next();
			if (part.getLineNumber() != line_number)
			{
				if (line_number != -1)
				{
					line_width_table.put(Integer.valueOf(line_number), Double.valueOf(x));
					if (x > max_width)
						max_width = x;
				}
				x = 0;
				line_number = part.getLineNumber();
			}
			
			part.setXOffset(x);
			
			if (part instanceof TextPart)
			{
				TextPart text_part = (TextPart)part;
				
				String text = text_part.getText();
				Font new_font = deriveFont(font, -1.0, isBold() || text_part.isBold(), isItalic() || text_part.isItalic(), isUnderlined() || text_part.isUnderlined());
				
				// Leaves the graphics font set to the last text part's derived font when the loop
				// ends.
				g2d.setFont(new_font);
				
				FontMetrics font_metrics = g2d.getFontMetrics();
				x += font_metrics.getStringBounds(text, g2d).getWidth();
			}
			else if (part instanceof ImagePart)
			{
				ImageObject image_object = ((ImagePart)part).getImageObject();
				x += image_object.getWidth() * scale;
			}
		}
		line_width_table.put(Integer.valueOf(line_number), Double.valueOf(x));
		if (x > max_width)
			max_width = x;
	}
	
	/**
	 * Walks the element content depth-first. b, i and u turn their style on for everything inside
	 * them, and style is only ever passed down. Returns the line reached, so a br inside a child
	 * element also moves the content that follows that element.
	 */
	private final int parseElement(org.jdom.Element element,
								   int line_number,
								   boolean bold, boolean italic, boolean underlined)
	{
		bold |= element.getName().equals("b");
		italic |= element.getName().equals("i");
		underlined |= element.getName().equals("u");
		
		List<Object> content = element.getContent();
		Iterator<Object> iterator = content.iterator();
		
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof org.jdom.Element)
			{
				org.jdom.Element child_element = (org.jdom.Element)object;
				
				// An image element becomes an ImagePart on the current line plus an InnerTextImage
				// child, and its content is not walked.
				if (child_element.getName().equals("image"))
				{
					images_count++;
					ImageObject image_object = new InnerTextImage(child_element, this);
					part_list.add(new ImagePart(image_object, line_number));
					childs_list.add(image_object);
				}
				else
				{
					// A br starts a new line for the content that follows it.
					if (child_element.getName().equals("br"))
					{
						line_number++;
						lines_count++;
					}
					
					line_number = parseElement(child_element, line_number, bold, italic, underlined);
				}
			}
			else if (object instanceof org.jdom.Text)
			{
				// Each text node becomes its own part, including whitespace-only nodes between
				// elements.
				String text = ((org.jdom.Text)object).getValue();
				part_list.add(new TextPart(text, bold, italic, underlined, line_number));
			}
		}
		return line_number;
	}
}
