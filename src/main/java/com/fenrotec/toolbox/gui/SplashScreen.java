package com.fenrotec.toolbox.gui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JWindow;

/**
 * Fenêtre de démarrage affichée au-dessus de sa fenêtre parente : une image éventuelle et un texte
 * de chargement. Elle reste affichée au moins delay millisecondes.
 */
public class SplashScreen extends JWindow
{
	protected JLayeredPane layered_pane;
	protected JLabel label;

	private final int delay;
	private boolean initialized=false;
	private long display_time;

	public SplashScreen(JFrame parent,ImageIcon image,Color text_color,int delay)
	{
		super(parent);
		this.delay=delay;
		layered_pane=new JLayeredPane();
		setContentPane(layered_pane);
		if(image!=null)
		{
			JLabel image_label=new JLabel(image);
			image_label.setBounds(0,0,image.getIconWidth(),image.getIconHeight());
			layered_pane.add(image_label,JLayeredPane.DEFAULT_LAYER);
			setSize(image.getIconWidth(),image.getIconHeight());
		}
		label=new JLabel(" ");
		label.setForeground(text_color);
		label.setBounds(10,getHeight()-30,Math.max(0,getWidth()-20),20);
		layered_pane.add(label,JLayeredPane.DRAG_LAYER);
	}

	/**
	 * Appelée une fois, avant le premier affichage : les sous-classes y construisent leur contenu.
	 */
	public void init()
	{
	}

	public final void setText(String text){label.setText(text);}

	/**
	 * Le masquage attend que l'affichage ait duré au moins delay millisecondes.
	 */
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			if(!initialized)
			{
				init();
				initialized=true;
			}
			setLocationRelativeTo(getOwner().isShowing()?getOwner():null);
			display_time=System.currentTimeMillis();
		}
		else if(isVisible())
		{
			long remaining=display_time+delay-System.currentTimeMillis();
			if(remaining>0)
				try{Thread.sleep(remaining);}catch(InterruptedException e){}
		}
		super.setVisible(visible);
	}
}
