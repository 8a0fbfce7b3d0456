package com.fenrotec.xml_presentation.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class TextLayoutTest
{
	private static final Graphics2D G2D=new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB).createGraphics();

	// paints at scale 1 and returns the first and last columns holding ink
	private static int[] ink(SlideObject object)
	{
		BufferedImage image=new BufferedImage(800,600,BufferedImage.TYPE_INT_ARGB);
		object.paint(image.createGraphics(),1,true);
		int[] columns={-1,-1};
		for(int x=0;x<800;x++)
			for(int y=0;y<600;y++)
				if(image.getRGB(x,y)!=0)
				{
					if(columns[0]<0)
						columns[0]=x;
					columns[1]=x;
				}
		return columns;
	}

	@Test
	public void heightIsLinesTimesFontLineHeight() throws Exception
	{
		Text text=(Text)Xml.object(Xml.document("<document><sequence><slide>"
			+"<text x='100' y='50' width='400' font-size='20' line-height='1.5'>un<br/>deux<br/>trois</text></slide></sequence></document>"));
		ink(text);
		assertEquals(3*G2D.getFontMetrics(SlideObject.getFont(null,20,false,false,false)).getHeight()*1.5,text.getHeight(),1e-9);
	}

	@Test
	public void textAlignPutsTheInkAgainstTheRightEdgeOrInTheMiddle() throws Exception
	{
		List<SlideObject> texts=Xml.document("<document><styles><class name='text' x='100' y='50' width='400' height='100'/></styles>"
			+"<sequence><slide><text text-align='right'>MMMM</text><text text-align='center'>MMMM</text><text>MMMM</text></slide></sequence></document>")
			.getSequence().getChildren().get(0).getChildren();
		int[] right=ink(texts.get(1)),center=ink(texts.get(2)),left=ink(texts.get(3));
		assertTrue(right[0]+"-"+right[1],right[1]<=500&&right[1]>=495&&right[0]>300);
		assertEquals(300,(center[0]+center[1])/2.0,3);
		assertEquals(right[1]-right[0],center[1]-center[0]);
		assertTrue(left[0]+"-"+left[1],left[0]>=100&&left[0]<=104&&left[1]<300);
	}

	@Test
	public void textAfterAStyledElementEndingWithALineBreakGoesOnTheNewLine() throws Exception
	{
		// right-aligned, the second line "cMMMMMMMMMM" is the wider one and starts the ink
		Text text=(Text)Xml.object(Xml.document("<document><sequence><slide>"
			+"<text x='100' y='50' width='400' font-size='20' text-align='right'>a<b>b<br/>c</b>MMMMMMMMMM</text></slide></sequence></document>"));
		int width=(int)Math.round(G2D.getFontMetrics(SlideObject.getFont(null,20,true,false,false)).getStringBounds("c",G2D).getWidth()
			+G2D.getFontMetrics(SlideObject.getFont(null,20,false,false,false)).getStringBounds("MMMMMMMMMM",G2D).getWidth());
		assertEquals(500-width,ink(text)[0],3);
	}
}
