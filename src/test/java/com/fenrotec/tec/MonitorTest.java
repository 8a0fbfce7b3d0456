/*
 * Tests drive the monitor window, shown when tec.monitor.enabled is set, through its Fichier,
 * Ressources and Images menus and its cursor line. open brings the last monitor to the front,
 * clicks the named JMenu and returns the item once it shows; choose clicks that item and waits for
 * the menu to close. show opens a menu document by index, or clicks home for index 0. Most checks
 * read static fields of the toolbox and presentation classes right after the menu choice that sets
 * them.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.ImageCache;
import com.fenrotec.toolbox.ImageWrapper;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.SlideToggleButton;
import com.fenrotec.xml_presentation.XMLPresentationDocument;

import java.awt.Component;
import java.awt.Point;
import java.awt.RenderingHints;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * The monitor window: its Fichier, Ressources and Images menus, and the cursor line.
 */
public class MonitorTest
{
	/**
	 * Bytes in a megabyte, so limits shown as "Mo" compare with byte values.
	 */
	private static final int MB=1024*1024;

	@Test
	public void fileMenuGoesHomeAnimatesReloadsEditsAndQuits() throws Exception
	{
		Gui.configure("tec.monitor.enabled=true");
		File data=Gui.newDataFolder();
		TECApplication application=Gui.start(data);
		show(application,1);
		choose("Fichier","Page d'accueil");
		assertNull(application.getPrintableContent());

		show(application,3);
		new File(data,"tec").mkdirs();
		// A user copy of annexe.xml in the data folder with the label "Note" turned to "Relue";
		// after reloading, the third document's slide must show it.
		Files.write(new File(data,"tec/annexe.xml").toPath(),Arrays.asList(annexe().replace("label=\"Note\"","label=\"Relue\"")));
		// Keeps the loaded documents so that every one after the reload can be checked as a new
		// object.
		Set<XMLPresentationDocument> before=new HashSet<>();
		application.getMainPane().getDocumentIterator().forEachRemaining(before::add);
		// Waits while the dot moves, up to 60 captures of 300 ms each, so the still menu seen
		// after the reload comes from the reload.
		for(int i=0;i<60&&Gui.moves(application);i++)
			;
		choose("Fichier","Recharger les documents");
		assertNull(application.getPrintableContent());
		// After the reload the menu stays still until "Animation du menu" starts it again.
		Thread.sleep(500);
		assertFalse(Gui.moves(application));
		choose("Fichier","Animation du menu");
		assertTrue("the dot moves",Gui.moves(application));
		application.getMainPane().getDocumentIterator().forEachRemaining(d->assertFalse(before.contains(d)));
		assertEquals("Relue",show(application,3).getSlide().getLabel());

		// The file is loaded with 5 and then rewritten with 9, so reading 9 proves the menu loaded
		// the file again.
		File settings=File.createTempFile("presentation",".properties");
		Files.write(settings.toPath(),Arrays.asList("presentation.highlight.border.size=5"));
		ConfigProperties.load(settings.getPath(),true);
		Files.write(settings.toPath(),Arrays.asList("presentation.highlight.border.size=9"));
		choose("Fichier","Recharger les propriétés de la présentation");
		// A delta of 0 asks for exactly 9.
		assertEquals(9,PresentationConfig.HIGHLIGHT_BORDER_SIZE,0);

		choose("Fichier","Activer l'édition");
		assertTrue(application.getEditionFrame().isShowing()&&"Arbre".equals(application.getEditionFrame().getTitle()));
		// The same item hides the edition frame on its second use.
		choose("Fichier","Activer l'édition");
		assertFalse(application.getEditionFrame().isShowing());

		choose("Fichier","Quitter");
		// Quitter disposes the main window and leaves no monitor showing.
		assertFalse(application.isDisplayable());
		assertTrue(Gui.all(TECAppMonitor.class,m->true).isEmpty());
	}

