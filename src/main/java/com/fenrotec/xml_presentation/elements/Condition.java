package com.fenrotec.xml_presentation.elements;

import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

public class Condition extends Group {

	protected Condition() {
		super();
	}

	public Condition(org.jdom.Element jdom_element, SlideObjectParent parent) {
		super(jdom_element, parent);
		this.buildBooleanAttribute("value");
	}
	
	/**
	 * The group's children are exposed only while "value" is true.
	 */
	public final List<Element> getChildren() {
		if (this.testCondition()) {
			// Group returns a copy, so callers cannot change the internal list.
			return super.getChildren();
		} else {
			return new LinkedList<Element>();
		}
	}
	
	private final boolean testCondition() {
		return this.getValue();
	}

	public final boolean getValue() {
		return this.getBooleanAttribute("value").getValue();
	}

	@Override
	public final Condition clone(SlideObjectParent parent) {
		// Group.clone has already cloned the children into the clone.
		return (Condition) super.clone(parent);
	}
	
	@Override
	public final void paint(Graphics2D g2d, double scale, boolean synchrone) {
		// When the value is false nothing in the group is painted.
		if (this.testCondition()) {
			super.paint(g2d, scale, synchrone);
		}
	}
	
}
