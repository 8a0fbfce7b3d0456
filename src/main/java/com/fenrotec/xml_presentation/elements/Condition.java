package com.fenrotec.xml_presentation.elements;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Condition extends Group {

	/**
	 * Children are held here but are exposed only while "value" is true.
	 */
	private LinkedList<SlideObject> childs_list;
	
	protected Condition() {
		super();
	}

	public Condition(org.jdom.Element jdom_element, SlideObjectParent parent) {
		super(jdom_element, parent);
		this.childs_list = new LinkedList<SlideObject>();
		this.buildBooleanAttribute("value");
	}
	
	public final List<Element> getChildren() {
		if (this.testCondition()) {
			// A copy is returned so callers cannot change the internal list.
			return new LinkedList<Element>(this.childs_list);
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
		Condition clone = (Condition) super.clone(parent);
		// The clone starts with an empty list instead of sharing the original's.
		clone.childs_list = new LinkedList<SlideObject>();
		// The loop runs over a snapshot, so it is unaffected if cloning a child changes this list.
		LinkedList<SlideObject> tmp_list = new LinkedList<SlideObject>(this.childs_list);
		Iterator<SlideObject> iterator = tmp_list.iterator();
		while(iterator.hasNext()) {
			iterator.next().clone(clone);
		}
		return clone;
	}
	
	@Override
	public final void paint(Graphics2D g2d, double scale, boolean synchrone) {
		// When the value is false nothing in the group is painted.
		if (this.testCondition()) {
			super.paint(g2d, scale, synchrone);
		}
	}
	
}
