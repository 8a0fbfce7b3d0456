package com.fenrotec.xml_presentation.elements;

/**
 * The <variable> childs represent variables used for StringAttributes parsing.
 * Available attributes : name, value.
 */
public final class Variable extends Element
{
	protected Variable()
	{
		super();
	}
	
	/**
	 * Variables reads the name as the key of its table, and a lookup returns the value.
	 */
	public Variable(org.jdom.Element jdom_element, Variables variables)
	{
		super(jdom_element, variables);
		
		buildStringAttribute("name");
		buildStringAttribute("value");
	}
	
	public final String getName()
	{
		return getStringAttribute("name").getValue();
	}
	
	public final String toString()
	{
		return getDomElementName() + " [" + getStringAttribute("name").getValue() + "]";
	}
}
