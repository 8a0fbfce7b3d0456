package com.fenrotec.xml_presentation.elements;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DrawingBoxTest
{
	private static void release(Component panel,int x,int y,int button)
	{
		panel.dispatchEvent(new MouseEvent(panel,MouseEvent.MOUSE_RELEASED,0,0,x,y,1,false,button));
	}

	// a 300x200 box at (10,10), painted at scale 2
	private static DrawingBox box(String path) throws Exception
	{
		DrawingBox box=(DrawingBox)Xml.object(Xml.document("<document><sequence><slide>"
			+"<drawing-box x='10' y='10' width='300' height='200' path='"+path+"'/></slide></sequence></document>"));
		box.paint(new BufferedImage(800,600,BufferedImage.TYPE_INT_RGB).createGraphics(),2,false);
		return box;
	}

	@Test
	public void pathKeepsItsPointsAndStrokeEndsAfterEdits() throws Exception
	{
		DrawingBox box=box("10,20;30,40;-5,5;-");
		Component panel=box.getSlidePane().getComponent(0);
		// a left click at scale 2 adds (50,30) to the last of the two strokes read
		release(panel,100,60,MouseEvent.BUTTON1);
		assertEquals("10,20;30,40;-5,5;50,30;-",box.getJDomElement().getAttributeValue("path"));
		release(panel,0,0,MouseEvent.BUTTON3);
		release(panel,0,0,MouseEvent.BUTTON3);
		assertEquals("10,20;30,40;-",box.getJDomElement().getAttributeValue("path"));
		// a key event dispatched to a panel without focus goes to the focus owner instead
		for(KeyListener listener:panel.getKeyListeners())
			listener.keyPressed(new KeyEvent(panel,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_SPACE,' '));
		release(panel,21,41,MouseEvent.BUTTON1);
		assertEquals("10,20;30,40;-10,20;-",box.getJDomElement().getAttributeValue("path"));
	}

	@Test
	public void panelTakesPointsOnlyInsideTheBoxAndFollowsItWhenMoved() throws Exception
	{
		DrawingBox box=box("10,20;-");
		Component panel=box.getSlidePane().getComponent(0);
		// pressed inside, released left of the box: a negative x would read back as a stroke end
		release(panel,-10,30,MouseEvent.BUTTON1);
		assertEquals("10,20;-",box.getJDomElement().getAttributeValue("path"));
		box.getDoubleAttribute("x").setValue("50");
		box.paint(new BufferedImage(800,600,BufferedImage.TYPE_INT_RGB).createGraphics(),2,false);
		assertEquals(100,panel.getX());
	}
}
