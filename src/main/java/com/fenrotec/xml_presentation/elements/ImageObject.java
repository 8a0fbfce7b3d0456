package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.ColorUtils;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.ImageWrapper;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.xml_presentation.LinkButton;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.XMLPresentationDocument;
import com.fenrotec.xml_presentation.attributes.DoubleAttribute;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

/**
 * The ImageObject class represents an Image SlideObject.
 */
public class ImageObject extends Rect implements ImageObserver {
  protected ImageWrapper image_wrapper;
  
  protected ImageWrapper over_image_wrapper;
  protected Color over_color;
  
  protected LinkButton button;
  
  /**
   * Set only when init() completes; guards the one-time sizing and link setup.
   */
  private boolean initialized;

  private String link;

  /**
   * Simple constructor for ImageObject.
   */
  protected ImageObject() {
  }

  /**
   * Constructor for ImageObject class. Members defined: image_wrapper (ImageWrapper)
   *
   * @param element JDOM element
   * @param parent SlideObjectParent
   * @see Rect#Rect(org.jdom.Element, SlideObjectParent)
   */
  public ImageObject(org.jdom.Element element, SlideObjectParent parent) {
    this(element, parent, true);
  }

  /**
   * Constructor for ImageObject class. Members defined: image_wrapper (ImageWrapper)
   *
   * @param element JDOM element
   * @param parent SlideObjectParent
   * @param image_wrapper image wrapped by the ImageObject
   * @see Rect#Rect(org.jdom.Element, SlideObjectParent)
   */
  public ImageObject(org.jdom.Element element, SlideObjectParent parent, ImageWrapper image_wrapper) {
    // false skips loading from the filename attribute; the given wrapper is used instead.
    this(element, parent, false);
    setImageWrapper(image_wrapper);
  }

  /**
   * Constructor for ImageObject class. Members defined: image_wrapper (ImageWrapper)
   *
   * @param element JDOM element
   * @param parent SlideObjectParent
   * @param load_filename if true, loads a Resource through the filename attribute
   */
  public ImageObject(org.jdom.Element element, SlideObjectParent parent, boolean load_filename) {
    super(element, parent);

    initialized = false;

    buildStringAttribute("filename");
    buildStringAttribute("link");
    buildStringAttribute("tooltip");

    if (load_filename) {
      // Needs a Document ancestor, which super has already set through setParent. The filename is
      // read from the JDOM element, not from the attribute object.
      String path = getDocument().getPath();
      String filename = element.getAttributeValue("filename");

      setImageWrapper(new ImageWrapper(FileLoader.getResource(Resource.buildPath(new String[]{path, filename})).getURL()));
    }
  }

  /**
   * @return the value of the link attribute of this image
   */
  public String getLink() {
    return getStringAttribute("link").getValue();
  }

  /**
   * Initialisizes the ImageObject. Here, we control the size of the image to paint and set variables
   * related to the ImageObject.<br/>
   * You must call this method before use of the ImageObject.
   *
   * @see #checkInitialisation()
   */
  public synchronized void init() {
    // Synchronized and guarded by initialized, so sizing and button registration run once.
    // initialized is set last, so if anything throws, the next call retries. Requires image_wrapper.
    if (initialized) return;
      DoubleAttribute width_attribute = getDoubleAttribute("width");
      DoubleAttribute height_attribute = getDoubleAttribute("height");

      double width = getWidth();
      double height = getHeight();

      // Example: a 200x100 image with only height 50 gets width 200 * 50 / 100 = 100. When both
      // sizes are defined, getWidth and getHeight are kept.
      if (!width_attribute.isDefined() && height_attribute.isDefined()) {
        // -------------------------------------------------------
        // only height is defined, width keeps the image ratio
        // -------------------------------------------------------
        width = image_wrapper.getImageWidth() * height / image_wrapper.getImageHeight();
      } else if (width_attribute.isDefined() && !height_attribute.isDefined()) {
        // -------------------------------------------------------
        // only width is defined, height keeps the image ratio
        // -------------------------------------------------------
        height = image_wrapper.getImageHeight() * width / image_wrapper.getImageWidth();
      } else if (!width_attribute.isDefined() && !height_attribute.isDefined()) {
        // -------------------------------------------------------
        // neither is defined, the image size is used
        // -------------------------------------------------------
        width = image_wrapper.getImageWidth();
        height = image_wrapper.getImageHeight();
      }
    
    // With a link, a LinkButton is registered on the slide, and a copy of the image colorized with
    // the document's "middle-color" variable is drawn on hover. Needs a Slide ancestor.
    link = getLink();
    if (link != null) {
      Document document = getDocument();
      Slide slide = getSlide();
      XMLPresentationDocument xml_document = document.getXMLDocument();
      over_color = ColorUtils.parseColor(document.getVariable("middle-color"));

      button = new LinkButton(xml_document, this, link);
      slide.registerComponent(button);
      over_image_wrapper = image_wrapper.colorize(over_color);
    }
    
    setSize(width, height);

    initialized = true;
  }

