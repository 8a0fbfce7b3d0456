/*
 * STAND-IN (stubs/) : remplace le lecteur multimédia du fabricant, moteur de rendu et périphérique
 * qui ne sont pas reconstruits ici. Il ne décode rien : il affiche le libellé, le fichier et l'état
 * (lecture, pause, arrêt) de la piste, avec un bouton pour chacun, et un panneau vidéo qui montre
 * la piste en cours.
 */
package com.fenrotec.common.player;

import com.fenrotec.toolbox.Resource;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JMediaPlayer extends JPanel implements MouseListener, ActionListener
{
	private final JLabel track_label=new JLabel();
	private final JLabel video_pane=new JLabel("",SwingConstants.CENTER);
	private final JButton play_button=new JButton("Lecture"),pause_button=new JButton("Pause"),stop_button=new JButton("Arrêt");
	private String kind,label,state;
	private Resource track;
	private float disabled_alpha=1f;
	private boolean mouse_over;

	public JMediaPlayer()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		track_label.setBorder(BorderFactory.createEmptyBorder(2,4,2,4));
		add(track_label);
		JPanel button_panel=new JPanel(new GridLayout(1,3));
		for(JButton button:new JButton[]{play_button,pause_button,stop_button})
		{
			button.setMargin(new java.awt.Insets(0,0,0,0));
			button.addActionListener(this);
			button_panel.add(button);
		}
		add(button_panel,BorderLayout.SOUTH);
		video_pane.setOpaque(true);
		video_pane.setForeground(Color.WHITE);
		video_pane.setPreferredSize(new Dimension(640,480));
		setPreferredSize(new Dimension(320,90));
		setOpaque(false);
		addMouseListener(this);
		removeTrack();
	}

	public final void setDisabledAlpha(float disabled_alpha){this.disabled_alpha=disabled_alpha;}

	public final void setVideoTrack(Resource resource,String label){setTrack("Vidéo",resource,label);}
	public final void setAudioTrack(Resource resource,String label){setTrack("Audio",resource,label);}

	private final void setTrack(String kind,Resource resource,String label)
	{
		this.kind=kind;
		this.track=resource;
		this.label=label;
		setState("arrêt");
	}

	public final void removeTrack(){setTrack(null,null,null);}

	public final void play(){if(track!=null)setState("lecture");}
	public final void pause(){if(track!=null)setState("pause");}
	public final void stop(){setState("arrêt");}

	/**
	 * Rien n'est à charger : la piste est prête aussitôt.
	 */
	public final void waitUntilIsReady(){}

	public final Component getVideoPane(){return video_pane;}

	private final void setState(String state)
	{
		this.state=state;
		String text=track==null?"Aucune piste":kind+" : "+label+"<br>"+track.getFilename()+" – "+state;
		track_label.setText("<html>"+text+"</html>");
		video_pane.setText("<html><center>"+text+"</center></html>");
		repaint();
	}

	public final void actionPerformed(ActionEvent e)
	{
		Object source=e.getSource();
		if(source==play_button)play();
		else if(source==pause_button)pause();
		else stop();
	}

	public void mouseEntered(MouseEvent e){mouse_over=true;repaint();}
	public void mouseExited(MouseEvent e){mouse_over=contains(e.getPoint());repaint();}
	public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}

	/**
	 * Hors survol, le lecteur est dessiné avec la transparence disabled_alpha.
	 */
	public void paint(Graphics g)
	{
		Graphics2D g2d=(Graphics2D)g.create();
		if(!mouse_over)
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,disabled_alpha));
		// Non opaque pour Swing, qui repeint alors ce qui est dessous : le fond est rempli ici.
		g2d.setColor(getBackground());
		g2d.fillRect(0,0,getWidth(),getHeight());
		super.paint(g2d);
		g2d.dispose();
	}
}
