/*
 * A bordered panel with an optional title label on top and a scroll pane in the center, which
 * shows whatever component setComponent installs. Subclasses supply the content and override
 * getPreferredSize(w, h) and close. DocumentContainer calls getPreferredSize(w, h) to size the
 * pane and close to release it when the pane is replaced. getViewSize reports the viewport size,
 * which PagesContainer takes as the width for every page.
 */
package com.fenrotec.tec.documents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DocumentPane extends JPanel
{
	//******************************************************************************************************************
	//***** FIELDS *****************************************************************************************************
	//******************************************************************************************************************

	private JLabel title_label = new JLabel();

	private JScrollPane scroll_pane;

	private Component component;

	//******************************************************************************************************************
	//***** CONSTRUCTOR ************************************************************************************************
	//******************************************************************************************************************

	public DocumentPane(String title)
	{
		// The title label sits in the NORTH slot and the scroll pane in CENTER.
		super(new BorderLayout());

		title_label.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, Color.DARK_GRAY),
				BorderFactory.createEmptyBorder(0, 20, 0, 20)));
		title_label.setBackground(Color.CYAN);
		title_label.setFont(new Font("Serif", Font.PLAIN, 18));
		this.add(title_label, BorderLayout.NORTH);

		// setTitle touches only title_label, so it is safe to call before scroll_pane is created.
		setTitle(title);

		scroll_pane = new JScrollPane();
		// Each scroll-arrow step moves the view 30 pixels.
		scroll_pane.getVerticalScrollBar().setUnitIncrement(30);
		this.add(scroll_pane, BorderLayout.CENTER);

		this.setPreferredSize(new Dimension(-1, -1));
		this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.DARK_GRAY));
	}

	//******************************************************************************************************************
	//***** METHODS ****************************************************************************************************
	//******************************************************************************************************************

	/////////
	// MAIN /
	///////

	public Dimension getPreferredSize(int w, int h)
	{
		// Returns (-1, -1) until content is set. Otherwise it returns the scroll pane's preferred
		// size plus this panel's insets; with the 1-pixel matte border, 500x300 becomes 502x302.
		if(component == null)
			return new Dimension(-1, -1);

		Dimension size = scroll_pane.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(size.width+insets.left+insets.right, size.height+insets.top+insets.bottom);
	}

	/**
	 * Does nothing here; DocumentContainer.setComponent calls it just before removing the pane.
	 */
	public void close()
	{
	}

	final public void setTitle(String title)
	{
		// A null title shows empty text and hides the label, so getTitle then returns "".
		title_label.setText(title == null ? "" : title);
		title_label.setVisible(title != null);
	}

	final public String getTitle()
	{
		return title_label.getText();
	}

	public final void setVerticalScrollBarPolicy(int policy)
	{
		scroll_pane.setVerticalScrollBarPolicy(policy);
	}

	public final void setComponent(Component component)
	{
		// getPreferredSize tests this field to tell whether content has been set.
		this.component = component;
		scroll_pane.setViewportView(component);
	}

	public final Dimension getViewSize()
	{
		// Returns (-1, -1) while scroll_pane has not been created.
		if(scroll_pane == null)
			return new Dimension(-1, -1);

		return scroll_pane.getViewport().getSize();
	}
}