	@Test
	public void resourceAndImageMenusSetTheirLimitsMethodsAndCache() throws Exception
	{
		// a user copy of the annexe links to a video found only in a jar, copied to a temporary file
		byte[] clip=new byte[12345];
		File jar=File.createTempFile("clip",".jar");
		try(JarOutputStream output=new JarOutputStream(new FileOutputStream(jar)))
		{
			output.putNextEntry(new ZipEntry("clip.avi"));
			output.write(clip);
		}
		// tec.classpath names the jar, the only place clip.avi can be found.
		Gui.configure("tec.monitor.enabled=true","tec.classpath="+jar.getPath());
		File data=Gui.newDataFolder();
		new File(data,"tec").mkdirs();
		// The document path points at tec/, and a text linking clip.avi is inserted before the
		// first image element.
		Files.write(new File(data,"tec/annexe.xml").toPath(),Arrays.asList(annexe().replace("<document ","<document path=\"tec/\" ").replace("<image ","<text x=\"40\" y=\"500\" width=\"300\" height=\"30\" link=\"clip.avi\">Clip</text><image ")));
		TECApplication application=Gui.start(data);
		show(application,3);
		// Shows the second slide, the one holding the clip link, which brings the temporary copy
		// of the clip.
		Gui.click(Gui.all(application.getMainPane(),SlideToggleButton.class).get(1));
		File folder=new File(System.getProperty("java.io.tmpdir"));
		// A copy must start with "tec-", be 12345 bytes long and be no older than the jar, which
		// leaves out earlier files.
		java.io.FileFilter copy=f->f.getName().startsWith("tec-")&&f.length()==clip.length&&f.lastModified()>=jar.lastModified();
		// Exactly one match is needed, so leftovers of the same size would stall this wait.
		Gui.waitFor("temporary copy",()->folder.listFiles(copy).length==1);
		File temporary=folder.listFiles(copy)[0];
		choose("Ressources","Supprimer les fichiers temporaires");
		assertFalse(temporary.exists());
		String[] sizes={"50Mo","pas de limite","100Mo"};
		// Limits in the same order as sizes; "pas de limite" gives -1.
		long[] limits={50*MB,-1,100*MB};
		for(int i=0;i<sizes.length;i++)
		{
			choose("Ressources","Taille des fichiers temporaires : "+sizes[i]);
			assertEquals(limits[i],Resource.temporary_files_size_limit);
		}

		// The photo of the annexe slide is in the cache before it is emptied.
		assertTrue(cache().toString(),cache().toString().contains("tec/images/photo.png"));
		show(application,0);
		choose("Images","Vider le cache");
		assertEquals(0,cache().getSize());
		for(int size:new int[]{30,70,50})
		{
			choose("Images","Taille du cache : "+size+"Mo");
			// "Taille du cache : 30Mo" must set 30*MB, which is 31457280 bytes.
			assertEquals(size*MB,ImageCache.SIZE_LIMIT);
		}

		// open returns the smooth item unclicked, so the interpolation items can be collected
		// while the menu is still showing.
		JMenuItem smooth=open("Images","Redimmensionnement : smooth");
		List<JMenuItem> interpolation=Gui.all(JMenuItem.class,i->i.getText().startsWith("Interpolation"));
		assertEquals(3,interpolation.size());
		click(smooth);
		assertEquals(ImageWrapper.ResizingMethod.SMOOTH,ImageWrapper.RESIZING_METHOD);
		// Smooth resizing disables the interpolation items, and single pass enables them again.
		for(JMenuItem item:interpolation)
			assertFalse(item.isEnabled());
		choose("Images","Redimmensionnement : une passe");
		assertEquals(ImageWrapper.ResizingMethod.SINGLE_PASS,ImageWrapper.RESIZING_METHOD);
		for(JMenuItem item:interpolation)
			assertTrue(item.isEnabled());
		choose("Images","Interpolation plus proche voisin");
		assertEquals(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR,ImageWrapper.INTERPOLATION);
		choose("Images","Interpolation bicubique");
		assertEquals(RenderingHints.VALUE_INTERPOLATION_BICUBIC,ImageWrapper.INTERPOLATION);
		choose("Images","Interpolation bilinéaire");
		assertEquals(RenderingHints.VALUE_INTERPOLATION_BILINEAR,ImageWrapper.INTERPOLATION);
		choose("Images","Redimmensionnement : multipasse");
		assertEquals(ImageWrapper.ResizingMethod.MULTI_PASS,ImageWrapper.RESIZING_METHOD);
		Gui.close(application);
	}

