/*
 * Checks pixels of the first three slides of document 1 against expected colors. The application
 * opens the document through the Gui helper, and the right arrow key moves from slide to slide.
 * Spots that must stay empty are compared with a background pixel read on the first slide, rather
 * than with a fixed color.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrotec.xml_presentation.SlidePane;

import java.awt.Color;
import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * Slide objects as the "Découverte" document draws them, with the styles, variables and
 * predefined group it imports from the shared document.
 */
public class DrawingTest
{
	private static final Color DARK=new Color(0x2b4a6f),LIGHT=new Color(0xe6eef7),ACCENT=new Color(0xc0504d);

	@Test
	public void slideObjectsAreDrawnWithTheirStylesVariablesAndConditions() throws Exception
	{
		Gui.configure();
		TECApplication application=Gui.start(Gui.newDataFolder());
		SlidePane slide_pane=Gui.open(application,1);
		// The pixel at (790,300) of the first slide is kept as the reference background for every
		// later comparison.
		Color background=Gui.pixel(slide_pane,790,300);
		// text: ".titre" class (imported) in "$dark-color"; background-color; the inserted group
		assertTrue(Gui.shows(slide_pane,40,30,720,40,DARK));
		assertEquals(new Color(0xfff6d5),Gui.pixel(slide_pane,45,255));
		assertEquals(LIGHT,Gui.pixel(slide_pane,400,575));

		Gui.key(KeyEvent.VK_RIGHT);
		slide_pane=(SlidePane)application.getMainPane().getPrintableContent();
		assertEquals(new Color(0xdbe8f5),Gui.pixel(slide_pane,120,150));
		assertEquals(new Color(0xf5e0db),Gui.pixel(slide_pane,320,150));
		// Gaps between the filled shapes must show the reference background and not a neighbouring
		// fill.
		assertEquals(background,Gui.pixel(slide_pane,245,105));
		assertEquals(new Color(0xe0f0d8),Gui.pixel(slide_pane,540,150));
		assertEquals(background,Gui.pixel(slide_pane,445,115));
		assertEquals(new Color(0xf0e8d0),Gui.pixel(slide_pane,672,112));
		assertEquals(background,Gui.pixel(slide_pane,672,150));
		assertEquals(ACCENT,Gui.pixel(slide_pane,310,300));
		assertTrue(Gui.shows(slide_pane,740,255,25,20,ACCENT));
		assertEquals(new Color(0xf4f4f4),Gui.pixel(slide_pane,45,405));
		assertTrue(Gui.shows(slide_pane,60,435,280,30,ACCENT));

		Gui.key(KeyEvent.VK_RIGHT);
		slide_pane=(SlidePane)application.getMainPane().getPrintableContent();
		// The photo pixel only has to differ from the background, since its exact color depends on
		// the image.
		Color photo=Gui.pixel(slide_pane,200,210);
		assertFalse(photo.equals(background));
		assertEquals(background,Gui.pixel(slide_pane,200,335));
		// Text in color 0x333333 must show in the upper region and be absent from the region just
		// below it.
		assertTrue(Gui.shows(slide_pane,400,100,360,40,new Color(0x333333)));
		assertFalse(Gui.shows(slide_pane,400,160,360,40,new Color(0x333333)));
		Gui.close(application);
	}
}
