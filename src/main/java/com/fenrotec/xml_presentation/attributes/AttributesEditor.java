package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.elements.Element;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * <h1>AttributesEditor</h1> Editeur d'attributs XML. Cette classe fournit un
 * editeur d'attribut generalise. L'editeur ne gere pas lui-meme les attributs.
 * Il ne fait que contenir les champs d'attribut.
 * 
 * @see AttributeField
 */
public final class AttributesEditor extends JPanel {

	/**
	 * Panel permettant de contenir l'ensemble des champs d'attributs.
	 */
	private JPanel properties_panel;

	/**
	 * Constructeur permetant de creer l'editeur d'attribut adequat pour un
	 * element particulier.
	 * 
	 * @param element
	 *            Element proprietaire des attributs.
	 */
	public AttributesEditor(Element element) {
		super(new BorderLayout());
		DebugConsole.println("AttributesEditor() : new BorderLayout()");

		properties_panel = new JPanel();
		DebugConsole.println("AttributesEditor() : new JPanel()");

		// Stacks the fields vertically in the element's iteration order.
		properties_panel.setLayout(new BoxLayout(properties_panel,
				BoxLayout.Y_AXIS));
		DebugConsole.println("AttributesEditor() : new BoxLayout()");

		Iterator<Attribute> iterator = element.getAttributeIterator();
		while (iterator.hasNext()) {
			Attribute attribute = iterator.next();
			properties_panel.add(new AttributeField(attribute));
			DebugConsole.println("AttributesEditor() : new AttributeField()");
		}

		// Placed at NORTH so rows keep their preferred height instead of stretching to fill the
		// editor.
		this.add(properties_panel, BorderLayout.NORTH);
	}
}
