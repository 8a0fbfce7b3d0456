/*
 * Tests follow links placed on slides of the third menu document, index 2 after home. slide starts
 * the application, stores it in the field that each test closes at its end, and shows one slide.
 * element finds a link object by its text or tooltip, open clicks it and waits for a DocumentPane
 * to show, and back leaves the document view and waits for the slide. Known file kinds open in the
 * document view, unknown or missing files leave the slide showing, and media go to the
 * application's player.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrotec.tec.documents.DocumentContainer;
import com.fenrotec.tec.documents.DocumentPane;
import com.fenrotec.tec.documents.HTMLDocumentPane;
import com.fenrotec.tec.documents.ImagesDocumentPane;
import com.fenrotec.tec.documents.PDFDocumentPane;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.SlideToggleButton;
import com.fenrotec.xml_presentation.elements.ImageObject;
import com.fenrotec.xml_presentation.elements.Rect;
import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.Text;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Opening the files that slides link, and coming back to the slide.
 */
public class LinksTest
{
	/**
	 * Set by slide; JUnit makes a new instance for each test, so no test sees another's
	 * application.
	 */
	private TECApplication application;

	/**
	 * Index 1 waits for the slide labelled "Liens", any other index for "Médias"; only those two
	 * are handled.
	 */
	private SlidePane slide(int index) throws Exception
	{
		Gui.configure();
		application=Gui.start(Gui.newDataFolder());
		Gui.open(application,2);
		Gui.click(Gui.all(application.getMainPane(),SlideToggleButton.class).get(index));
		// Waiting on the label, not only on a showing pane, makes sure the chosen slide has
		// replaced the first one.
		Gui.waitFor("slide "+index,()->((SlidePane)application.getMainPane().getPrintableContent()).getSlide().getLabel().equals(index==1?"Liens":"Médias"));
		Gui.idle();
		return (SlidePane)application.getMainPane().getPrintableContent();
	}

	/**
	 * The slide object whose text or tooltip is that text.
	 */
	private static Rect element(SlidePane slide_pane,String text)
	{
		// A Text matches by its preview, an ImageObject by its tooltip, and the first match in
		// child order wins.
		for(SlideObject child:slide_pane.getSlide().getChildren())
			if(child instanceof Text&&text.equals(((Text)child).getPreview())||child instanceof ImageObject&&text.equals(((ImageObject)child).getTooltip()))
				return (Rect)child;
		// Fails the test with the text that was looked for.
		throw new AssertionError("no "+text);
	}

	/**
	 * Clicks the link and returns the pane the document view then shows.
	 */
	private DocumentPane open(SlidePane slide_pane,Rect link) throws Exception
	{
		Gui.click(slide_pane,link);
		Gui.waitFor("document view",()->!Gui.all(DocumentPane.class,p->true).isEmpty());
		Gui.idle();
		// The first DocumentPane in tree order across all showing windows.
		return Gui.all(DocumentPane.class,p->true).get(0);
	}

	private void back(SlidePane slide_pane) throws Exception
	{
		// The container's first child is clicked as the control that returns to the slide.
		DocumentContainer container=Gui.all(DocumentContainer.class,c->true).get(0);
		Gui.click(container.getComponent(0));
		// Both parts are needed: the slide must show again and the document view must be gone.
		Gui.waitFor("back to the slide",()->slide_pane.isShowing()&&!container.isShowing());
		Gui.idle();
	}

	@Test
	public void htmlImagesAndPdfOpenInTheDocumentViewAndReturnGoesBack() throws Exception
	{
		SlidePane slide_pane=slide(1);
		DocumentPane pane=open(slide_pane,element(slide_pane,"Page d'information"));
		assertTrue(pane instanceof HTMLDocumentPane);
		assertEquals("Page d'information",pane.getTitle());
		assertTrue(Gui.all(pane,JEditorPane.class).get(0).getText().contains("Chaque instrument"));
		back(slide_pane);
		assertSame(slide_pane,application.getMainPane().getPrintableContent());

		pane=open(slide_pane,element(slide_pane,"Une image"));
		// The page counts tell the one-image link, the two-image link and the two-page PDF apart.
		assertEquals(1,((ImagesDocumentPane)pane).getPageCount());
		back(slide_pane);
		pane=open(slide_pane,element(slide_pane,"Deux images"));
		assertEquals(2,((ImagesDocumentPane)pane).getPageCount());
		back(slide_pane);
		pane=open(slide_pane,element(slide_pane,"Document PDF"));
		assertEquals(2,((PDFDocumentPane)pane).getPageCount());
		back(slide_pane);
		Gui.close(application);
	}

	@Test
	public void unknownAndMissingFilesOpenNothing() throws Exception
	{
		SlidePane slide_pane=slide(1);
		Gui.click(slide_pane,element(slide_pane,"Format inconnu"));
		Gui.waitFor("message",()->!Gui.all(JOptionPane.class,p->"La ressource « inconnu.xyz » n'est pas reconnue.".equals(p.getMessage())).isEmpty());
		Gui.click(Gui.waitButton("OK"));

		Rect missing=element(slide_pane,"Fichier absent");
		Rectangle2D box=missing.getScaledRectangle(slide_pane.getScale());
		// Samples the screen 3 px right of the box's right edge and 3 px above its top; a box with
		// maxX 400 and y 300 on a pane at (0,50) is read at (403,347).
		Color cross=Gui.ROBOT.getPixelColor(slide_pane.getLocationOnScreen().x+(int)box.getMaxX()+3,slide_pane.getLocationOnScreen().y+(int)box.getY()-3);
		// The mark beside a missing file is checked as mostly red, allowing for antialiasing.
		assertTrue(cross.toString(),cross.getRed()>200&&cross.getGreen()<80&&cross.getBlue()<80);
		Gui.click(slide_pane,missing);
		// Nothing should appear, so a fixed pause replaces waitFor before checking that no
		// document view opened.
		Thread.sleep(500);
		assertTrue(Gui.all(DocumentPane.class,p->true).isEmpty());
		assertTrue(slide_pane.isShowing());
		Gui.close(application);
	}

	@Test
	public void videoShowsInTheEnlargedPlayerAndAudioPlaysInIt() throws Exception
	{
		SlidePane slide_pane=slide(2);
		TECMediaPlayer player=application.getPlayer();
		DocumentPane pane=open(slide_pane,element(slide_pane,"Voir la vidéo"));
		// The player's video pane must be found inside the document pane's own component tree.
		assertSame(player.getVideoPane(),Gui.all(pane,java.awt.Component.class).stream().filter(c->c==player.getVideoPane()).findFirst().orElse(null));
		// Enlarged means exactly the player's preferred size.
		assertEquals(player.getPreferredSize(),player.getSize());
		assertFalse(Gui.all(player,JLabel.class,l->l.getText().contains("video.avi – lecture")).isEmpty());
		back(slide_pane);
		// Back on the slide the player is docked again, narrower than its preferred width.
		assertTrue(player.getWidth()<player.getPreferredSize().width);

		Gui.click(slide_pane,element(slide_pane,"Écouter le son"));
		// Audio plays in the docked player with no document view, so the slide stays showing.
		Gui.waitFor("audio playing",()->!Gui.all(player,JLabel.class,l->l.getText().contains("son.wav – lecture")).isEmpty());
		assertTrue(slide_pane.isShowing());
		Gui.close(application);
	}
}
