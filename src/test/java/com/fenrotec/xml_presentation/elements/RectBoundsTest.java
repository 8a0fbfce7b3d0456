package com.fenrotec.xml_presentation.elements;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * Rect.getRealBounds of a 40x20 box at (100,50), at scale 2.
 */
public class RectBoundsTest
{
	private static Rect rect(double rotation) throws Exception
	{
		Rect rect=(Rect)Xml.object(Xml.document("<document><sequence><slide><shape x='100' y='50' width='40' height='20'/></slide></sequence></document>"));
		rect.getDoubleAttribute("rotation").setValue(String.valueOf(rotation));
		return rect;
	}

	private static void assertBounds(double x,double y,double w,double h,Rectangle2D bounds)
	{
		assertEquals(x,bounds.getX(),1e-6);
		assertEquals(y,bounds.getY(),1e-6);
		assertEquals(w,bounds.getWidth(),1e-6);
		assertEquals(h,bounds.getHeight(),1e-6);
	}

	@Test
	public void withoutRotationTheBoundsAreTheScaledBox() throws Exception
	{
		assertBounds(200,100,80,40,rect(0).getRealBounds(2));
		assertBounds(200,100,80,40,rect(180).getRealBounds(2));
	}

	@Test
	public void aQuarterTurnSwapsWidthAndHeightAboutTheSameCentre() throws Exception
	{
		for(double rotation:new double[]{90,-90,270})
			assertBounds(220,80,40,80,rect(rotation).getRealBounds(2));
	}

	@Test
	public void otherAnglesGiveTheBoxEnclosingTheTurnedCorners() throws Exception
	{
		double half_w=40*Math.cos(Math.PI/6)+20*Math.sin(Math.PI/6),half_h=40*Math.sin(Math.PI/6)+20*Math.cos(Math.PI/6);
		assertBounds(240-half_w,120-half_h,2*half_w,2*half_h,rect(30).getRealBounds(2));
	}

	@Test
	public void aTurnedRectangleElementIsShapedAsItsBounds() throws Exception
	{
		Rect rectangle=(Rect)Xml.object(Xml.document("<document><sequence><slide><rectangle x='100' y='50' width='40' height='20' rotation='90'/></slide></sequence></document>"));
		assertBounds(220,80,40,80,rectangle.getHighlightShape(2).getBounds2D());
	}
}
