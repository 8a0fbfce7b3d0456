package com.fenrotec.tec;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.gui.SplashScreen;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Splash screen of the application.
 */
public class TECSplashScreen extends SplashScreen
{
	private CreditsPane credits_pane;
	
	private boolean first_display=true;
	
	/**
	 * Construct the splash screen by calling the constructor of the SplashScreen (parent class).
	 * 
	 * @param parent parent component of the splash screen
	 */
	public TECSplashScreen(JFrame parent){super(parent,null,ConfigProperties.getColor("tec.splash-screen.text.color"),ConfigProperties.getInt("tec.splash-screen.delay"));}
	
	/**
	 * Create and add a credits pane to the layered pane of the splash-screen.
	 */
	public void init()
	{
		//SHOW A ANIMATED CREDITS MESSAGE
		credits_pane=new CreditsPane(true);
		credits_pane.setLocation(0,0);
		// The credits pane goes on layer 1 of the layered pane.
		layered_pane.add(credits_pane,Integer.valueOf(1));
		
		//ADJUST THE SIZE OF THE SPLASH SCREEN
		Dimension size=credits_pane.getPreferredSize();
		// The splash screen takes the credits pane's preferred size.
		setSize(size);
		
		//ADJUST THE PLACES WHERE THE LABELS ARE DRAWN
		int margin=10,label_height=label.getPreferredSize().height;
		//Move the label at the right height in the image
		label.setBounds(margin,size.height-label_height-margin/2,size.width-2*margin,label_height);
	}
	
	//------------//
	// ACCESSORS //
	//----------//
	
	/**
	 * Called when the visibility of the splash screen must be updated.
	 * 
	 * @param visible new visibility value
	 */
	public final void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Later calls to show do not restart the animation.
		if(visible&&first_display)
		{
			//Start the credits animation on first display only
			credits_pane.animate();
			first_display=false;
		}
	}
}
