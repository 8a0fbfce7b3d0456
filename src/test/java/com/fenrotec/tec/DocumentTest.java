/*
 * Runs the application on fresh data folders through the Gui helper. The tests check the menu of
 * documents, that opening a document shows its first slide, and each way of changing slide. Each
 * test starts its own application and closes it at the end, so no state carries over between
 * tests.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.SlideToggleButton;
import com.fenrotec.xml_presentation.elements.Sequence;
import com.fenrotec.xml_presentation.elements.Slide;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import javax.swing.Box;

import org.junit.Test;

/**
 * The menu of documents, showing a document and changing slides.
 */
public class DocumentTest
{
	@Test
	public void menuHasOneButtonPerDocumentWithASequenceAndTheUserCopyWins() throws Exception
	{
		Gui.configure();
		File data=Gui.newDataFolder();
		// Reads the bundled annexe document whole: with the \A delimiter the scanner returns the
		// entire stream as a single token.
		String annexe=new Scanner(FileLoader.getStream("tec/annexe.xml"),"UTF-8").useDelimiter("\\A").next();
		new File(data,"tec").mkdirs();
		// The copy written to the data folder has its "Note" label changed to "Copie", so the test
		// can tell which of the two versions gets opened.
		Files.write(new File(data,"tec/annexe.xml").toPath(),annexe.replace("label=\"Note\"","label=\"Copie\"").getBytes(StandardCharsets.UTF_8));
		TECApplication application=Gui.start(data);

		List<DocumentToggleButton> menu=Gui.menu(application);
		assertEquals(4,menu.size());
		// The component at index 3 in the buttons' container must be a Box filler of
		// MainPane.SEPARATOR_SIZE.
		Component separator=menu.get(0).getParent().getComponent(3);
		assertTrue(separator instanceof Box.Filler);
		assertEquals(MainPane.SEPARATOR_SIZE,separator.getSize());
		// background-color="$light-color" of the shared document, and "#e0ecf8"
		Gui.ROBOT.mouseMove(600,600);
		Gui.idle();
		assertEquals(new Color(0xe6eef7),Gui.ROBOT.getPixelColor(menu.get(1).getLocationOnScreen().x+20,menu.get(1).getLocationOnScreen().y+5));
		assertEquals(new Color(0xe0ecf8),Gui.ROBOT.getPixelColor(menu.get(2).getLocationOnScreen().x+20,menu.get(2).getLocationOnScreen().y+5));

		// Opening document 3 must show the "Copie" label, which proves the data folder's copy is
		// read in place of the bundled file.
		SlidePane slide_pane=Gui.open(application,3);
		assertEquals("Copie",slide_pane.getSlide().getLabel());
		Gui.close(application);
	}

	@Test
	public void documentShowsItsSlideAndTabsUntilHomeIsClicked() throws Exception
	{
		Gui.configure();
		TECApplication application=Gui.start(Gui.newDataFolder());
		SlidePane slide_pane=Gui.open(application,1);
		Sequence sequence=slide_pane.getSlide().getSequence();
		assertSame(sequence.getChildren().get(0),slide_pane.getSlide());
		// The slide pane keeps a 4:3 shape: width×3 and height×4 may differ by at most 4.
		assertEquals(slide_pane.getWidth()*3,slide_pane.getHeight()*4,4);
		assertEquals(3,Gui.all(application.getMainPane(),SlideToggleButton.class).size());

		Gui.click(Gui.menu(application).get(0));
		// Clicking the first menu button leaves no printable content and hides the slide pane.
		assertNull(application.getMainPane().getPrintableContent());
		assertTrue(!slide_pane.isShowing());
		Gui.close(application);
	}

	@Test
	public void tabsArrowsAndWheelChangeTheSlide() throws Exception
	{
		Gui.configure();
		TECApplication application=Gui.start(Gui.newDataFolder());
		SlidePane slide_pane=Gui.open(application,1);
		Sequence sequence=slide_pane.getSlide().getSequence();
		List<Slide> slides=sequence.getChildren();

		Gui.click(Gui.all(application.getMainPane(),SlideToggleButton.class).get(1));
		// Waits until the sequence reports the second slide, so the key presses start from a known
		// slide.
		Gui.waitFor("second slide",()->sequence.getCurrentSlide()==slides.get(1));
		Gui.key(KeyEvent.VK_LEFT);
		assertSame(slides.get(0),sequence.getCurrentSlide());
		// Left on the first slide and right on the last change nothing, because the sequence does
		// not wrap around.
		Gui.key(KeyEvent.VK_LEFT);
		assertSame(slides.get(0),sequence.getCurrentSlide());
		Gui.key(KeyEvent.VK_RIGHT);
		Gui.key(KeyEvent.VK_RIGHT);
		assertSame(slides.get(2),sequence.getCurrentSlide());
		Gui.key(KeyEvent.VK_RIGHT);
		assertSame(slides.get(2),sequence.getCurrentSlide());

		Gui.ROBOT.mouseMove(sequence.getCurrentSlide().getSlidePane().getLocationOnScreen().x+10,sequence.getCurrentSlide().getSlidePane().getLocationOnScreen().y+10);
		// With the cursor over the slide pane, one wheel step up goes back one slide and one step
		// down goes forward one.
		Gui.ROBOT.mouseWheel(-1);
		Gui.idle();
		assertSame(slides.get(1),sequence.getCurrentSlide());
		Gui.ROBOT.mouseWheel(1);
		Gui.idle();
		assertSame(slides.get(2),sequence.getCurrentSlide());
		Gui.close(application);
	}
}
