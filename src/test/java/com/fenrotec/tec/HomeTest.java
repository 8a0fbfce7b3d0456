/*
 * Three tests check the home page and how menu loading copes with files it cannot find, each on a
 * fresh temporary data folder after Gui.configure has loaded the settings. Each test builds the
 * application through Gui, makes its checks, then closes it. Menu buttons and dialogs are found by
 * scanning the showing windows for their type and text, not through references kept by the
 * application.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrotec.common.dialogs.AboutDialog;
import com.fenrotec.common.dialogs.ConditionsDialog;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.FileLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The home page, the menu file that is missing and the document of the menu that is missing.
 */
public class HomeTest
{
	@Test
	public void homeShowsTheLogoTheMovingDotAndBothDialogs() throws Exception
	{
		Gui.configure();
		TECApplication application=Gui.start(Gui.newDataFolder());

		BufferedImage logo=ImageIO.read(FileLoader.getURL(ConfigProperties.getString("tec.home.image.filename")));
		// The home panel is taken as the third ancestor of the "A propos..." button, so this
		// depends on how the home page nests its containers.
		Component home=Gui.button("A propos...").getParent().getParent().getParent();
		Point centre=home.getLocationOnScreen();
		// Moves the point to the panel's middle: a 1000x800 panel at screen (50,0) gives
		// (550,400).
		centre.translate(home.getWidth()/2,home.getHeight()/2);
		// Holds only if the logo is drawn centred and unscaled, so that its middle pixel lands on
		// the panel's middle.
		assertEquals(new Color(logo.getRGB(logo.getWidth()/2,logo.getHeight()/2)),Gui.ROBOT.getPixelColor(centre.x,centre.y));

		// Gui.moves compares two captures of the left menu taken 300 ms apart.
		assertTrue("the dot moves",Gui.moves(application));

		Gui.click(Gui.button("Conditions d'utilisation"));
		Gui.waitFor("conditions",()->!Gui.all(ConditionsDialog.class,d->true).isEmpty());
		Gui.click(Gui.waitButton("Fermer"));
		Gui.waitFor("conditions closed",()->Gui.all(ConditionsDialog.class,d->true).isEmpty());
		Gui.click(Gui.button("A propos..."));
		Gui.waitFor("about",()->!Gui.all(AboutDialog.class,d->true).isEmpty());
		// Opening the About dialog must not bring back the conditions dialog closed just before.
		assertTrue(Gui.all(ConditionsDialog.class,d->true).isEmpty());
		Gui.click(Gui.waitButton("Fermer"));
		Gui.waitFor("about closed",()->Gui.all(AboutDialog.class,d->true).isEmpty());
		Gui.close(application);
	}

	@Test
	public void missingMenuFileSaysTheDocumentsAreNotSpecified() throws Exception
	{
		// The override is written to a temporary properties file loaded after config.properties,
		// so only the menu file name changes.
		Gui.configure("tec.document.menu.filename=absent.xml");
		// Gui.show only answers "J'accepte", so the error message is answered here before show
		// waits for the build to end.
		Gui.Start start=new Gui.Start(Gui.newDataFolder());
		Gui.waitFor("error message",()->!Gui.all(JOptionPane.class,p->"Les documents ne sont pas spécifiés".equals(p.getMessage())).isEmpty());
		Gui.click(Gui.waitButton("OK"));
		TECApplication application=Gui.show(start);
		// Gui.menu lists the home button first, so a size of 1 means no document button was made.
		assertEquals(1,Gui.menu(application).size());
		Gui.close(application);
	}

	@Test
	public void menuGoesOnPastADocumentThatFailsToLoad() throws Exception
	{
		// the first item names a document that is nowhere: no error, and the next item has its button
		Gui.configure("tec.document.menu.filename=menu-incomplet.xml");
		TECApplication application=Gui.start(Gui.newDataFolder());
		// The home button plus the button of the item that loads.
		assertEquals(2,Gui.menu(application).size());
		Gui.close(application);
	}
}
