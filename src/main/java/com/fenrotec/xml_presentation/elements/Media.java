/*
 * Shows a media link as a small icon button on a slide, picking its icon from the type attribute
 * (document, edu-document, score, audio, video). The constructor reads the type and installs the
 * matching image, and init forces the fixed button size from configuration. paint moves the button
 * component to the scaled rectangle and draws a rounded background for the idle, hover or pressed
 * state. It then centres the icon inside it and overlays a red cross when the button's linked
 * files are missing.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.ColorUtils;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.ImageWrapper;
import com.fenrotec.xml_presentation.EditorParams;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

public class Media extends ImageObject
{
	private static final int WIDTH	= ConfigProperties.getInt("presentation.media.button.width", 26);
	private static final int HEIGHT = ConfigProperties.getInt("presentation.media.button.height", 30);
	private static final Color BORDER_COLOR = ConfigProperties.getColor("presentation.media.button.border.color", Color.BLACK);
	private static final Color DISABLED_BACKGROUND_COLOR = ConfigProperties.getColor("presentation.media.button.disabled.background.color", Color.WHITE);
	private static final float DISABLED_BACKGROUND_ALPHA = ConfigProperties.getFloat("presentation.media.button.disabled.background.alpha", (float)0.3);
	/**
	 * Keeps the RGB of the configured disabled colour, with alpha scaled to 0-255 and truncated:
	 * the default 0.3 gives (int)76.5 = 76.
	 */
	private static final Color DISABLED_BACKGROUND = new Color(DISABLED_BACKGROUND_COLOR.getRed(), DISABLED_BACKGROUND_COLOR.getGreen(), DISABLED_BACKGROUND_COLOR.getBlue(), (int)(255 * DISABLED_BACKGROUND_ALPHA));

	private static final String IMAGE_PATH = "tec/images/presentation/common/";
	private static final ImageWrapper AUDIO_IMAGE_WRAPPER = new ImageWrapper(FileLoader.getURL(IMAGE_PATH + "ear.png"));
	private static final ImageWrapper VIDEO_IMAGE_WRAPPER = new ImageWrapper(FileLoader.getURL(IMAGE_PATH + "eye.png"));
	private static final ImageWrapper DOCUMENT_IMAGE_WRAPPER = new ImageWrapper(FileLoader.getURL(IMAGE_PATH + "infos.png"));
	private static final ImageWrapper EDUCATIONAL_DOCUMENT_IMAGE_WRAPPER = new ImageWrapper(FileLoader.getURL(IMAGE_PATH + "school.png"));
	private static final ImageWrapper SCORE_IMAGE_WRAPPER = new ImageWrapper(FileLoader.getURL(IMAGE_PATH + "score.png"));

	protected Media(){;}

	public Media(org.jdom.Element jdom_element, SlideObjectParent parent)
	{
		super(jdom_element, parent, false);

		// The type attribute must be built before getImageWrapper runs, since it reads the type
		// through getType.
		buildStringAttribute("type");

		//init
		setImageWrapper(getImageWrapper());
	}

	/**
	 * Returns null for a missing or unrecognised type value.
	 */
	private final ImageWrapper getImageWrapper()
	{
		String type = getType();
		if (type == null) return null;
		else if (type.equals("document")) return DOCUMENT_IMAGE_WRAPPER;
		else if (type.equals("edu-document")) return EDUCATIONAL_DOCUMENT_IMAGE_WRAPPER;
		else if (type.equals("score")) return SCORE_IMAGE_WRAPPER;
		else if (type.equals("audio")) return AUDIO_IMAGE_WRAPPER;
		else if (type.equals("video")) return VIDEO_IMAGE_WRAPPER;
		return null;
	}

	public String toString()
	{
		return getDomElementName() + " [" + EditorParams.getLabel(getType()) + ":" + getPreview() + "]";
	}

	public final String getLink()
	{
		return getFilename();
	}

	public final String getType(){return getStringAttribute("type").getValue();}

	public final Color getShadowColor()
	{
		return ColorUtils.parseColor(getDocument().getVariable("light-color"));
	}

	public final void init()
	{
		super.init();
		// Overrides any width and height attributes with the configured button size, so every
		// media button has the same unscaled dimensions (26 by 30 by default).
		setSize(WIDTH, HEIGHT);
	}

	public final void paint(Graphics2D g2d, double scale, boolean synchrone)
	{
		checkInitialisation();

		Rectangle2D.Double bounds = getRealBounds(scale);
		Rectangle2D.Double rect = getScaledRectangle(scale);

		Rectangle clip = g2d.getClip().getBounds();

		// Drawing is skipped when the enclosing bounds miss the clip, or when there is no icon or
		// button.
		if (clip.intersects(bounds) && image_wrapper != null && button != null)
		{
			// With synchrone set, no observer is passed; otherwise this object is handed over as
			// the ImageObserver.
			ImageObserver image_observer = synchrone ? null: this;

			//repositionnement du bouton
			button.setBounds(round(rect.x), round(rect.y), round(rect.width), round(rect.height));

			//dessin du fond
			ImageWrapper wrapper = null;
			int offset = 0;
			boolean mouse_down = isMouseDown();
			boolean mouse_over = isMouseOver();
			Color shadow_color = getShadowColor();
			// The corner arc scales with the view: 10 at scale 1, 15 at scale 1.5.
			int arc = (int)(10 * scale);
			// Pressed while still over the button: the shadow outline stays at the origin, while
			// the white face and hover outline move one unit down and right. Offset 1 shifts the
			// icon and the cross the same way, giving a pushed look.
			if (mouse_down && mouse_over)
			{
				g2d.setColor(shadow_color);
				g2d.drawRoundRect(round(rect.x), round(rect.y), round(rect.width - 2), round(rect.height - 2), arc, arc);
				g2d.setColor(Color.WHITE);
				g2d.fillRoundRect(round(rect.x + 1), round(rect.y + 1), round(rect.width - 2), round(rect.height - 2), arc, arc);
				g2d.setColor(over_color);
				g2d.drawRoundRect(round(rect.x + 1), round(rect.y + 1), round(rect.width - 2), round(rect.height - 2), arc, arc);
				wrapper = over_image_wrapper;
				offset = 1;
			}
			else if (mouse_over)
			{
				// Hover without press: the shadow outline is drawn one unit down and right, and
				// the face covers it at the origin, so the button appears raised.
				g2d.setColor(shadow_color);
				g2d.drawRoundRect(round(rect.x + 1), round(rect.y + 1), round(rect.width - 2), round(rect.height - 2), arc, arc);
				g2d.setColor(Color.WHITE);
				g2d.fillRoundRect(round(rect.x), round(rect.y), round(rect.width - 2), round(rect.height - 2), arc, arc);
				g2d.setColor(over_color);
				g2d.drawRoundRect(round(rect.x), round(rect.y), round(rect.width - 2), round(rect.height - 2), arc, arc);
				wrapper = over_image_wrapper;
			}
			else
			{
				// Idle state: translucent background and configured border, with the normal icon.
				g2d.setColor(DISABLED_BACKGROUND);
				g2d.fillRoundRect(round(rect.x), round(rect.y), round(rect.width - 2), round(rect.height - 2), arc, arc);
				g2d.setColor(BORDER_COLOR);
				g2d.drawRoundRect(round(rect.x), round(rect.y), round(rect.width - 2), round(rect.height - 2), arc, arc);
				wrapper = image_wrapper;
			}

			//dessin de l'image
			int image_width = round(scale * image_wrapper.getImageWidth() / 2);
			int image_height = round(scale * image_wrapper.getImageHeight() / 2);
			// The icon is drawn at half its natural size times the scale and centred in the button
			// less one unit. For example, a 32-wide image at scale 1 is 16 wide, and in a 26-wide
			// button it starts (26 - 1 - 16) / 2 = 4.5 units in before rounding.
			int image_x = round(rect.x + offset + (rect.width - 1 - image_width) / 2);
			int image_y = round(rect.y + offset + (rect.height - 1 - image_height) / 2);

			wrapper.drawImage(g2d, image_x, image_y, image_width, image_height, image_observer, true, !mouse_over);
			//dessin de la croix rouge si le bouton possède des fichiers liés inexistants
			if (!button.linkedFilesExist())
			{
				g2d.setColor(Color.RED);
				// The cross runs corner to corner, 2 units in from the top-left and 5 in from the
				// right and bottom, and follows the pressed offset.
				g2d.drawLine(round(rect.x + offset + 2), round(rect.y + offset + 2), round(rect.x + offset + rect.width - 5), round(rect.y + offset + rect.height - 5));
				g2d.drawLine(round(rect.x + offset + 2), round(rect.y + offset + rect.height - 5), round(rect.x + offset + rect.width - 5), round(rect.y + offset + 2));
			}
		}
	}
}