	@Test
	public void cursorLineGivesThePositionInSlideUnitsOnlyOverTheSlide() throws Exception
	{
		Gui.configure("tec.monitor.enabled=true");
		TECApplication application=Gui.start(Gui.newDataFolder());
		SlidePane slide_pane=show(application,1);
		// The monitor's cursor line, read only after the mouse moves.
		CursorLocationMonitor line=Gui.all(monitor(),CursorLocationMonitor.class).get(0);
		// Slide point (130,520) in 800x600 units; the check below allows 129 to 131 and 519 to 521
		// since each conversion rounds to whole pixels.
		Point screen=Gui.onScreen(slide_pane,130,520);
		Gui.ROBOT.mouseMove(screen.x,screen.y);
		Gui.waitFor("cursor line",()->!"?".equals(line.getText()));
		assertTrue(line.getText(),line.getText().matches("x = 1(29|30|31), y = 5(19|20|21)"));
		Component menu=Gui.menu(application).get(0);
		// 5 px right of the first menu button's left edge and 40 px below it, a point off the
		// slide, where the line shows "?".
		Gui.ROBOT.mouseMove(menu.getLocationOnScreen().x+5,menu.getLocationOnScreen().y+menu.getHeight()+40);
		Gui.waitFor("? off the slide",()->"?".equals(line.getText()));
		Gui.close(application);
	}

	// the monitor of the application started last
	private static TECAppMonitor monitor()
	{
		List<TECAppMonitor> monitors=Gui.all(TECAppMonitor.class,m->true);
		// Throws if no monitor is showing.
		return monitors.get(monitors.size()-1);
	}

	private static JMenuItem open(String menu,String item) throws Exception
	{
		// with no window manager, the monitor is not kept on top and its position may be stale
		TECAppMonitor monitor=monitor();
		Gui.edt(()->{monitor.toFront();monitor.pack();return null;});
		// The pause lets the packed and raised monitor settle before its menus are clicked.
		Thread.sleep(300);
		for(JMenu candidate:Gui.all(monitor,JMenu.class))
			if(menu.equals(candidate.getText()))
				Gui.click(candidate);
		// The items are searched in every showing window, since the opened menu's items may show
		// outside the monitor's own tree.
		Gui.waitFor("menu item "+item,()->!Gui.all(JMenuItem.class,i->item.equals(i.getText())).isEmpty());
		Thread.sleep(300);
		return Gui.all(JMenuItem.class,i->item.equals(i.getText())).get(0);
	}

	private static void choose(String menu,String item) throws Exception
	{
		click(open(menu,item));
	}

	private static void click(JMenuItem item) throws Exception
	{
		Gui.click(item);
		Gui.waitFor("menu closed",()->!item.isShowing());
		// Runs an empty task on the event thread so the item's action has run before the caller
		// checks its effect.
		Gui.edt(()->null);
	}

	private static SlidePane show(TECApplication application,int index) throws Exception
	{
		// Home is not a slide pane, so index 0 returns null.
		if(index>0)
			return Gui.open(application,index);
		Gui.click(Gui.menu(application).get(0));
		return null;
	}

	private static ListModel<?> cache() throws Exception
	{
		choose("Images","Voir le cache");
		Gui.waitFor("image cache window",()->!Gui.all(JFrame.class,f->"Cache d'images".equals(f.getTitle())).isEmpty());
		JFrame frame=Gui.all(JFrame.class,f->"Cache d'images".equals(f.getTitle())).get(0);
		ListModel<?> model=Gui.all(frame,JList.class).get(0).getModel();
		// The model is kept after the window is disposed and read by the caller.
		Gui.edt(()->{frame.dispose();return null;});
		return model;
	}

	private static String annexe() throws Exception
	{
		// The delimiter \A makes the whole stream one token, so next() returns the full file.
		return new Scanner(FileLoader.getStream("tec/annexe.xml"),"UTF-8").useDelimiter("\\A").next();
	}
}
