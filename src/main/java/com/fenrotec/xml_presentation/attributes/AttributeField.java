package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.elements.Element;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <h1>AttributeField</h1> Classe gerant un champ d'attribut XML.
 */
public final class AttributeField extends JPanel implements ActionListener,
		FocusListener {

	/**
	 * Couleur du fond des labels lorsqu'un champ est sélectionné
	 */
	private static final Color SELECTED_LABEL_BACKGROUND = new Color(0x00008b);

	/**
	 * Couleur du texte des labels lorsqu'un champ est selectionne
	 */
	private static final Color SELECTED_LABEL_FOREGROUND = Color.white;

	/**
	 * Couleur du texte des champ de chaine lorsqu'ils sont selectionnes
	 */
	private static final Color SELECTED_TEXTFIELD_FOREGROUND = Color.black;

	/**
	 * Couleur du texte du label lorsqu'il ne s'agit pas de l'attribut herite
	 */
	private static final Color SELF_LABEL_FOREGROUND = Color.black;

	/**
	 * Couleur du texte du label lorsqu'il s'agit de l'attribut herite
	 */
	private static final Color INHERITED_LABEL_FOREGROUND = Color.GRAY;

	/**
	 * Attribut que le champ gere
	 */
	private Attribute attribute;

	/**
	 * Label d'affichage de la cle de l'attribut
	 */
	private JLabel label;

	/**
	 * Champ d'edition de la valeur de l'attribut
	 */
	private JTextField textfield;

	/**
	 * Constructeur de la classe. Creer un objet support de l'attribut et un
	 * champ de chaine associe.
	 * 
	 * @param _attribute
	 *            Attribut a gerer.
	 */
	public AttributeField(Attribute _attribute) {
		attribute = _attribute;

		// A gray top-left edge and a white bottom-right edge give each row a sunken look.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(1, 1, 0, 0, Color.GRAY),
				BorderFactory.createMatteBorder(0, 0, 1, 1, Color.WHITE)));

		// One row and two columns give the label and the field equal widths.
		GridLayout layout = new GridLayout(1, 2);
		DebugConsole.println("AttributeField() : new GridLayout()");

		setLayout(layout);

		label = new JLabel(_attribute.getName(), SwingConstants.RIGHT);
		DebugConsole.println("AttributeField() : new JLabel()");

		label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		// The background only shows once focusGained makes the label opaque.
		label.setBackground(SELECTED_LABEL_BACKGROUND);
		add(label);

		// Starts with the raw XML text, which may be a "$variable". initField replaces it with the
		// resolved value when it is not the default.
		textfield = new JTextField(_attribute.getValueString());
		DebugConsole.println("AttributeField() : new JTextField()");
		textfield.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		textfield.addActionListener(this);
		textfield.addFocusListener(this);
		add(textfield);

		initField();
	}

	/**
	 * Initialise le champ et un met a jour son etat graphique en fonction de la
	 * valeur de l'attribut.
	 */
	private final void initField() {

		// When the value is the default, the text already in the field is left unchanged.
		if (!attribute.isDefault())
			textfield.setText(attribute.toString());

		updateState();
	}

	/**
	 * Met a jour l'apparence du champ et du label en fonction de la valeur de
	 * l'attribut.
	 */
	private final void updateState() {

		// Gray marks a value that is inherited or default. Black marks the element's own value.
		if (!attribute.isSelfDefined()) {
			label.setForeground(INHERITED_LABEL_FOREGROUND);
			textfield.setForeground(INHERITED_LABEL_FOREGROUND);
		} else {
			label.setForeground(SELF_LABEL_FOREGROUND);
			textfield.setForeground(SELF_LABEL_FOREGROUND);
		}

		// Hides the selection background that focusGained switched on.
		label.setOpaque(false);
	}

	/**
	 * Methode appelee quand la touche Entree est enfoncee dans le champ de
	 * chaine. Cette methode sauvegarde le contenu du champ de chaine dans
	 * l'attribut et reaffiche le document par la meme occasion.
	 */
	public final void actionPerformed(ActionEvent e) {

		// Empty text removes the attribute, so the element inherits again.
		attribute.setValue(textfield.getText());
		Element element = attribute.getElement();

		// Repaints the whole document so the new value is shown at once.
		element.getDocument().getXMLDocument().repaint();
	}

	/**
	 * Met a jour l'etat graphique du champ lorsqu'il gagne le focus du clavier.
	 */
	public final void focusGained(FocusEvent e) {
		label.setForeground(SELECTED_LABEL_FOREGROUND);
		label.setBackground(SELECTED_LABEL_BACKGROUND);
		label.setOpaque(true);

		textfield.setForeground(SELECTED_TEXTFIELD_FOREGROUND);

		// An inherited value is cleared so that typing sets the element's own value rather than
		// editing the inherited one.
		if (!attribute.isSelfDefined()) {
			textfield.setText("");
		} else
			textfield.setText(attribute.toString());
	}

	/**
	 * Appelee lorsque ce champ perd le focus.
	 */
	public final void focusLost(FocusEvent e) {
		initField();
	}
}
