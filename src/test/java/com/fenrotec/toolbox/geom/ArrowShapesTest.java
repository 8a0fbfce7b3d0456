package com.fenrotec.toolbox.geom;

import static org.junit.Assert.assertEquals;

import com.fenrotec.xml_presentation.elements.ShapeObject;
import com.fenrotec.xml_presentation.elements.Xml;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class ArrowShapesTest
{
	private static void assertBounds(double x,double y,double w,double h,Shape shape)
	{
		Rectangle2D bounds=new Area(shape).getBounds2D();
		assertEquals(x,bounds.getX(),0.01);
		assertEquals(y,bounds.getY(),0.01);
		assertEquals(w,bounds.getWidth(),0.01);
		assertEquals(h,bounds.getHeight(),0.01);
	}

	@Test
	public void leftArrowFillsItsRectangle()
	{
		// as ShapeObject builds it for the rectangle (10, 20, 100, 40)
		assertBounds(10,20,100,40,new Arrow.Left(10,20+40/2.0,100,40/2.0,0.25,2));
	}

	@Test
	public void curvedArrowHasItsCornerAtXYAndTheShapeObjectRatio()
	{
		double ratio=(5+2*Math.tan(Math.PI/3))/(4+2-5*Math.cos(3*Math.PI/4));
		assertBounds(10,20,100,100*ratio,CurvedArrow.getBoundedCurvedArrow(10,20,100,3*Math.PI/4,2));
	}

	@Test
	public void shapeObjectArrowsFitTheElementRectangle() throws Exception
	{
		for(String type:new String[]{"arrow","curved-arrow"})
		{
			ShapeObject shape=(ShapeObject)Xml.object(Xml.document("<document><sequence><slide>"
				+"<shape type='"+type+"' x='100' y='50' width='200' height='60'/></slide></sequence></document>"));
			assertBounds(150,75,300,90,shape.getShape(shape.getScaledRectangle(1.5)));
		}
	}
}
