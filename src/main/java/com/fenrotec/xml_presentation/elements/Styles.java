/*
 * Collects named Style objects: first those copied from the styles of each imported file, then
 * those from the element's own class children. They are kept in a table keyed by the name
 * attribute, so a later style of the same name replaces an earlier one, both in the table and in
 * the tree node. Lookups by name go through getStyle, and getChildren hands out a copy of the
 * values.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.xml_presentation.XMLPresentationDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

public final class Styles extends Element implements Parent
{
	/**
	 * Keyed by style name; a later style with the same name replaces the earlier one.
	 */
	private Hashtable<String, Style> style_table = new Hashtable<String, Style>();
	
	@SuppressWarnings("unchecked")
	public Styles(final org.jdom.Element jdom_element, final Document document)
	{
		super(jdom_element, document);
		parseStyles(document, jdom_element);
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions from the import path escape without a throws
	 * clause.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	private final void parseStyles(final Document document, final org.jdom.Element jdom_styles_element)
	{
		/*
		 * Inclusion de fichiers de styles externes
		 */
		Iterator<org.jdom.Element> import_iterator = jdom_styles_element.getChildren("import").iterator();
		while(import_iterator.hasNext())
		{
			final org.jdom.Element import_element = import_iterator.next();
			// The filename is resolved through the document's XMLPresentationDocument; an import
			// that yields no document or no styles is skipped.
			final XMLPresentationDocument xml_document = document.getXMLDocument().getXMLDocument(import_element.getAttributeValue("filename"));
			if(xml_document != null)
			{
				final Styles styles = xml_document.getDocument().getStyles();
				if(styles != null)
				{
					// Each imported style is cloned with this table as its parent.
					for(Iterator iterator = styles.getChildren().iterator(); iterator.hasNext(); )
					{
						((Style)iterator.next()).clone(this);
					}
				}
			}
		}
		
		// Local classes come after the imports, so when both reach addChild under one name, the
		// local class, added later, wins.
		for(Iterator iterator = jdom_styles_element.getChildren("class").iterator(); iterator.hasNext(); )
		{
			new Style((org.jdom.Element)iterator.next(), this);
		}
	}

	public final boolean addChild(final Element child)
	{
		// Hashtable.contains tests values, so the same Style object is not added twice.
		if(child instanceof Style && !style_table.contains(child))
		{
			final Style style = (Style)child;
			final String name = style.getJDomElement().getAttributeValue("name");
			// A style without a name attribute is refused and never enters the table.
			if(name != null)
			{
				// A style of the same name leaves the tree as it leaves the table.
				final Style replaced = style_table.put(name, style);
				if(replaced != null)
					node.remove(replaced.getTreeNode());
				node.add(child.getTreeNode());
				return true;
			}
		}
		return false;
	}
	
	public final boolean removeChild(final Element child)
	{
		if(child instanceof Style && style_table.values().contains(child))
		{
			// the table is keyed by name, so remove through the values view
			style_table.values().remove(child);
			node.remove(child.getTreeNode());
			return true;
		}
		return false;
	}
	
	public final List<Style> getChildren()
	{
		// Returns a fresh copy on each call, in the table's own order rather than file order.
		return new LinkedList<Style>(style_table.values());
	}
	
	public final Style getStyle(final String name)
	{
		// Returns null for an unknown name.
		return style_table.get(name);
	}
	
	public final String toString()
	{
		return getDomElementName() + " (" + style_table.size() + ")";
	}
}
