/*
 * Holds the ordered slides of a presentation and builds their Swing view: a pane holding a
 * SlidePaneContainer and a row of toggle buttons in one ButtonGroup, one button per slide. Slides
 * are created from the element's slide children, and each joins through addChild, which lists it,
 * adds its button and attaches its tree node; removeChild undoes those steps. The current slide
 * lives in the SlidePaneContainer, and the current-slide, cursor, selection and printing methods
 * delegate to it. Once parsing ends, the first slide, if any, is selected.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.ColorUtils;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.SlidePaneContainer;
import com.fenrotec.xml_presentation.SlideToggleButton;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public final class Sequence extends Element implements Parent
{
	private LinkedList<Slide> slide_list;
	
	private JPanel presentation_pane = new JPanel(new BorderLayout());
	private SlidePaneContainer slide_pane_container;
	private JPanel	button_panel;
	private ButtonGroup button_group;
	
	@SuppressWarnings("unchecked")
	public Sequence(final org.jdom.Element jdom_element, final Document document)
	{
		super(jdom_element, document);
		
		/*
		 * GUI initialization
		 */
		presentation_pane.setBackground(ColorUtils.parseColor(document.getVariable("light-color")));
		
		button_panel = new JPanel();
		button_panel.setOpaque(false);
		button_panel.setLayout(new BoxLayout(button_panel, BoxLayout.X_AXIS));
		button_panel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// Leading glue. The trailing glue is added below, and addChild inserts each button
		// just before it, which keeps the buttons centred.
		button_panel.add(Box.createHorizontalGlue());

		// The container also tracks which slide is current; the current-slide methods below read
		// and set it there.
		slide_pane_container = new SlidePaneContainer(this, button_panel);
		
		presentation_pane.add(slide_pane_container);
		
		button_group = new ButtonGroup();
		
		// The trailing glue goes in before any slide is parsed, so the getComponentCount() - 1
		// index used by addChild always lands just before it.
		button_panel.add(Box.createHorizontalGlue());
		
		/*
		 * Elements instanciation
		 */
		slide_list = new LinkedList<Slide>();
		org.jdom.Element slide_element;
		for (Iterator pages_iter = jdom_element.getChildren("slide").iterator(); pages_iter.hasNext(); )
		{
			slide_element = (org.jdom.Element)pages_iter.next();
			// The new Slide is not kept here; slide_list is filled only through addChild.
			new Slide(slide_element, this);
		}
		
		/*
		 * Select first slide
		 */
		if(slide_list.size() > 0)
		{
			// Slide.select runs this sequence's select(false) and then makes the slide current;
			// with no slides, nothing is made current.
			slide_list.get(0).select(false);
		}
	}
	
	public final boolean addChild(final Element child)
	{
		// A slide already in the list is refused, so it cannot get a second button or tree node.
		if(child instanceof Slide && !slide_list.contains(child))
		{
			final Slide slide = (Slide)child;
			slide_list.add(slide);
			final SlideToggleButton button = new SlideToggleButton(slide);
			button_group.add(button);
			// With two buttons present, the panel holds glue, b0, b1, glue (count 4), so the third
			// button goes in at index 3, before the trailing glue.
			button_panel.add(button, button_panel.getComponentCount() - 1);
			node.add(child.getTreeNode());
			return true;
		}
		return false;
	}
	
	public final boolean removeChild(final Element child)
	{
		if(child instanceof Slide)
		{
			final Slide slide = (Slide)child;
			// The buttons follow the leading glue in slide order, so the slide at index i has its
			// button at i + 1.
			final AbstractButton button = (AbstractButton)button_panel.getComponent(slide_list.indexOf(slide) + 1);
			// The index is read before slide_list.remove, which would shift later slides down.
			button_group.remove(button);
			button_panel.remove(button);
			slide_list.remove(slide);
			node.remove(child.getTreeNode());
		}
		return false;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public final List<Slide> getChildren()
	{
		return slide_list;
	}

	public final String toString()
	{
		return getDomElementName() + " (" + slide_list.size() + ")";
	}
	
	public final void init()
	{
		DebugConsole.println("Sequence.init()");
		for (Iterator iterator = slide_list.iterator(); iterator.hasNext(); )
		{
			((Slide)iterator.next()).init();
		}
	}
	
	public final Point getCursorLocationOnSlide()
	{
		return slide_pane_container.getCursorLocationOnSlide();
	}
	
	public final boolean isSlideSelected(final Slide slide)
	{
		// Identity comparison against the container's current slide.
		return slide_pane_container.getSlide() == slide;
	}
	
	public final void setCurrentSlide(final Slide slide)
	{
		slide_pane_container.setSlide(slide);
	}
	
	public final Slide getCurrentSlide()
	{
		return slide_pane_container.getSlide();
	}
	
	public final void select(final boolean notify_insertion_manager)
	{
		DebugConsole.println("Sequence.select()");
		// The document is selected first, and then keyboard focus is requested for the slide view.
		getDocument().select(notify_insertion_manager);
		slide_pane_container.requestFocusInWindow();
	}
	
	public final JPanel getPresentationPane()
	{
		return presentation_pane;
	}

	public final PrintableContent getPrintableContent()
	{
		return slide_pane_container.getCurrentSlidePane();
	}
}
