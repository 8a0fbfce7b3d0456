/*
 * Holds the document's reusable groups, indexed by their id attribute. The constructor first
 * clones the groups of each resolvable imported document into this container, then builds the
 * local group elements with this object as parent. addChild registers groups in the id table and
 * the tree node, with a later group of the same id replacing the earlier one. get then looks a
 * group up by id.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.xml_presentation.XMLPresentationDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

public final class PredefinedGroups extends Element implements SlideObjectParent
{
	/**
	 * Keys are id strings and values are Group objects; Hashtable rejects null keys, hence the id
	 * check in addChild.
	 */
	private Hashtable predefined_groups_table;

	public PredefinedGroups(org.jdom.Element jdom_element, Document document)
	{
		super(jdom_element, document);

		this.predefined_groups_table = new Hashtable();

		//parsing des groupes prédéfinis
		parsePredefinedGroups(document, jdom_element);
	}

	/**
	 * Clone les groupes des documents importés (balises import),
	 * puis construit les groupes définis par les balises group.
	 */
	@SneakyThrows
	private final void parsePredefinedGroups(Document document, org.jdom.Element predefined_groups)
	{
		//clone des imports
		for (Iterator import_iterator = predefined_groups.getChildren("import").iterator(); import_iterator.hasNext();)
		{
			org.jdom.Element import_element = (org.jdom.Element)import_iterator.next();
			XMLPresentationDocument document_import = document.getXMLDocument().getXMLDocument(import_element.getAttributeValue("filename"));

			// An import whose file does not resolve to a document is skipped.
			if (document_import != null)
			{
				for (Iterator iterator = document_import.getDocument().getPredefinedGroups().getChildren().iterator(); iterator.hasNext();)
				{
					Group child = (Group)iterator.next();
					child.clone(this);
				}
			}
		}

		//parsing balise par balise
		for (Iterator iterator = predefined_groups.getChildren("group").iterator(); iterator.hasNext();)
		{
			org.jdom.Element jdom_element = (org.jdom.Element)iterator.next();
			SlideObject.buildSlideObject(document, jdom_element, this);
		}
	}

	public final boolean addChild(Element element)
	{
		if (element instanceof Group)
		{
			Group group = (Group)element;

			// contains tests values, so the same Group instance is not registered twice. Groups
			// without an id are refused, and addChild returns false for them.
			if (!predefined_groups_table.contains(group))
			{
				String id = group.getJDomElement().getAttributeValue("id");

				if (id != null)
				{
					// A second group with an existing id replaces the earlier one in the table and in
					// the tree.
					Group replaced = (Group)predefined_groups_table.put(id, group);
					if (replaced != null)
						node.remove(replaced.getTreeNode());
					node.add(element.getTreeNode());
					return true;
				}
			}
		}

		return false;
	}

	public final boolean removeChild(Element element)
	{
		if (element instanceof Group)
		{
			Group group = (Group)element;

			if (predefined_groups_table.values().contains(group))
			{
				//la table est indexée par id : suppression par valeur
				predefined_groups_table.values().remove(group);
				node.remove(element.getTreeNode());
				return true;
			}
		}

		return false;
	}

	public final List getChildren()
	{
		// Returns a copy of the values, so callers can change the list without touching the table;
		// the order follows the Hashtable, not the document.
		return new LinkedList(predefined_groups_table.values());
	}

	/**
	 * Groups here get an offset of 0, so their coordinates stay as written.
	 */
	public final double getX(){return 0;}
	public final double getY(){return 0;}
	public final Group get(String id){return (Group)predefined_groups_table.get(id);}

	public final String toString()
	{
		return getDomElementName() + " (" + predefined_groups_table.size() + ")";
	}
}
