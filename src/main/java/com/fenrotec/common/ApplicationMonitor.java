package com.fenrotec.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Fenêtre de contrôle de l'application : un menu « Fichier » finissant par « Quitter », et des
 * lignes libellées.
 */
public class ApplicationMonitor extends JFrame
{
	private final JMenu file_menu=new JMenu("Fichier");
	private final JPanel lines_panel=new JPanel();

	public ApplicationMonitor(final Application application,String title)
	{
		super(title);

		JMenuItem quit_menu_item=new JMenuItem("Quitter");
		quit_menu_item.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){application.close();}});
		file_menu.add(quit_menu_item);
		JMenuBar menu_bar=new JMenuBar();
		menu_bar.add(file_menu);
		setJMenuBar(menu_bar);

		lines_panel.setLayout(new BoxLayout(lines_panel,BoxLayout.Y_AXIS));
		lines_panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		setContentPane(lines_panel);
		// Au-dessus de l'application, même en plein écran.
		setAlwaysOnTop(true);
	}

	/**
	 * Mise à sa taille, la fenêtre se place en haut à droite de l'écran.
	 */
	public void pack()
	{
		super.pack();
		Rectangle bounds=GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setLocation(bounds.x+bounds.width-getWidth(),bounds.y);
	}

	public final JMenu getFileMenu(){return file_menu;}

	public final void addLine(String label,Component component)
	{
		JPanel line=new JPanel(new BorderLayout(10,0));
		line.add(new JLabel(label),BorderLayout.WEST);
		line.add(component);
		lines_panel.add(line);
	}
}
