package com.fenrotec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.text.html.HTMLDocument;

/**
 * Petite fenêtre d'attente : un titre et un message HTML, dans lequel
 * <code>&lt;span class="name"&gt;</code> met un nom en évidence.
 */
public final class MessageBox extends JWindow
{
	private final JLabel title_label=new JLabel();
	private final JEditorPane message_pane=new JEditorPane();

	public MessageBox(Frame owner)
	{
		super(owner);
		JPanel panel=new JPanel(new BorderLayout(0,5));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Config.BORDER_COLOR),BorderFactory.createEmptyBorder(8,12,8,12)));
		title_label.setFont(title_label.getFont().deriveFont(Font.BOLD));
		panel.add(title_label,BorderLayout.NORTH);
		message_pane.setContentType("text/html");
		message_pane.setEditable(false);
		message_pane.setOpaque(false);
		// La feuille de style du document lui est propre : la règle ne touche pas les autres pages HTML.
		((HTMLDocument)message_pane.getDocument()).getStyleSheet().addRule("span.name{font-weight:bold;color:#00008b}");
		panel.add(message_pane);
		panel.setBackground(Color.WHITE);
		setContentPane(panel);
	}

	public final void setMessage(String title,String html)
	{
		title_label.setText(title);
		message_pane.setText(html);
		pack();
		setLocationRelativeTo(getOwner());
	}
}
