/*
 * Collects variable children into a table keyed by name, from which getVariable returns values.
 * Construction runs parseVariables, which first clones each variable of every imported document's
 * Variables with this object as parent. It then adds the local variable elements through addChild.
 * A later entry with the same name replaces the earlier one in the table, and getChildren hands
 * back a copy of the table's values.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.xml_presentation.XMLPresentationDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * The document may have a unique Variables child. It stores variables and parse variables in order to calculate StringAttributes. 
 */
public final class Variables extends Element implements Parent
{
	/**
	 * Name to Variable; a hash table keeps no order, so the order of getChildren is unspecified.
	 */
	private Hashtable<String,Variable> variable_table;

	public Variables(org.jdom.Element jdom_element, Document document)
	{
		super(jdom_element, document);
		variable_table = new Hashtable<String,Variable>();
		
		parseVariables(document, jdom_element);
	}
	
	/**
	 * Lets any checked exception thrown inside the method escape without being declared.
	 */
	@SneakyThrows
	private final void parseVariables(Document document, org.jdom.Element variables_element)
	{
		Iterator<org.jdom.Element> import_iterator = variables_element.getChildren("import").iterator();
		while (import_iterator.hasNext())
		{
			org.jdom.Element import_element = import_iterator.next();
			
			XMLPresentationDocument xml_document =
					document.getXMLDocument().getXMLDocument(import_element.getAttributeValue("filename"));
			// An import whose document is not found, or whose document has no Variables,
			// contributes nothing.
			if (xml_document != null)
			{
				Variables variables = xml_document.getDocument().getVariables();
				if (variables != null)
				{
					Iterator<Variable> iterator = variables.getChildren().iterator();
					while (iterator.hasNext())
					{
						Variable variable = iterator.next();
						variable.clone(this);
					}
				}
			}
		}
		
		List<org.jdom.Element> var_list = variables_element.getChildren("variable");
		Iterator<org.jdom.Element> var_list_iterator = var_list.iterator();
		while (var_list_iterator.hasNext())
		{
			org.jdom.Element variable_element = var_list_iterator.next();
			Variable variable = new Variable(variable_element, this);
			addChild(variable);
		}
	}
	
	public final boolean addChild(Element element)
	{
		if (element instanceof Variable)
		{
			Variable variable = (Variable)element;
			if (!variable_table.contains(variable))
			{
				// The key comes from the raw XML name attribute, and a variable without one is
				// refused. contains checks the table's values, so the same Variable object is not
				// added twice, but a different variable with an existing name replaces the old
				// entry.
				String name = variable.getJDomElement().getAttributeValue("name");
				if (name != null)
				{
					variable_table.put(name, variable);
					node.add(element.getTreeNode());
					return true;
				}
			}
		}
		return false;
	}
	
	public final boolean removeChild(Element element)
	{
		if (element instanceof Variable)
		{
			Variable variable = (Variable)element;
			if (variable_table.values().contains(variable))
			{
				// Removing through the values view deletes the entry that maps to this variable.
				variable_table.values().remove(variable);
				node.remove(element.getTreeNode());
				return true;
			}
		}
		return false;
	}
    
	public final List<Variable> getChildren()
	{
		// Returns a new list, so changes to it do not affect the table.
		return new LinkedList<Variable>(variable_table.values());
	}
	
	public final Variables clone(Parent parent)
	{
		return (Variables)super.clone(parent);
	}
	
	public final String getVariable(String name)
	{
		// An unknown name gives null.
		Variable variable = variable_table.get(name);
		if (variable != null)
			return variable.getStringAttribute("value").getValue();
		else
			return null;
	}
	
	public final String toString()
	{
		return getDomElementName() + " (" + variable_table.size() + ")";
	}
}
