package com.fenrotec.xml_presentation.elements;

/**
 * A specialised Group.
 *
 * @see Group
 */
public class InsertGroup extends Group {
  /**
   * Element.clone builds copies through getClass().newInstance(), which needs this constructor.
   */
  protected InsertGroup() {
  }

  /**
   * Constructor for InsertGroup class.
   *
   * @param element JDOM Element
   * @param parent SlideObjectParent
   * @see Group#Group(org.jdom.Element, com.fenrotec.xml_presentation.elements.SlideObjectParent)
   */
  public InsertGroup(org.jdom.Element element, SlideObjectParent parent) {
    super(element, parent);
  }
}
