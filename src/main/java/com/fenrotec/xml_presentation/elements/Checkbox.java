/*
 * Shows a text element with a form checkbox drawn to its left. The checked state is kept in a
 * boolean attribute, and a FormCheckbox component is registered with the element. getX moves the
 * text right by CHECKBOX_SIZE, so the highlight and the painted box subtract that amount again to
 * find the box's left edge. paint places the component, draws the text through the superclass and
 * then draws the box itself.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.xml_presentation.FormCheckbox;
import com.fenrotec.xml_presentation.PresentationConfig;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public final class Checkbox extends Text {

	private static final double CHECKBOX_SIZE = 18;
	private FormCheckbox checkbox;

	protected Checkbox() {
		super();
	}

	public Checkbox(org.jdom.Element jdom_element, SlideObjectParent parent) {
		super(jdom_element, parent);
		this.buildBooleanAttribute("checked");
		this.checkbox = new FormCheckbox(this);
		this.registerComponent(this.checkbox);
	}

	@Override
	public final void setParent(Parent parent) {
		super.setParent(parent);
		this.registerComponent(this.checkbox);
	}
	
	@Override
	public final double getX() {
		return super.getX() + CHECKBOX_SIZE;
	}

	@Override
	public final Checkbox clone(SlideObjectParent parent) {
		// The clone gets its own FormCheckbox bound to itself instead of sharing this element's
		// component.
		Checkbox clone = (Checkbox) super.clone(parent);
		clone.checkbox = new FormCheckbox(clone);
		clone.registerComponent(clone.checkbox);
		return clone;
	}
	
	public final boolean isChecked() {
		return this.getBooleanAttribute("checked").getValue();
	}

	public final void setChecked(boolean checked) {
		this.getBooleanAttribute("checked").setValue(checked);
	}
	
	@Override
	public final Shape getHighlightShape(double scale) {
		double x = (this.getX()-CHECKBOX_SIZE)*scale;
		double y = this.getY()*scale;
		double w = (this.getWidth()+CHECKBOX_SIZE)*scale;
		double h = this.getHeight()*scale;
		double rotation = this.getRotation();
		Rectangle2D shape = new Rectangle2D.Double(x, y, w, h);
		AffineTransform transform = new AffineTransform();
		transform.setToRotation(-rotation*Math.PI/180, x+w/2, y+h/2);
		return new Path2D.Double(shape, transform);
	}
	
	@Override
	public final void paint(Graphics2D g2d, double scale, boolean synchrone) {
		int x = this.round((this.getX()-CHECKBOX_SIZE)*scale);
		int y = this.round((this.getY()+1)*scale);
		// The component is moved only during non-synchronous painting, and only when its position
		// differs from the computed one.
		if (!synchrone && this.checkbox != null && (this.checkbox.getX() != x || this.checkbox.getY() != y)) {
			this.checkbox.setLocation(x,  y);
			this.checkbox.setScale(scale);
		}
		super.paint(g2d, scale, synchrone);
		// The drawn box size comes from CHECKBOX_PREFERRED_SIZE, not from CHECKBOX_SIZE.
		int w = (int) Math.round(PresentationConfig.CHECKBOX_PREFERRED_SIZE.width*scale);
		int h = (int) Math.round(PresentationConfig.CHECKBOX_PREFERRED_SIZE.height*scale);
		// The fill follows the component's selected state, not the "checked" attribute. The inner
		// square is inset by the scaled margin on each side.
		if (this.checkbox.isSelected()) {
			g2d.setColor(PresentationConfig.CHECKBOX_SELECTED_BACKGROUND_COLOR);
			g2d.fillRect(x, y, w, h);
			g2d.setColor(PresentationConfig.CHECKBOX_SELECTED_SQUARE_BACKGROUND_COLOR);
			int margin = (int) (PresentationConfig.CHECKBOX_SELECTED_SQUARE_MARGIN*scale);
			g2d.fillRect(x+margin, y+margin, w-2*margin+1, h-2*margin+1);
		}
		g2d.setColor(PresentationConfig.CHECKBOX_BORDER_COLOR);
		g2d.drawRect(x, y, w, h);
	}
	
	
	
}
