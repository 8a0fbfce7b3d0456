package com.fenrotec.xml_presentation.attributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.Xml;

import org.junit.Before;
import org.junit.Test;

public class AttributeTest
{
	private SlideObject text;

	@Before
	public void build() throws Exception
	{
		text=Xml.object(Xml.document("<document><variables><variable name='size' value='14'/></variables><styles>"
			+"<class name='.c' font-size='$size' x='7'/><class name='text' rotation='$nope'/>"
			+"<class name='*' italic='true' y='3'/></styles><sequence><slide>"
			+"<text class='c' x='5' width='$size' alpha='$nope' bold='yes' underlined='YES'>a</text></slide></sequence></document>"));
	}

	@Test
	public void ownValueWinsOverTheStyles()
	{
		assertEquals(5,text.getDoubleAttribute("x").getValue(),0);
	}

	@Test
	public void absentOwnValueIsInheritedFromTheStyles()
	{
		assertEquals(3,text.getDoubleAttribute("y").getValue(),0);
	}

	@Test
	public void variablesAreResolvedInOwnAndInheritedValues()
	{
		assertEquals(14,text.getDoubleAttribute("width").getValue(),0);
		assertEquals(14,text.getDoubleAttribute("font-size").getValue(),0);
	}

	@Test
	public void unknownVariableFallsBackToTheDefault()
	{
		assertEquals(-1,text.getDoubleAttribute("alpha").getValue(),0);
		assertEquals(0,text.getDoubleAttribute("rotation").getValue(),0);
	}

	@Test
	public void emptyValueRemovesTheXmlAttributeAndTheInheritedValueApplies()
	{
		DoubleAttribute x=text.getDoubleAttribute("x");
		x.setValue("9");
		assertEquals("9",text.getJDomElement().getAttributeValue("x"));
		assertEquals(9,x.getValue(),0);
		x.setValue("");
		assertNull(text.getJDomElement().getAttribute("x"));
		assertEquals(7,x.getValue(),0);
	}

	@Test
	public void booleanIsTrueForYesOnly()
	{
		assertTrue(text.getBooleanAttribute("bold").getValue());
		assertFalse(text.getBooleanAttribute("underlined").getValue());
		assertFalse(text.getBooleanAttribute("italic").getValue());
	}

	@Test
	public void selfDefinedMeansOwnValueAndDefinedAlsoInherited()
	{
		assertTrue(text.getAttribute("x").isSelfDefined());
		assertTrue(text.getAttribute("x").isDefined());
		assertFalse(text.getAttribute("y").isSelfDefined());
		assertTrue(text.getAttribute("y").isDefined());
		assertFalse(text.getAttribute("height").isSelfDefined());
		assertFalse(text.getAttribute("height").isDefined());
	}
}
