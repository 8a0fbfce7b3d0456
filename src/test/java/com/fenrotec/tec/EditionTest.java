/*
 * Turns on editing through the "Fichier" menu, with the monitor enabled in the configuration, and
 * then checks the edition frame. The tests cover the tree of documents, selecting a text by
 * clicking it on the slide, and editing its font size. An edit must show at once, be written to
 * the data folder's copy of the document when saved, and fall back to the style's value when the
 * field is emptied. The application and the data folder are kept in fields so the helpers and the
 * tests can reach the edition frame and the saved file.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.PresentationTree;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.SlideToggleButton;
import com.fenrotec.xml_presentation.attributes.AttributeField;
import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.Text;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The edition tree, and editing an attribute.
 */
public class EditionTest
{
	private TECApplication application;
	private File data;

	/**
	 * Must run first in each test, since it sets application and data, which field and the file
	 * checks rely on. It returns the slide pane of document 1 once the edition tree is showing.
	 */
	private SlidePane startEditing() throws Exception
	{
		Gui.configure("tec.monitor.enabled=true");
		data=Gui.newDataFolder();
		application=Gui.start(data);
		Gui.click(Gui.all(JMenu.class,m->m.getText().equals("Fichier")).get(0));
		Gui.waitFor("menu",()->!Gui.all(JMenuItem.class,m->m.getText().equals("Activer l'édition")).isEmpty());
		Gui.click(Gui.all(JMenuItem.class,m->m.getText().equals("Activer l'édition")).get(0));
		Gui.waitFor("tree",()->application.getEditionFrame().isShowing());
		return Gui.open(application,1);
	}

	private static Text text(SlidePane slide_pane,String preview)
	{
		for(SlideObject child:slide_pane.getSlide().getChildren())
			if(child instanceof Text&&((Text)child).getPreview().startsWith(preview))
				return (Text)child;
		// Failing with the preview as the message names the text that the slide lacks.
		throw new AssertionError(preview);
	}

	/**
	 * Clicks a text on the slide and picks it in the menu of the objects under the cursor.
	 */
	private void select(SlidePane slide_pane,Text text) throws Exception
	{
		Gui.click(slide_pane,text);
		// Clicking the text pops up a menu of the objects under the cursor. The menu entry is
		// matched by its ending on the text's toString.
		Gui.waitFor("menu",()->!Gui.all(JMenuItem.class,m->m.getText().endsWith(text.toString())).isEmpty());
		Gui.click(Gui.all(JMenuItem.class,m->m.getText().endsWith(text.toString())).get(0));
	}

	private AttributeField field(String name)
	{
		// Picks the first attribute field in the edition frame that holds a label reading exactly
		// the given attribute name.
		return Gui.all(application.getEditionFrame(),AttributeField.class,f->!Gui.all(f,JLabel.class,l->l.getText().equals(name)).isEmpty()).get(0);
	}

