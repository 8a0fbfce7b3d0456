package com.fenrotec.tec;

import com.fenrotec.common.player.JMediaPlayer;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.xml_presentation.IMediaPlayer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Media player used by the application to read audio and video tracks.
 */
public final class TECMediaPlayer extends JMediaPlayer implements IMediaPlayer
{
	//Interface
	/** Value of the alpha channel of the transparency ( 0: fully transparent; 1: opaque ) */
	protected static final float DISABLED_ALPHA=ConfigProperties.getFloat("tec.player.disabled.alpha",0.75f);
	
	/** Dimension of the player component when it is reduced. */
	private Dimension reduced_size;
	/** Location of the player component when it is reduced. */
	private Point reduced_location;
	/** Boolean that indicated if the player is enlarged or not */
	private boolean enlarged;
	/** Preferred dimension of the media player */
	private Dimension preferred_size;
	
	/**
	 * Until setReducedBounds is called, reducing keeps the preferred size at the origin.
	 */
	public TECMediaPlayer()
	{
		super();
		setDisabledAlpha(DISABLED_ALPHA);
		reduced_location=new Point(0,0);
		// Captured once, so enlarge always returns to this size.
		preferred_size=getPreferredSize();
		reduced_size=preferred_size;
	}
	
	/*---------------*
	 * INTERFACE API *
	 *---------------*/
	public final void setEnlarged(boolean enlarged){this.enlarged=enlarged;if(enlarged){enlarge();}else{reduce();}}
	/**
	 * Only the size changes; the location is left as it was.
	 */
	public final void enlarge(){setSize(preferred_size);revalidate();}
	
	/**
	 * Set the preferred position and dimension of the media player when it is reduced.
	 * 
	 * @param x new x location of the player
	 * @param y new y location of the player
	 * @param w new width of the player
	 * @param h new height of the player
	 */
	public final void setReducedBounds(int x,int y,int w,int h){reduced_location=new Point(x,y);reduced_size=new Dimension(w,h);}
	
	/**
	 * Reduce the media player if it is not enlarged
	 */
	public final void reduce()
	{
		// Keeps an explicitly enlarged player, such as one showing video, from shrinking.
		if(!enlarged)
		{
			setSize(reduced_size);
			setLocation(reduced_location);
			revalidate();
		}
	}
	
	/*------------------------*
	 * MOUSE LISTENER METHODS *
	 *------------------------*/
	
	/**
	 * Invoked when the mouse enters a component.
	 * 
	 * @param e the mouse event to signal entry to the corresponding component
	 */
    public final void mouseEntered(MouseEvent e)
    {
    	super.mouseEntered(e);
		// Hovering enlarges the player whatever the flag says.
		enlarge();
    }
	
	/**
	 * Invoked when the mouse exits a component.
	 *
	 * @param e the mouse event to signal exit from the corresponding component
	 */
    public final void mouseExited(MouseEvent e)
    {
    	super.mouseExited(e);
    	// Exit events whose point still lies inside the player are ignored.
    	if(!contains(e.getPoint()))
    		reduce();
    }
}
