package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.xml_presentation.Align;
import com.fenrotec.xml_presentation.EditorParams;
import com.fenrotec.xml_presentation.attributes.AlignAttribute;
import com.fenrotec.xml_presentation.attributes.Attribute;
import com.fenrotec.xml_presentation.attributes.BooleanAttribute;
import com.fenrotec.xml_presentation.attributes.ColorAttribute;
import com.fenrotec.xml_presentation.attributes.DoubleAttribute;
import com.fenrotec.xml_presentation.attributes.IntegerAttribute;
import com.fenrotec.xml_presentation.attributes.StringAttribute;

import java.awt.Color;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for all XMLPresentation Objects.<br/>
 * Element allows access to its attributes.
 */
public abstract class Element implements Comparator<String> {
  /**
   * Order of the attributes of an Element, by attribute name. Used by {@link #compare(String, String)}
   * to sort the attribute table.
   */
  static public final Hashtable<String, Integer> ATTRIBUTE_ORDER_TABLE = new Hashtable<String, Integer>();

  static {
    // Ranks set the order of every attribute table and must stay distinct: two names with the same
    // rank compare as equal, so the TreeMap would keep only one of them.
    ATTRIBUTE_ORDER_TABLE.put("id", -30);
    ATTRIBUTE_ORDER_TABLE.put("label", -21);
    ATTRIBUTE_ORDER_TABLE.put("title", -20);
    ATTRIBUTE_ORDER_TABLE.put("version", -19);
    ATTRIBUTE_ORDER_TABLE.put("date", -18);
    ATTRIBUTE_ORDER_TABLE.put("path", -17);
    ATTRIBUTE_ORDER_TABLE.put("name", -3);
    ATTRIBUTE_ORDER_TABLE.put("type", -2);
    ATTRIBUTE_ORDER_TABLE.put("class", -1);
    ATTRIBUTE_ORDER_TABLE.put("x", 0);
    ATTRIBUTE_ORDER_TABLE.put("y", 1);
    ATTRIBUTE_ORDER_TABLE.put("width", 2);
    ATTRIBUTE_ORDER_TABLE.put("height", 3);
    ATTRIBUTE_ORDER_TABLE.put("x1", 4);
    ATTRIBUTE_ORDER_TABLE.put("y1", 5);
    ATTRIBUTE_ORDER_TABLE.put("x2", 6);
    ATTRIBUTE_ORDER_TABLE.put("y2", 7);
    ATTRIBUTE_ORDER_TABLE.put("align", 8);
    ATTRIBUTE_ORDER_TABLE.put("rotation", 10);
    ATTRIBUTE_ORDER_TABLE.put("alpha", 11);
    ATTRIBUTE_ORDER_TABLE.put("background-color", 12);
    ATTRIBUTE_ORDER_TABLE.put("border-color", 13);
    ATTRIBUTE_ORDER_TABLE.put("color", 14);
    ATTRIBUTE_ORDER_TABLE.put("size", 15);
    ATTRIBUTE_ORDER_TABLE.put("font-name", 20);
    ATTRIBUTE_ORDER_TABLE.put("font-size", 21);
    ATTRIBUTE_ORDER_TABLE.put("bold", 22);
    ATTRIBUTE_ORDER_TABLE.put("italic", 23);
    ATTRIBUTE_ORDER_TABLE.put("underlined", 24);
    ATTRIBUTE_ORDER_TABLE.put("text-align", 25);
    ATTRIBUTE_ORDER_TABLE.put("text-color", 26);
    ATTRIBUTE_ORDER_TABLE.put("text-shadow-color", 27);
    ATTRIBUTE_ORDER_TABLE.put("text-outline-color", 28);
    ATTRIBUTE_ORDER_TABLE.put("line-height", 29);
    ATTRIBUTE_ORDER_TABLE.put("filename", 50);
    ATTRIBUTE_ORDER_TABLE.put("tooltip", 51);
    ATTRIBUTE_ORDER_TABLE.put("link", 52);
    ATTRIBUTE_ORDER_TABLE.put("checked", 53);
    ATTRIBUTE_ORDER_TABLE.put("value", 54);
    ATTRIBUTE_ORDER_TABLE.put("rows", 55);

  }


