/*
 * Contract for elements that hold children: add, remove and list them.
 */
package com.fenrotec.xml_presentation.elements;

import java.util.List;

public interface Parent
{
	public boolean addChild(Element element);
	public boolean removeChild(Element element);

	public List getChildren();
}
