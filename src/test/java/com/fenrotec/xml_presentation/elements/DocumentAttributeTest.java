package com.fenrotec.xml_presentation.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jdom.Element;
import org.junit.Test;

public class DocumentAttributeTest
{
	private static final String STYLES="<styles><class name='.c' p1='c' p2='c' q1='c' q2=''/>"
		+"<class name='text' p1='t' p2='t' p3='t' q2='t' q3=''/><class name='*' p1='s' p2='s' p3='s' p4='s' q3='s' q4=''/></styles>";

	@Test
	public void eachLevelWinsOverTheNextOnes() throws Exception
	{
		Document document=Xml.document("<document>"+STYLES+"</document>");
		Element text=new Element("text").setAttribute("class","c").setAttribute("p1","own");
		assertEquals("own",document.getAttribute(text,"p1"));
		assertEquals("c",document.getAttribute(text,"p2"));
		assertEquals("t",document.getAttribute(text,"p3"));
		assertEquals("s",document.getAttribute(text,"p4"));
		assertNull(document.getAttribute(text,"p5"));
		assertEquals("s",document.getAttribute(new Element("image"),"p3"));
	}

	@Test
	public void emptyStringCountsAsAbsentAtEveryLevel() throws Exception
	{
		Document document=Xml.document("<document>"+STYLES+"</document>");
		Element text=new Element("text").setAttribute("class","c").setAttribute("q1","");
		assertEquals("c",document.getAttribute(text,"q1"));
		assertEquals("t",document.getAttribute(text,"q2"));
		assertEquals("s",document.getAttribute(text,"q3"));
		assertNull(document.getAttribute(text,"q4"));
		assertEquals("t",document.getAttribute(new Element("text").setAttribute("class",""),"p1"));
	}
}
