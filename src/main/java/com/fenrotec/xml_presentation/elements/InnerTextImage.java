package com.fenrotec.xml_presentation.elements;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

/**
 * An InnerTextImage object is an image object inside a Text object.
 *
 * @see ImageObject
 */
public class InnerTextImage extends ImageObject {
  protected InnerTextImage() {
  }

  /**
   * Constructor for InnerTextImage class.
   *
   * @param element JDOM Element corresponding to this XMLPresentation Object
   * @param parent SlideObjectParent (Text in this case)
   */
  public InnerTextImage(org.jdom.Element element, Text parent) {
    super(element, parent, true);
  }

  /**
   * The inherited shape is taken relative to the parent Text. It is translated by the parent's
   * scaled position and rotated about the parent's scaled centre, with degrees negated as in
   * ImageObject.paint.
   */
  public final Shape getHighlightShape(double scale) {
    Shape s = super.getHighlightShape(scale);
    
    Text parent = getParent();
    // place the shape at the parent's position and rotation
    AffineTransform at = new AffineTransform();
    at.translate(parent.getX() * scale, parent.getY() * scale);
    at.rotate(- parent.getRotation() * Math.PI / 180, parent.getWidth() * scale / 2.0, parent.getHeight() * scale / 2.0);

    return new Path2D.Double(s, at);
  }
  /**
   * Throws ClassCastException if the parent is not a Text.
   */
  public final Text getParent() {
    return (Text) super.getParent();
  }
}
