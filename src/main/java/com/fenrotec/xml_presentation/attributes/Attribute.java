package com.fenrotec.xml_presentation.attributes;

import com.fenrotec.toolbox.LogManager;
import com.fenrotec.xml_presentation.elements.Document;
import com.fenrotec.xml_presentation.elements.Element;

/**
 * <h1>Attribute</h1> Cette classe abstraite gere les attributs XML dans
 * l'editeur. Un attribut possede un nom (key) et une valeur.
 * 
 * @see DoubleAttribute
 * @see IntegerAttribute
 * @see StringAttribute
 * @see ColorAttribute
 * @see BooleanAttribute
 */
public abstract class Attribute {

	/**
	 * Element XML proprietaire
	 */
	private Element element;

	/**
	 * Nom de l'attribut XML
	 */
	private String name;

	/**
	 * Chaine de caractere associee (= valeur du champ attribut de l'attribut
	 * XML)
	 */
	private String value_string;

	/**
	 * Objet represemtant la valeur par defaut
	 */
	private Object default_wrapper;

	/**
	 * Objet represemtant la valeur affectee
	 */
	private Object value_wrapper;

	/**
	 * Used only by clone, which builds the copy through reflection and then fills in every field
	 * itself.
	 */
	protected Attribute() {

	};

	/**
	 * Constructeur de l'attribut.
	 * 
	 * @param name
	 *            Nom de l'attribut.
	 * @param default_wrapper
	 *            Objet representant la valeur par defaut de l'attribut.
	 */
	public Attribute(Element _element, String name, Object default_wrapper) {
		this.name = name;
		this.default_wrapper = default_wrapper;
		this.element = _element;
		init();
	}

	/**
	 * Relit la valeur de l'attribut dans l'element XML et reconstruit l'objet
	 * valeur.
	 */
	private final void init() {
		// Rereads the JDOM element on every call, so changes made directly to the XML are picked
		// up.
		value_string = element.getJDomElement().getAttributeValue(name);

		if (value_string == null || value_string.length() <= 0)
			value_wrapper = null;
		else {
			// Si la valeur commence par le caractere $, alors cela indique une
			// variable du document
			String solved_value = solveValue(value_string);
			// An unknown variable or an empty variable gives a null value, so getValueWrapper
			// falls back to the inherited or default value.
			if (solved_value != null)
				value_wrapper = buildValueWrapper(solved_value);
			else
				value_wrapper = null;
		}
	}

	private final String getAttribute() {
		Document document = null;

		// A Document is its own document, so element.getDocument() is not used for it.
		if (element instanceof Document) {
			document = (Document) element;
		} else {
			document = element.getDocument();
		}

		if (document != null)
			return document.getAttribute(element.getJDomElement(), name);
		else
			return null;
	}

	/**
	 * Methode renvoyant la valeur heritee de l'attribut, resolue.
	 * 
	 * @return
	 */
	private final String getInheritedValueString() {
		String inherited_value_string = getAttribute();

		if (inherited_value_string != null
				&& inherited_value_string.length() > 0)
			return solveValue(inherited_value_string);
		else
			return null;
	}

	/**
	 * Resout la valeur : si elle commence par $, renvoie la valeur de la
	 * variable du document correspondante.
	 * 
	 * @param value_string
	 * @return
	 */
	private final String solveValue(String value_string) {
		// Callers pass only non-empty strings, because charAt(0) throws on "". For example,
		// "$width" resolves to the document variable "width".
		if (value_string.charAt(0) == '$') {
			String variable_name = value_string.substring(1, value_string
					.length());

			String variable_value = element.getDocument().getVariable(
					variable_name);

			if (variable_value != null && variable_value.length() > 0)
				return variable_value;
			else
				return null;

		} else
			return value_string;
	}

	public final Attribute clone(Element _element) {

		try {
			// The subclass must have a no-argument constructor. On failure the error is logged and
			// null is returned.
			Attribute clone = this.getClass().newInstance();
			clone.name = this.name;
			clone.value_string = this.value_string;
			clone.default_wrapper = this.default_wrapper;
			clone.value_wrapper = this.value_wrapper;
			// The fields are copied without calling init, so the copy keeps this attribute's
			// cached value even though it belongs to _element.
			clone.element = _element;
			return clone;
		} catch (Exception e) {
			LogManager.global.warning(e.getClass().getName() + ": "
					+ e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Place la valeur de cet attribut a la valeur fournie.
	 * 
	 * @param value
	 */
	public final void setValue(String value) {
		// A null or empty value removes the XML attribute, so the value falls back to the
		// inherited or default value instead of becoming "".
		if (value != null && !value.equals(""))
			element.getJDomElement().setAttribute(name, value);
		else
			element.getJDomElement().removeAttribute(getName());
		// Refreshes value_string and value_wrapper so they match the XML.
		init();
	}

	/**
	 * Renvoi l'element proprietaire de cet attribut.
	 * 
	 * @return
	 */
	public final Element getElement() {
		return element;
	}

	/**
	 * Renvoi le nom de l'attribut.
	 * 
	 * @return Nom de l'attribut.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Renvoi une chaine de caractere representant la valeur de l'attribut;
	 * 
	 * @return Chaine de caractere representant la valeur.
	 */
	public final String getValueString() {
		return value_string;
	}

	/**
	 * Verifie si une valeur a ete definie pour cet attribut.
	 * 
	 * @return "true" si une valeur a ete definie ; "false" si la valeur est
	 *         vide.
	 */
	public final boolean isSelfDefined() {
		return (value_string != null && !value_string.equals(""));
	}

	/**
	 * Verifie si une valeur est heritee pour l'attribut.
	 * 
	 * @return
	 */
	public final boolean isDefined() {

		String inherited_string = getInheritedValueString();

		return (inherited_string != null && !inherited_string.equals(""));
	}

	/**
	 * Methode permettant de savoir si l'attribut prend sa valeur par defaut.
	 * 
	 * @return "true" si la valeur de l'attribut est la valeur par defaut.
	 */
	public final boolean isDefault() {
		// This is an identity comparison. A parsed value equal to the default is not counted as
		// default. For example, "1.0" on a DoubleAttribute with default 1.0 builds a new Double,
		// so isDefault is false.
		return getValueWrapper() == default_wrapper;
	}

	/**
	 * Renvoi une chaine de caractere representant la valeur de l'attribut.
	 * 
	 * @return
	 */
	public String toString() {
		Object value = getValueWrapper();

		// An empty string means "nothing to show". Callers use it to leave the text field
		// unchanged.
		if (isDefault() || value == null)
			return "";
		else
			return value.toString();
	}

	public Object buildValueWrapper(String value_string) {
		return value_string;
	}

	/**
	 * Renvoie la valeur propre, sinon la valeur heritee, sinon la valeur par
	 * defaut.
	 * 
	 * @return
	 */
	public Object getValueWrapper() {
		// Calls init first so the cached own value never lags behind the XML.
		init();
		if (value_wrapper != null)
			return value_wrapper;
		else {
			String inherited_value_string = getInheritedValueString();
			if (inherited_value_string != null)
				return buildValueWrapper(inherited_value_string);
			else
				return default_wrapper;
		}
	}
}