  /**
   * If the infoflags indicate that the image has been fully loaded by Toolkit, the area of the
   * SlidePane covered by this image is repainted.
   *
   * @param image image
   * @param infoflags the infoflags passed from
   *          {@link java.awt.Toolkit#imageUpdate (java.awt.Image, int, int, int, int, int)}
   *          Toolkit's imageUpdate.
   * @param x x
   * @param y y
   * @param w w
   * @param h h
   * @return false once the image is fully loaded (no further updates needed), true otherwise
   */
  public final boolean imageUpdate(Image image, int infoflags, int x, int y, int w, int h) {
    // Returning false tells the image producer that no more updates are needed; partial loads
    // return true to keep receiving them.
    if ( (infoflags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) {//REALLY finished to download !!!
      SlidePane slide_pane = getSlidePane();
      
      if (slide_pane != null) {
        double scale = slide_pane.getScale();
        Rectangle2D.Double bounds = getRealBounds(scale);
        // The repaint area is padded 2 pixels on each side and rounded outward. Example: x 10.4
        // and width 20.2 give x 8 and width 25.
        slide_pane.repaint(floor(bounds.x) - 2, floor(bounds.y) - 2, ceil(bounds.width) + 4, ceil(bounds.height) + 4);
      } else {
        DebugConsole.println("imageUpdate :: SlidePane is null", 1);
      }
      
      return false;
    }
    return true;
  }

  public final String getPreview() {
    String filename = getFilename();
    String preview = "";

    if (filename != null) {
      // Keeps the last 20 characters: a 25-character name becomes "..." plus its last 20. A null
      // filename gives "".
      if (filename.length() > 20) {
        preview = "..." + filename.substring(filename.length() - 20);
      } else {
        preview = filename;
      }
    }

    return preview;
  }

  /**
   * Sets the image wrapped by this ImageObject.
   *
   * @param image_wrapper an ImageWrapper
   * @see ImageObject#image_wrapper
   * @see ImageWrapper
   */
  public final void setImageWrapper(ImageWrapper image_wrapper) {
    this.image_wrapper = image_wrapper;
  }

  /**
   * @return the value of the tooltip attribute of this image
   */
  public final String getTooltip() {
    return getStringAttribute("tooltip").getValue();
  }

  public final String getFilename() {
    return getStringAttribute("filename").getValue();
  }
  
  public final boolean isMouseDown() {
    if (button != null) {
      return button.isMouseDown();
    }
    return false;
  }
  public final boolean isMouseOver() {
    if (button != null) {
      PointerInfo pointer = MouseInfo.getPointerInfo();
      Point mouse = pointer.getLocation();
      Point location = button.getLocationOnScreen();
      Dimension dimension = button.getSize();
      
      // Half-open test in screen coordinates: the right and bottom edges count as outside.
      return (mouse.x >= location.x && mouse.x < location.x + dimension.width && mouse.y >= location.y && mouse.y < location.y + dimension.height);
    }
    return false;
  }
  
  public final void checkInitialisation() {
    if (!initialized) {
      init();
    }
  }
  
  @Override
  public String toString() {
    return getDomElementName() + " [" + getPreview() + "]";
  }

  @Override
  public ImageObject clone(SlideObjectParent parent) {
    // The wrapper, hover image and LinkButton are shared with the original. initialized is not
    // copied, so the clone's first paint runs init() again, which resizes it and, with a link,
    // builds and registers another button.
    ImageObject clone = (ImageObject) super.clone(parent);
    clone.image_wrapper = image_wrapper;
    clone.link = link;
    clone.over_image_wrapper = over_image_wrapper;
    clone.over_color = over_color;
    clone.button = button;
    return clone;
  }

  /** @see SlideObject#paint(Graphics2D, double, boolean) */
  @Override
  public void paint(Graphics2D g2d, double scale, boolean synchrone) {
    // Must run first: init sets the size that getRealBounds and getScaledRectangle use.
    checkInitialisation();
    
    Rectangle2D.Double bounds = getRealBounds(scale);
    Rectangle2D.Double rect = getScaledRectangle(scale);
    
    Rectangle clip = g2d.getClip().getBounds();
        
    // Skips drawing when the image lies outside the clip or no image is set.
    if (clip.intersects(bounds) && image_wrapper != null) {
      AffineTransform old_transform = g2d.getTransform();
      Composite old_composite = g2d.getComposite();
      
      // Synchronous painting passes no observer, so imageUpdate is not called back for this draw.
      ImageObserver image_observer = (!synchrone ? this : null);
      //
      // Mise en place de la transparence
      //
      double alpha = getAlpha();
      // -1 means no alpha set. Otherwise SRC_OVER blends at that opacity;
      // AlphaComposite.getInstance throws IllegalArgumentException outside 0..1.
      if (alpha != -1) g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));

      //
      // Mise en place de l'origine (position de l'image)
      //
      g2d.translate(round(rect.x), round(rect.y));

      //
      // Rotation éventuelle de l'image
      //
      double rotation = getRotation();
      if (rotation != 0) {
        // Degrees are converted to radians and negated, and the image turns about its centre:
        // rotation 90 gives -π/2, which turns the image counter-clockwise on screen in Java2D's
        // y-down space.
        g2d.rotate((- rotation * Math.PI) / 180, rect.width / 2.0, rect.height / 2.0);
      }
      
      if (button != null) {
        // The button covers the scaled rectangle without the rotation.
        button.setBounds(round(rect.x), round(rect.y), round(rect.width), round(rect.height));

        boolean mouse_over = isMouseOver();
        ImageWrapper wrapper = mouse_over ? over_image_wrapper : image_wrapper;
        wrapper.drawImage(g2d, 0, 0
          , round(rect.width)
          , round(rect.height)
          , image_observer, true, !mouse_over);
        
        // red cross at the top right corner when the linked files are missing
        if (!button.linkedFilesExist()) {
          g2d.setColor(Color.RED);
          // With s = 6 the cross sits just outside the top right corner, from x = width to width +
          // 6 and y = -6 to 0, in the translated space.
          int s = 6;
          double l_x = rect.width;
          double l_y = -s;
          g2d.draw(new Line2D.Double(l_x, l_y, l_x + s, l_y + s));
          g2d.draw(new Line2D.Double(l_x, l_y + s, l_x + s, l_y));
        }
      } else {
        image_wrapper.drawImage(g2d, 0, 0
          , round(rect.width)
          , round(rect.height)
          , image_observer, true, true);
      }
      //
      // Restauration de l'origine et de la transparence
      //
      g2d.setComposite(old_composite);
      // Restoring the transform undoes the translate and rotate, which would otherwise carry over
      // to later drawing on the shared Graphics2D.
      g2d.setTransform(old_transform);

    }
  }
}