  /**
   * All elements in the XMLPresentation Object tree have a node of this type that is related to
   * their position in the tree.
   */
  protected DefaultMutableTreeNode node;
  /**
   * Each Element has a parent in the XMLPresentation Object tree.
   */
  private Parent parent;
  /**
   * The JDOM element corresponding to this Element.
   */
  private org.jdom.Element jdom_element;
  /**
   * A map of String as key and Attribute as value represent the Attributes of the element.
   * Keys of the map represents names of the different attributes.
   */
  private TreeMap<String, Attribute> attribute_table;

  /**
   * The attribute table uses this Element as its comparator, so attributes are stored and iterated
   * in rank order rather than by name. Element.clone reaches this constructor through
   * getClass().newInstance(), which leaves jdom_element and parent unset.
   */
  protected Element() {
    node = new DefaultMutableTreeNode(this);
    attribute_table = new TreeMap<String, Attribute>(this);
  }

  /**
   * Constructor for all XMLPresentation Elements.<br/>
   * Members defined: node(DefaultMutableTreeNode)
   *
   * @param jdom_element
   *          JDOM element
   * @param parent
   *          parent
   */
  protected Element(org.jdom.Element jdom_element, Parent parent) {
    // this() must run first: setParent hands this Element to parent.addChild, which can read the
    // tree node created there.
    this();
    this.jdom_element = jdom_element;
    setParent(parent);
  }

  /**
   * Orders attribute names by rank. A name missing from ATTRIBUTE_ORDER_TABLE compares greater
   * than any other name, even itself, so compare never returns 0 for it.
   */
  public final int compare(String attribute_name1, String attribute_name2) {
    Integer v1 = ATTRIBUTE_ORDER_TABLE.get(attribute_name1);
    Integer v2 = ATTRIBUTE_ORDER_TABLE.get(attribute_name2);

    if (v1 == null) {
      return 1;
    }
    if (v2 == null) {
      return -1;
    }
    // Ranks are small, so the subtraction cannot overflow. Example: "id" (-30) against "x" (0)
    // gives -30, so "id" comes first.
    return v1 - v2;
  }

