/*
 * Tests cover the start of the program: Launcher with no arguments, the splash screen naming each
 * document while the build runs, the main window's final bounds, and the conditions of use, whose
 * acceptance leaves a marker file in the data folder. Tests that watch windows during the build
 * create a Gui.Start themselves and finish with Gui.show.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The start of the program: Launcher, splash screen, main window and the conditions of use.
 */
public class StartTest
{
	@Test
	public void launcherWithoutDataFolderSaysSoAndBuildsNothing() throws Exception
	{
		PrintStream out=System.out;
		ByteArrayOutputStream output=new ByteArrayOutputStream();
		// Standard output is caught in UTF-8 so the accented message can be matched, and the
		// finally block puts it back even if main throws.
		System.setOut(new PrintStream(output,true,"UTF-8"));
		try{Launcher.main(new String[0]);}
		finally{System.setOut(out);}
		assertTrue(output.toString("UTF-8").contains("Paramètre absent"));
		// No window at all is left showing.
		assertTrue(Gui.all(Window.class,w->true).isEmpty());
	}

	@Test
	public void splashNamesEachDocumentThenTheMainWindowFillsTheScreen() throws Exception
	{
		Gui.configure();
		Gui.Start start=new Gui.Start(Gui.newDataFolder());
		Gui.waitFor("splash screen",()->!Gui.all(TECSplashScreen.class,w->true).isEmpty());
		TECSplashScreen splash=Gui.all(TECSplashScreen.class,w->true).get(0);
		assertEquals(1,Gui.all(splash,CreditsPane.class).size());
		List<String> texts=new CopyOnWriteArrayList<String>();
		// Every text set on the splash labels is recorded; the list copes with texts added from
		// threads other than the test thread.
		for(JLabel label:Gui.all(splash.getLayeredPane(),JLabel.class))
			label.addPropertyChangeListener("text",e->texts.add(String.valueOf(e.getNewValue())));

		TECApplication application=Gui.show(start);
		for(String document:new String[]{"decouverte.xml","activites.xml","annexe.xml","commun.xml"})
			assertTrue(texts.toString(),texts.contains("Chargement du document « "+document+" » ..."));
		assertFalse(splash.isShowing());
		// The main window must match the screen's usable bounds.
		assertEquals(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds(),application.getBounds());
		Gui.close(application);
	}

	@Test
	public void acceptedConditionsAreNotAskedAgain() throws Exception
	{
		Gui.configure();
		File data=Gui.newDataFolder();
		Gui.Start start=new Gui.Start(data);
		Gui.waitButton("J'accepte");
		TECApplication application=Gui.show(start);
		// Acceptance leaves ".first-run~" plus the application's hex id in the data folder.
		assertTrue(new File(data,".first-run~"+application.getHexUniqueId()).exists());
		Gui.close(application);

		// A second start on the same data folder: throughout the build, the conditions button must
		// never show.
		start=new Gui.Start(data);
		while(start.thread.isAlive())
		{
			assertNull(Gui.button("J'accepte"));
			Thread.sleep(50);
		}
		Gui.close(Gui.show(start));
	}

	@Test
	public void refusingTheConditionsClosesTheProgram() throws Exception
	{
		Gui.configure();
		File data=Gui.newDataFolder();
		Gui.Start start=new Gui.Start(data);
		Gui.click(Gui.waitButton("Quitter le logiciel"));
		// Waits up to 20 s for the build thread to end after the refusal.
		start.thread.join(20000);
		assertFalse(start.application.get().isDisplayable());
		// The application was built but is no longer displayable, and no marker file was written.
		assertFalse(new File(data,".first-run~"+start.application.get().getHexUniqueId()).exists());
	}
}
