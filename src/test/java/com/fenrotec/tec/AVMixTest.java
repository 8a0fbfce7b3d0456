/*
 * Drives a running application through the Gui helper to test the link to the other program. The
 * test opens document 2, moves to its second slide, clicks the "Studio de mixage" text and accepts
 * the confirmation. It then checks that the other program was started with the data folder as its
 * argument and that the main window closed. The other program's run is detected through the log
 * file it leaves in the data folder.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.SlideToggleButton;
import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.Text;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The link that starts the other program.
 */
public class AVMixTest
{
	@Test
	public void confirmedLinkStartsTheOtherProgramWithTheDataFolderAndCloses() throws Exception
	{
		// The launcher ends with System.exit: this JVM runs the tests, so the exit is refused.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission permission){}
			// Every other permission check passes, so only exit calls are refused, and the
			// launcher's exit throws instead of ending the JVM that runs the tests.
			public void checkExit(int status){throw new SecurityException("exit "+status);}
		});
		try
		{
			Gui.configure();
			// spaces in the data folder's path, as under a program files folder, stay in one argument
			File data=new File(Gui.newDataFolder(),"dossier des données");
			TECApplication application=Gui.start(data);
			Gui.open(application,2);
			Gui.click(Gui.all(application.getMainPane(),SlideToggleButton.class).get(1));
			Gui.waitFor("links slide",()->((SlidePane)application.getMainPane().getPrintableContent()).getSlide().getLabel().equals("Liens"));
			SlidePane slide_pane=(SlidePane)application.getMainPane().getPrintableContent();
			for(SlideObject child:slide_pane.getSlide().getChildren())
				if(child instanceof Text&&((Text)child).getPreview().equals("Studio de mixage"))
					Gui.click(slide_pane,(Text)child);
			Gui.waitFor("confirmation",()->!Gui.all(JOptionPane.class,p->p.getMessage().toString().startsWith("Le programme va quitter")).isEmpty());
			// The first button says yes.
			Gui.click(Gui.all(Gui.all(JOptionPane.class,p->true).get(0),JButton.class).get(0));

			File log=new File(data,"avmix-studio.log");
			// The log file appearing shows the other program ran. The short pause gives it time to
			// finish writing before the whole content is compared.
			Gui.waitFor("the other program",log::exists);
			Gui.waitFor("closed",()->!application.isDisplayable());
			Thread.sleep(200);
			// The expected line holds the data folder's full path, spaces included. This shows the
			// path reached the other program as a single argument.
			assertEquals("lancé avec "+data.getPath()+"\n",new String(Files.readAllBytes(log.toPath()),StandardCharsets.UTF_8));
			assertFalse(application.isDisplayable());
		}
		finally
		{
			// Removing the security manager in finally restores normal exit handling for later
			// tests, even when an assertion fails.
			System.setSecurityManager(null);
		}
	}
}