  /**
   * Clones this Element and sets the parent of the new Element.
   *
   * @param parent
   *          parent
   * @return clone
   */
  public Element clone(Parent parent) {
    // Needs a no-argument constructor reachable from this package; each subclass shown declares a
    // protected one. Fields set only by subclass constructors keep their defaults, so subclasses
    // copy them after calling this.
    try {
      Element clone = getClass().newInstance();

      // The JDOM element is shared with the original, not copied.
      clone.jdom_element = jdom_element;

      clone.setParent(parent);

      Iterator<Attribute> iterator = attribute_table.values().iterator();
      Attribute attribute;
      Attribute attribute_clone;
      while (iterator.hasNext()) {
        attribute = iterator.next();
        // Each attribute is cloned with the new Element as owner and stored under its own name, so
        // rank order is kept.
        attribute_clone = attribute.clone(clone);
        clone.attribute_table.put(attribute_clone.getName(), attribute_clone);
      }
      return clone;
    } catch (Exception e) {
      LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Called by JTree. According to the Model-View-Controller model, each element should have its own
   * view/controller.
   *
   * @return Originally the name of the JDOM element (with some translation if any), modified by
   *         some Elements.
   */
  @Override
  public String toString() {
    return getDomElementName();
  }

  /**
   * Called when the Element must be selected.
   *
   * @param transmit
   */
  public void select(boolean transmit) {
    DebugConsole.println(getClass() + ".select()");
  }

  /**
   * Sets the parent of this Element, removing this Element from its previous parent and adding it
   * as a child of the new parent.
   *
   * @param parent
   *          parent
   */
  @SuppressWarnings("unchecked")
  public void setParent(Parent parent) {
    // Detach from the old parent before attaching to the new one, so the Element leaves the old
    // parent's children. Passing null only detaches. Passing the current parent removes and
    // re-adds it, which for a Group moves it to the end of the children.
    if (this.parent != null) {
      this.parent.removeChild(this);
    }

    this.parent = parent;

    if (parent != null) {
      parent.addChild(this);
    }

  }

  /**
   * @return return the parent of this Element
   */
  public Parent getParent() {
    return parent;
  }

  /**
   * Returns the JDOM element corresponding to this XMLPresentation Element.
   *
   * @return JDOM element
   */
  public final org.jdom.Element getJDomElement() {
    return jdom_element;
  }

  /**
   * Returns document's root Element.
   *
   * @return document's root Element
   */
  public final Document getDocument() {
    // Walks up through Element parents until a Document is found. Returns null when the chain ends
    // or reaches a parent that is neither an Element nor a Document.
    Parent parent = this.parent;

    while (parent != null) {
      if (parent instanceof Document) {
        break;
      } else if (parent instanceof Element) {
        parent = ((Element) parent).getParent();
      } else {
        parent = null;
        break;
      }
    }

    return (Document) parent;
  }

  /**
   * Returns the tree node {@link DefaultMutableTreeNode} corresponding to this Element.
   *
   * @return tree node {@link DefaultMutableTreeNode}
   */
  public final DefaultMutableTreeNode getTreeNode() {
    return node;
  }

  /**
   * Returns the name of the corresponding JDOM element, modified by
   * EditorParams.
   *
   * @return name of the corresponding JDOM element
   */
  public final String getDomElementName() {
    // Requires jdom_element; an Element built with the no-argument constructor has none until
    // clone sets it.
    return EditorParams.getLabel(jdom_element.getName());
  }

  /**
   * Adds an attribute of this Element. All the attributes an Element can have must be added here.
   *
   * @param name
   *          name
   * @param attribute
   *          attribute
   */
  public final void addAttribute(String name, Attribute attribute) {
    // A second attribute with the same name replaces the first.
    attribute_table.put(name, attribute);
    // Reading back right after put detects an unranked name: compare never returns 0 for it, so
    // get cannot find it, now or later.
    if (attribute_table.get(name) == null) {
      DebugConsole.println("Attribute order for " + name + " is not defined !",
          0);
    }
  }

  /**
   * Returns the attribute of this Element corresponding to the specified name.
   *
   * @param name
   *          name
   * @return attribute
   */
  public final Attribute getAttribute(String name) {
    // Returns null for a name that was never added or has no rank in ATTRIBUTE_ORDER_TABLE.
    return attribute_table.get(name);
  }

  public final Iterator<Attribute> getAttributeIterator() {
    // Iterates in rank order given by compare.
    return attribute_table.values().iterator();
  }

  /**
   * Returns the DoubleAttribute of this Element corresponding to the specified name. This DoubleAttribute must
   * have already been created with the method
   * {@link #buildDoubleAttribute(String, double)}
   *
   * @param name
   *          name
   * @return the DoubleAttribute of this Element corresponding to the specified name
   */
  public final DoubleAttribute getDoubleAttribute(String name) {
    // The cast throws ClassCastException if the attribute under this name was built as another
    // type; the same holds for the typed getters below.
    return (DoubleAttribute) attribute_table.get(name);
  }

  /**
   * Returns the IntegerAttribute of this Element corresponding to the specified name. This IntegerAttribute
   * must have already been created with the method
   * {@link #buildIntegerAttribute(String, int)}
   *
   * @param name
   *          name
   * @return the IntegerAttribute of this Element corresponding to the specified name
   */
  public final IntegerAttribute getIntegerAttribute(String name) {
    return (IntegerAttribute) attribute_table.get(name);
  }

  /**
   * Returns the BooleanAttribute of this Element corresponding to the specified name. This BooleanAttribute
   * must have already been created with the method
   * {@link #buildBooleanAttribute(String)}
   *
   * @param name
   *          name
   * @return the BooleanAttribute of this Element corresponding to the specified name
   */
  public final BooleanAttribute getBooleanAttribute(String name) {
    return (BooleanAttribute) attribute_table.get(name);
  }

  /**
   * Returns the ColorAttribute of this Element corresponding to the specified name. This ColorAttribute
   * must have already been created with the method
   * {@link #buildColorAttribute(String, java.awt.Color)}
   *
   * @param name
   *          name
   * @return the ColorAttribute of this Element corresponding to the specified name
   */
  public final ColorAttribute getColorAttribute(String name) {
    return (ColorAttribute) attribute_table.get(name);
  }

  /**
   * Returns the AlignAttribute of this Element corresponding to the specified name. This AlignAttribute
   * must have already been created with the method
   * {@link #buildAlignAttribute(String, com.fenrotec.xml_presentation.Align)}
   *
   * @param name
   *          name
   * @return the AlignAttribute of this Element corresponding to the specified name
   */
  public final AlignAttribute getAlignAttribute(String name) {
    return (AlignAttribute) attribute_table.get(name);
  }

  /**
   * Returns the StringAttribute of this Element corresponding to the specified name. This StringAttribute
   * must have already been created with the method
   * {@link #buildStringAttribute(String, String)}
   *
   * @param name
   *          name
   * @return the StringAttribute of this Element corresponding to the specified name
   */
  public final StringAttribute getStringAttribute(String name) {
    return (StringAttribute) attribute_table.get(name);
  }

  /**
   * Builds an IntegerAttribute but don't add it to this Element.
   *
   * @param name
   *          name
   * @param default_value
   *          default value
   * @return the Integer Attribute
   * @see #externalBuildIntegerAttribute(String)
   */
  public final IntegerAttribute externalBuildIntegerAttribute(String name, int default_value) {
    return new IntegerAttribute(this, name, default_value);
  }

  /**
   * Builds an IntegerAttribute but don't add it to this Element.
   *
   * @param name
   *          name
   * @return the single Attribute
   * @see #externalBuildIntegerAttribute(String, int)
   */
  public final IntegerAttribute externalBuildIntegerAttribute(String name) {
    // Without a given default, integer attributes start at -1; doubles start at -1.0, booleans at
    // false, and colors, aligns and strings at null.
    return externalBuildIntegerAttribute(name, -1);
  }

  /**
   * Builds an IntegerAttribute and add it to this Element.
   *
   * @param name
   *          name
   * @param default_value
   *          default value
   * @return the integer attribute
   * @see #buildIntegerAttribute(String)
   */
  public final IntegerAttribute buildIntegerAttribute(String name, int default_value) {
    // Unlike the externalBuild methods, this registers the attribute, so getAttribute and clone
    // see it.
    IntegerAttribute attribute = externalBuildIntegerAttribute(name, default_value);
    addAttribute(name, attribute);
    return attribute;
  }

  /**
   * Builds an IntegerAttribute and add it to this Element.
   *
   * @param name
   *          name
   * @return the integer attribute
   * @see #buildIntegerAttribute(String, int)
   */
  public final IntegerAttribute buildIntegerAttribute(String name) {
    IntegerAttribute attribute = externalBuildIntegerAttribute(name);
    addAttribute(name, attribute);
    return attribute;
  }

  /**
   * Builds an BooleanAttribute but don't add it to this Element.
   *
   * @param name
   *          name
   * @param default_value
   *          default value
   * @return the Boolean Attribute
   * @see #externalBuildBooleanAttribute(String)
   */
  public final BooleanAttribute externalBuildBooleanAttribute(String name, boolean default_value) {
    return new BooleanAttribute(this, name, default_value);
  }

  /**
   * Builds an BooleanAttribute but don't add it to this Element.
   *
   * @param name
   *          name
   * @return the single Attribute
   * @see #externalBuildBooleanAttribute(String, boolean)
   */
  public final BooleanAttribute externalBuildBooleanAttribute(String name) {
    return externalBuildBooleanAttribute(name, false);
  }

  /**
   * Builds an BooleanAttribute and add it to this Element.
   *
   * @param name
   *          name
   * @param default_value
   *          default value
   * @return the boolean attribute
   * @see #buildBooleanAttribute(String)
   */
  public final BooleanAttribute buildBooleanAttribute(String name, boolean default_value) {
    BooleanAttribute attribute = externalBuildBooleanAttribute(name, default_value);
    addAttribute(name, attribute);
    return attribute;
  }

  /**
   * Builds an BooleanAttribute and add it to this Element.
   *
   * @param name
   *          name
   * @return the boolean attribute
   * @see #buildBooleanAttribute(String, boolean)
   */
  public final BooleanAttribute buildBooleanAttribute(String name) {
    BooleanAttribute attribute = externalBuildBooleanAttribute(name);
    addAttribute(name, attribute);
    return attribute;
  }

  /**
   * Builds an DoubleAttribute but don't add it to this Element.
   *
   * @param name
   *          name
   * @param default_value
   *          default value
   * @return the Double Attribute
   * @see #externalBuildDoubleAttribute(String)
   */
  public final DoubleAttribute externalBuildDoubleAttribute(String name, double default_value) {
    return new DoubleAttribute(this, name, default_value);
  }

  /**
   * Builds an DoubleAttribute but don't add it to this Element.
   *
   * @param name
   *          name
   * @return the single Attribute
   * @see #externalBuildDoubleAttribute(String, double)
   */
  public final DoubleAttribute externalBuildDoubleAttribute(String name) {
    return externalBuildDoubleAttribute(name, -1.0);
  }

  public final DoubleAttribute buildDoubleAttribute(String name, double default_value) {
    DoubleAttribute attribute = externalBuildDoubleAttribute(name, default_value);
    addAttribute(name, attribute);
    return attribute;
  }

  public final DoubleAttribute buildDoubleAttribute(String name) {
    DoubleAttribute attribute = externalBuildDoubleAttribute(name);
    addAttribute(name, attribute);
    return attribute;
  }

  public final ColorAttribute externalBuildColorAttribute(String name, Color default_value) {
    return new ColorAttribute(this, name, default_value);
  }

  public final ColorAttribute externalBuildColorAttribute(String name) {
    return externalBuildColorAttribute(name, null);
  }

  public final ColorAttribute buildColorAttribute(String name, Color default_value) {
    ColorAttribute attribute = externalBuildColorAttribute(name, default_value);
    addAttribute(name, attribute);
    return attribute;
  }

  public final ColorAttribute buildColorAttribute(String name) {
    ColorAttribute attribute = externalBuildColorAttribute(name);
    addAttribute(name, attribute);
    return attribute;
  }

  public final AlignAttribute externalBuildAlignAttribute(String name, Align default_value) {
    return new AlignAttribute(this, name, default_value);
  }

  public final AlignAttribute externalBuildAlignAttribute(String name) {
    return externalBuildAlignAttribute(name, null);
  }

  public final AlignAttribute buildAlignAttribute(String name, Align default_value) {
    AlignAttribute attribute = externalBuildAlignAttribute(name, default_value);
    addAttribute(name, attribute);
    return attribute;
  }

  public final AlignAttribute buildAlignAttribute(String name) {
    AlignAttribute attribute = externalBuildAlignAttribute(name);
    addAttribute(name, attribute);
    return attribute;
  }

  public final StringAttribute externalBuildStringAttribute(String name, String default_value) {
    return new StringAttribute(this, name, default_value);
  }

  public final StringAttribute externalBuildStringAttribute(String name) {
    return externalBuildStringAttribute(name, null);
  }

  public final StringAttribute buildStringAttribute(String name, String default_value) {
    StringAttribute attribute = externalBuildStringAttribute(name, default_value);
    addAttribute(name, attribute);
    return attribute;
  }

  public final StringAttribute buildStringAttribute(String name) {
    StringAttribute attribute = externalBuildStringAttribute(name);
    addAttribute(name, attribute);
    return attribute;
  }
}
