/*
 * Fills the three kinds of form element on document 2 through the Gui helper: a text field, a
 * check box and a drawing box. It then closes the application and checks the values in the data
 * folder's copy of the document. A second start on the same data folder must show the same values
 * in the widgets and in the drawing box's path.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrotec.xml_presentation.FormCheckbox;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.elements.Checkbox;
import com.fenrotec.xml_presentation.elements.DrawingBox;
import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.Textfield;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Filling the forms of a slide, saved when the program closes and shown at the next start.
 */
public class FormsTest
{
	/**
	 * Returns the first child of the slide that has the given type, and fails the test if there is
	 * none.
	 */
	private static <T> T element(SlidePane slide_pane,Class<T> type)
	{
		for(SlideObject child:slide_pane.getSlide().getChildren())
			if(type.isInstance(child))
				return type.cast(child);
		throw new AssertionError("no "+type);
	}

	@Test
	public void formValuesAreSavedOnCloseAndShownAtTheNextStart() throws Exception
	{
		Gui.configure();
		File data=Gui.newDataFolder();
		TECApplication application=Gui.start(data);
		SlidePane slide_pane=Gui.open(application,2);

		Textfield textfield=element(slide_pane,Textfield.class);
		Gui.click(slide_pane,textfield);
		Gui.type("alice");
		assertEquals("alice",textfield.getValue());

		Gui.click(Gui.all(slide_pane,FormCheckbox.class).get(0));
		assertTrue(element(slide_pane,Checkbox.class).isChecked());

		DrawingBox drawing_box=element(slide_pane,DrawingBox.class);
		Rectangle2D box=drawing_box.getScaledRectangle(slide_pane.getScale());
		int x=(int)box.getX(),y=(int)box.getY();
		// Click positions are offsets from the drawing box's scaled top-left corner in pane
		// pixels, so they land inside the box whatever the slide's scale.
		Gui.clickAt(slide_pane,x+20,y+20,InputEvent.BUTTON1_DOWN_MASK);
		Gui.clickAt(slide_pane,x+60,y+60,InputEvent.BUTTON1_DOWN_MASK);
		Gui.clickAt(slide_pane,x+90,y+30,InputEvent.BUTTON1_DOWN_MASK);
		Gui.clickAt(slide_pane,x+90,y+30,InputEvent.BUTTON3_DOWN_MASK);
		Gui.key(KeyEvent.VK_SPACE);
		Gui.clickAt(slide_pane,x+100,y+100,InputEvent.BUTTON1_DOWN_MASK);
		String path=drawing_box.getStringAttribute("path").getValue();
		// The path must read as two plain "x,y" points, then a point prefixed by '-', then a lone
		// '-', each followed by ';'.
		assertTrue(path,path.matches("\\d+,\\d+;\\d+,\\d+;-\\d+,\\d+;-"));

		// Closing the application is what writes the form values into the data folder's copy of
		// activites.xml, which is read right after.
		Gui.close(application);
		String saved=new String(Files.readAllBytes(new File(data,"tec/docs/activites.xml").toPath()),StandardCharsets.UTF_8);
		assertTrue(saved.contains("value=\"alice\"")&&saved.contains("checked=\"yes\"")&&saved.contains("path=\""+path+"\""));

		// A fresh start on the same data folder must read those saved values back into the text
		// field, the check box and the path.
		application=Gui.start(data);
		slide_pane=Gui.open(application,2);
		assertEquals("alice",Gui.all(slide_pane,JTextField.class).get(0).getText());
		assertTrue(Gui.all(slide_pane,FormCheckbox.class).get(0).isSelected());
		assertEquals(path,element(slide_pane,DrawingBox.class).getStringAttribute("path").getValue());
		Gui.close(application);
	}
}
