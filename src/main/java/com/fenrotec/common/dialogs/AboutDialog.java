/*
 * Builds a modal dialog with an HTML description label above a scrollable page loaded through
 * FileLoader, and a right-aligned button row. Its close button only hides the dialog, and
 * subclasses reach the button row and the close button through protected fields.
 */
package com.fenrotec.common.dialogs;

import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Boîte de dialogue modale : une description au-dessus d'une page HTML.
 */
public class AboutDialog extends JDialog implements ActionListener
{
	/**
	 * Protected so that subclasses can add buttons beside the close button or relabel it.
	 */
	protected final JPanel button_panel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
	protected final JButton close_button=new JButton("Fermer");

	public AboutDialog(Frame owner,String title,String description,String filename)
	{
		super(owner,title,true);

		JLabel description_label=new JLabel("<html>"+description+"</html>");
		description_label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		add(description_label,BorderLayout.NORTH);

		JEditorPane text_pane=new JEditorPane();
		text_pane.setEditable(false);
		// Une page introuvable est signalée et le texte reste vide.
		try{text_pane.setPage(FileLoader.getURL(filename));}
		catch(IOException e){LogManager.global.warning(e.getClass().getName()+": "+e.getMessage()+" ("+filename+")");}
		JScrollPane scroll_pane=new JScrollPane(text_pane);
		scroll_pane.setPreferredSize(new Dimension(560,360));
		// With no constraint, the scroll pane takes the center of the BorderLayout, between the
		// description and the buttons.
		add(scroll_pane);

		close_button.addActionListener(this);
		button_panel.add(close_button);
		add(button_panel,BorderLayout.SOUTH);

		// Packing first gives setLocationRelativeTo the final size to centre on the owner.
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only hides the dialog, so the same instance can be shown again without being rebuilt.
		setVisible(false);
	}
}
