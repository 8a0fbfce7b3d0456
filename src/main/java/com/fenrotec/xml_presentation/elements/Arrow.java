/*
 * Builds the arrow's outline by scaling the inherited line end points and passing them to
 * ArrowDrawing, with a head size that grows with the element's size.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.ArrowDrawing;

import java.awt.Shape;

public final class Arrow extends Line {

	protected Arrow() {
		super();
	}

	public Arrow(org.jdom.Element jdom_element, SlideObjectParent parent) {
		super(jdom_element, parent);
	}
	/**
	 * Donne la forme de la flèche suivant sa taille et son angle
	 */
	public Shape getShape(double scale) {
		double x1 = this.getX1()*scale;
		double y1 = this.getY1()*scale;
		double x2 = this.getX2()*scale;
		double y2 = this.getY2()*scale;
		double size = this.getSize();
		// A negative size falls back to 1, so the head size becomes 8 units times scale.
		if (size < 0) {
			size = 1.0;
		}
		return ArrowDrawing.buildDukeArrow(x1, y1, x2, y2, size*8*scale);
	}
}