	@Test
	public void treeListsEveryDocumentAndAClickOnTheSlideSelectsTheObjectUnderIt() throws Exception
	{
		SlidePane slide_pane=startEditing();
		PresentationTree tree=Gui.all(application.getEditionFrame(),PresentationTree.class).get(0);
		DefaultMutableTreeNode root=(DefaultMutableTreeNode)tree.getModel().getRoot();
		// The root of the tree holds four document nodes.
		assertEquals(4,root.getChildCount());
		// 5 variables imported from the shared document and 1 of its own, each listed once
		assertEquals(6,root.getChildAt(0).getChildAt(0).getChildCount());

		Text text=text(slide_pane,"Texte avec ombre");
		select(slide_pane,text);
		assertEquals(text,((DefaultMutableTreeNode)tree.getLastSelectedPathComponent()).getUserObject());
		// Font-size, which the text sets itself (emptying it in the other test falls back to the
		// style), has a black label. Font-name has a gray one.
		assertEquals(Color.BLACK,Gui.all(field("font-size"),JLabel.class).get(0).getForeground());
		assertEquals(Color.GRAY,Gui.all(field("font-name"),JLabel.class).get(0).getForeground());
		Rectangle2D box=text.getScaledRectangle(slide_pane.getScale());
		Color border=Gui.ROBOT.getPixelColor(slide_pane.getLocationOnScreen().x+(int)box.getX(),slide_pane.getLocationOnScreen().y+(int)box.getCenterY());
		// The selected text's left edge, read at its mid-height, must be drawn with red above 200
		// and green below 150.
		assertTrue(border.toString(),border.getRed()>200&&border.getGreen()<150);

		// an object inside a true condition is found, one inside a false condition is not
		Gui.click(Gui.all(application.getMainPane(),SlideToggleButton.class).get(2));
		Gui.waitFor("third slide",()->application.getMainPane().getPrintableContent()!=slide_pane);
		SlidePane third=(SlidePane)application.getMainPane().getPrintableContent();
		Gui.idle();
		// Clicks at slide point (420,120) scaled to the pane. The menu that opens must list the
		// text inside the true condition.
		Gui.clickAt(third,(int)(420*third.getScale()),(int)(120*third.getScale()),java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		Gui.waitFor("object under the cursor",()->!Gui.all(JMenuItem.class,m->m.getText().contains("Ce texte est affiché")).isEmpty());
		// Escape closes that menu before the second click at (420,180), where the text inside the
		// false condition must not be offered.
		Gui.key(KeyEvent.VK_ESCAPE);
		Gui.clickAt(third,(int)(420*third.getScale()),(int)(180*third.getScale()),java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(Gui.all(JMenuItem.class,m->m.getText().contains("Ce texte reste caché")).isEmpty());
		// Editing is switched off through the static flag so that later tests start without it.
		PresentationConfig.EDITION_ENABLED=false;
		Gui.close(application);
	}

	@Test
	public void editedAttributeShowsAtOnceFallsBackWhenEmptiedAndIsSaved() throws Exception
	{
		SlidePane slide_pane=startEditing();
		Text text=text(slide_pane,"Texte avec ombre");
		select(slide_pane,text);
		Rectangle2D box=text.getScaledRectangle(slide_pane.getScale());
		// The capture area is the text's box shrunk by 4 pixels on each side, which keeps the
		// selection border out of the before and after comparison.
		Rectangle area=new Rectangle(slide_pane.getLocationOnScreen().x+(int)box.getX()+4,slide_pane.getLocationOnScreen().y+(int)box.getY()+4,(int)box.getWidth()-8,(int)box.getHeight()-8);
		int[] before=Gui.ROBOT.createScreenCapture(area).getRGB(0,0,area.width,area.height,null,0,area.width);

		JTextField font_size=Gui.all(field("font-size"),JTextField.class).get(0);
		Gui.click(font_size);
		// Control+A selects the field's whole content, so the typed value replaces it instead of
		// being appended.
		Gui.ROBOT.keyPress(KeyEvent.VK_CONTROL);
		Gui.key(KeyEvent.VK_A);
		Gui.ROBOT.keyRelease(KeyEvent.VK_CONTROL);
		Gui.type("30");
		Gui.key(KeyEvent.VK_ENTER);
		// Enter applies the value to the text object at once, and the pixels inside its box must
		// then differ from the first capture.
		assertEquals(30,text.getFontSize(),0);
		int[] after=Gui.ROBOT.createScreenCapture(area).getRGB(0,0,area.width,area.height,null,0,area.width);
		assertFalse(Arrays.equals(before,after));

		Gui.click(Gui.button("Enregistrer les modifications"));
		File saved=new File(data,"tec/docs/decouverte.xml");
		Gui.waitFor("saved",saved::exists);
		// The pause after the file appears lets the write finish before the file is read.
		Thread.sleep(300);
		assertTrue(new String(Files.readAllBytes(saved.toPath()),StandardCharsets.UTF_8).contains("font-size=\"30\""));

		Gui.click(font_size);
		Gui.ROBOT.keyPress(KeyEvent.VK_CONTROL);
		Gui.key(KeyEvent.VK_A);
		Gui.ROBOT.keyRelease(KeyEvent.VK_CONTROL);
		Gui.key(KeyEvent.VK_DELETE);
		Gui.key(KeyEvent.VK_ENTER);
		// the "text" style of the shared document: "$texte-taille"
		assertEquals(14,text.getFontSize(),0);
		PresentationConfig.EDITION_ENABLED=false;
		Gui.close(application);
	}
}
