/*
 * A gray panel with no layout manager that hosts one DocumentPane at a time below two toolbar
 * buttons, "return" and "print". setComponent swaps the hosted pane: it closes and removes the old
 * one, then resize centers the new one in the area under a 70-pixel control strip, using the size
 * the pane asks for through getPreferredSize(width, height). The return button runs
 * application.closeOpenedFile on a new thread, with run() as the thread body. The print button
 * calls application.print directly. getPrintableContent exposes the pane only when it implements
 * PrintableContent.
 */
package com.fenrotec.tec.documents;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.tec.DocumentToolbar;
import com.fenrotec.tec.TECApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 *Contient un document chargé, avec ses actions
 *@see DocumentPane
 */
public final class DocumentContainer extends JPanel implements ActionListener, Runnable
{
	//******************************************************************************************************************
	//***** FIELDS *****************************************************************************************************
	//******************************************************************************************************************

	private TECApplication application;

	private DocumentPane document_pane;

	private AbstractButton close_button;
	private AbstractButton print_button;

	//******************************************************************************************************************
	//***** CONSTRUCTOR ************************************************************************************************
	//******************************************************************************************************************

	public DocumentContainer(TECApplication application)
	{
		// With a null layout, the buttons and the pane keep only the bounds set by initLocations
		// and resize, and nothing moves them when the panel is resized.
		this.setLayout(null);
		this.setBackground(Color.GRAY);
		this.application = application;

		close_button = DocumentToolbar.createButton("return");
		close_button.addActionListener(this);
		this.add(close_button);

		print_button = DocumentToolbar.createButton("print");
		print_button.addActionListener(this);
		this.add(print_button);

		// initLocations places print_button after close_button's current width, so the buttons
		// must already have a size here for them not to overlap.
		initLocations();
	}

	//******************************************************************************************************************
	//***** METHODS ****************************************************************************************************
	//******************************************************************************************************************

	///////////////
	// ACTIONS ///
	/////////////

	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if(source == close_button)
		{
			// closeOpenedFile runs on its own named thread, so the event handler returns at once.
			Thread thread = new Thread(this);
			thread.setName(getClass().getName()+": close document");
			thread.start();
		}
		else if(source == print_button)
		{
			// The button stays disabled while application.print() runs in this same call, and is
			// enabled again when it returns.
			print_button.setEnabled(false);
			application.print();
			print_button.setEnabled(true);
		}
	}

	public final void run()
	{
		application.closeOpenedFile();
	}

	////////////////
	// COMPONENT //
	//////////////

	public final void initLocations()
	{
		// Example: with margin 10, close_button goes to (10, 10 + BUTTON_PADDING) and print_button
		// to (10 + close width, same y).
		int margin = 10;
		int x = margin;
		int y = margin+DocumentToolbar.BUTTON_PADDING;
		close_button.setLocation(x, y);
		x += close_button.getWidth();
		print_button.setLocation(x, y);
	}

	public final void setComponent(DocumentPane document_pane)
	{
		// The previous pane is closed before it is removed, so subclasses can release what they
		// hold; ImagesDocumentPane, for one, destroys its image wrappers. Passing null empties the
		// view without adding anything.
		if(this.document_pane != null)
		{
			this.document_pane.close();
			this.remove(this.document_pane);
		}

		this.document_pane = document_pane;

		if(document_pane != null)
		{
			this.add(document_pane);
			resize();
		}
		// Also after emptying the view, so the removed pane's image goes.
		repaint();
	}

	public final PrintableContent getPrintableContent()
	{
		// Returns null when no pane is hosted or when the pane is a plain DocumentPane that does
		// not implement PrintableContent.
		if(document_pane != null && document_pane instanceof PrintableContent)
			return (PrintableContent) document_pane;
		else
			return null;
	}

	///////////
	// VIEW //
	/////////

	public final void resize()
	{
		// Requires a hosted pane, and setComponent calls this only after setting one. Example: a
		// 1200x800 container gives h = 730; an ImagesDocumentPane asks for 1000x710, so x =
		// (1200-1000)/2 = 100 and y = 70 + (730-710)/2 = 80.
		int width = getWidth();
		int height = getHeight();
		final int control_height = 70;
		int h = height - control_height;
		Dimension size = document_pane.getPreferredSize(width, h);
		document_pane.setSize(size);
		int x = (width - size.width)/2;
		int y = control_height+(h - size.height)/2;
		document_pane.setLocation(x, y);
		repaint();
	}
}
