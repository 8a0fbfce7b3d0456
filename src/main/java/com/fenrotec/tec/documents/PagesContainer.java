/*
 * A vertical stack of DocumentPage components inside a DocumentPane's scroll viewport. addPage
 * records the page and adds its component. doLayout replaces the BoxLayout pass and sets each
 * component's bounds directly: full viewport width, height from the page's aspect ratio, and a
 * 1-pixel gap between pages. The total height becomes the stored preferred size, which starts at
 * 0x0 and changes only when doLayout runs.
 */
package com.fenrotec.tec.documents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class PagesContainer extends JPanel
{
	//******************************************************************************************************************
	//***** FIELDS *****************************************************************************************************
	//******************************************************************************************************************

	private LinkedList<DocumentPage> page_list;
	private DocumentPane document_pane;
	private Dimension preferred_size;

	//******************************************************************************************************************
	//***** CONSTRUCTOR ************************************************************************************************
	//******************************************************************************************************************

	public PagesContainer(DocumentPane document_pane)
	{
		this.setBackground(Color.GRAY);
		this.document_pane = document_pane;
		page_list = new LinkedList<DocumentPage>();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		preferred_size = new Dimension(0, 0);
	}

	//******************************************************************************************************************
	//***** METHODS ****************************************************************************************************
	//******************************************************************************************************************

	///////////
	// MODEL /
	/////////

	public final void clear()
	{
		// Drops both the recorded pages and their components.
		page_list.clear();
		removeAll();
	}

	public final void addPage(DocumentPage page)
	{
		page_list.add(page);
		this.add(page.getComponent());
	}

	///////////
	// VIEW //
	/////////

	public final void doLayout()
	{
		int top = 0;
		int view_width = document_pane.getViewSize().width;
		for(DocumentPage page : page_list)
		{
			Component component = page.getComponent();
			// Example: view width 980 and a 612x792 page give a height of 980*792/612 = 1268.
			Dimension size = new Dimension(view_width, (int) (view_width*page.getHeight()/page.getWidth()));
			component.setSize(size);
			component.setLocation(0, top);
			// The extra pixel leaves a gap through which the gray background shows.
			top += size.height+1;
		}

		// Subtracting 1 removes the gap after the last page; with no pages, the height comes out
		// as -1.
		preferred_size = new Dimension(view_width, top-1);
	}

	///////////////
	// ACCESSOR /
	/////////////

	public final int getPageCount()
	{
		return page_list.size();
	}

	public final DocumentPage getPage(int index)
	{
		return page_list.get(index);
	}

	public final LinkedList<DocumentPage> getPagesList()
	{
		// Returns the live list itself, which PDFDocumentPane.init iterates.
		return page_list;
	}

	public final Dimension getPreferredSize()
	{
		return preferred_size;
	}
}
