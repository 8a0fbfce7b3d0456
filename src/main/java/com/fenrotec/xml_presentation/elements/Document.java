/*
 * Acts as the root element of a presentation. init builds the string attributes and, for each of
 * the variables, styles, predefined-groups and sequence children found in the XML, creates the
 * matching element and adds its tree node under this one. Attribute values are resolved through
 * the styles, and "$name" values through the variables. The path and selection come from the
 * wrapped XMLPresentationDocument. Styles and variables stay null until init runs, so getAttribute
 * and getVariable find nothing before that.
 */
package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.XMLPresentationDocument;
import com.fenrotec.xml_presentation.attributes.StringAttribute;

import java.util.List;

public final class Document extends Element implements Parent {

	private XMLPresentationDocument xml_document;

	private Variables variables;

	private Styles styles;

	private PredefinedGroups predefined_groups;

	private Sequence sequence;

	public Document(org.jdom.Element jdom_element, XMLPresentationDocument xml_document) {
		// The parent is null because the document is the root.
		super(jdom_element, null);
		this.xml_document = xml_document;
	}

	public final void init() {
		this.buildStringAttribute("id");
		this.buildStringAttribute("title");
		this.buildStringAttribute("date");
		this.buildStringAttribute("version");
		this.buildStringAttribute("path");

		org.jdom.Element jdom_element = this.getJDomElement();

		org.jdom.Element variables_jdom_element = jdom_element.getChild("variables");
		if (variables_jdom_element != null) {
			this.variables = new Variables(variables_jdom_element, this);
			DebugConsole.println("Document.init() : new Variables()");
			this.node.add(this.variables.getTreeNode());
		}

		org.jdom.Element styles_jdom_element = jdom_element.getChild("styles");
		if (styles_jdom_element != null) {
			this.styles = new Styles(styles_jdom_element, this);
			DebugConsole.println("Document.init() : new Styles()");
			this.node.add(this.styles.getTreeNode());
		}

		org.jdom.Element predefined_groups_jdom_element = jdom_element.getChild("predefined-groups");
		if (predefined_groups_jdom_element != null) {
			this.predefined_groups = new PredefinedGroups(predefined_groups_jdom_element, this);
			DebugConsole.println("Document.init() : new PredefinedGroups()");
			this.node.add(this.predefined_groups.getTreeNode());
		}

		org.jdom.Element sequence_jdom_element = jdom_element.getChild("sequence");
		if (sequence_jdom_element != null) {
			this.sequence = new Sequence(sequence_jdom_element, this);
			DebugConsole.println("Document.init() : new Sequence()");
			this.node.add(this.sequence.getTreeNode());
		}
	}

	/**
	 * Holds no ordinary children: adding and removing always return false, and getChildren returns
	 * null, not an empty list.
	 */
	public final boolean addChild(Element element) {
		return false;
	}

	public final boolean removeChild(Element element) {
		return false;
	}

	public final List<Element> getChildren() {
		return null;
	}

	/**
	 * Looks for a value in this order: the element's own attribute, then the style "." plus its
	 * class, then the style named after its tag, then the "*" style. An empty string counts as
	 * missing at every step, and null is returned when nothing matches or there are no styles.
	 * Example: a "text" element with class "title" and no "color" attribute takes color from
	 * ".title", then "text", then "*".
	 */
	public final String getAttribute(org.jdom.Element jdom_element, String attribute_name) {
		String attribute = jdom_element.getAttributeValue(attribute_name);

		if (attribute != null && !attribute.equals("")) {
			return attribute;
		}

		if (this.styles != null) {
			String class_name = jdom_element.getAttributeValue("class");
			if (class_name != null && !class_name.equals("")) {
				Style style = this.styles.getStyle("." + class_name);
				if (style != null) {
					attribute = style.getJDomElement().getAttributeValue(attribute_name);
					if (attribute != null && !attribute.equals("")) {
						return attribute;
					}
				}
			}

			Style element_default_attributes = this.styles.getStyle(jdom_element.getName());
			if (element_default_attributes != null) {
				attribute = element_default_attributes.getJDomElement().getAttributeValue(attribute_name);
				if (attribute != null && !attribute.equals("")) {
					return attribute;
				}
			}

			Style default_attributes = this.styles.getStyle("*");
			if (default_attributes != null) {
				attribute = default_attributes.getJDomElement().getAttributeValue(attribute_name);
				if (attribute != null && !attribute.equals("")) {
					return attribute;
				}
			}
		}

		return null;
	}

	public final PredefinedGroups getPredefinedGroups() {
		return this.predefined_groups;
	}

	public final Variables getVariables() {
		return this.variables;
	}

	public final Styles getStyles() {
		return this.styles;
	}

	public final Sequence getSequence() {
		return this.sequence;
	}

	public final String getTitle() {
		return this.getStringAttribute("title").getValue();
	}

	public final String getPath() {
		// If the path attribute or its value is null, the wrapped document's path is used instead.
		StringAttribute string_attribute = this.getStringAttribute("path");
		String path = null;
		if (string_attribute != null) {
			path = string_attribute.getValue();
		}
		if (path != null) {
			return path;
		} else {
			return this.xml_document.getPath();
		}
	}

	public final String getVariable(String name) {
		if (this.variables != null) {
			return this.variables.getVariable(name);
		}
		return null;
	}

	/**
	 * Only values starting with "$" are looked up. "$lang" yields variable "lang", or null if it
	 * is missing or there are no variables. Any other value, including null, is returned
	 * unchanged.
	 */
	public final String parseValue(String data) {
		if (data != null && data.startsWith("$")) {
			return this.getVariable(data.substring(1));
		} else {
			return data;
		}
	}

	public final XMLPresentationDocument getXMLDocument() {
		return this.xml_document;
	}

	public final void select(boolean transmit) {
		DebugConsole.println("Document.select()");
		this.xml_document.select(transmit);
	}

	public final String toString() {
		return this.getDomElementName()+" ["+this.getTitle()+"]";
	}
}
