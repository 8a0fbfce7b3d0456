package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.DebugConsole;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A Group object has several SlideObject childs and may have the SlideObject as parent.
 */
public class Group extends SlideObject implements SlideObjectParent {
  /**
   * Children in paint order; each one's tree node is also under node, so the JTree matches this
   * list.
   */
  private LinkedList<SlideObject> childs_list;

  /**
   * Leaves childs_list null; Group.clone sets it after calling super.clone.
   */
  protected Group() {
  }

  /**
   * Constructor for Group class.
   * Members defined: childs_list(LinkedList
   * of SlideObject)
   *
   * @param element JDOM Element
   * @param parent SlideObjectParent
   */
  public Group(org.jdom.Element element, SlideObjectParent parent) {
    // super attaches this Group to its parent before childs_list exists; only the parent's list
    // changes there. childs_list must exist before any child is attached here.
    super(element, parent);

    childs_list = new LinkedList<SlideObject>();
    
    DebugConsole.println("Group() : new LinkedList()");

    buildStringAttribute("id");
    buildDoubleAttribute("x", 0.0);
    buildDoubleAttribute("y", 0.0);
  }

  /**
   * Calculates the x position of this Group object.
   *
   * @return the sum of this group object x position with this group's object parent x position if
   *         there is a parent
   * @see Group#getY()
   */
  public final double getX() {
    // Absolute position: own x plus the parent's absolute x. Example: x = 10 inside a parent whose
    // getX() returns 5 gives 15.
    return getDoubleAttribute("x").getValue() + (getParent() != null ? getParent().getX() : 0);
  }

  /**
   * Calculates the y position of this Group object.
   *
   * @return the sum of this group object y position with this group's object parent y position if
   *         there is a parent
   * @see Group#getX()
   */
  public final double getY() {
    return getDoubleAttribute("y").getValue() + (getParent() != null ? getParent().getY() : 0);
  }

  /**
   * Add a single Element as child of this Element. Only SlideObject can be added as child.
   *
   * @param element single Element as child of this Element. Only SlideObject can be added as child
   * @return true if element is successfully added as child of this Element, false if the element is
   *         not a SlideObject or is already a child
   * @see Element
   * @see SlideObject
   * @see Parent#removeChild(com.fenrotec.xml_presentation.elements.Element)
   */
  @SuppressWarnings("unchecked")
  public final boolean addChild(Element element) {
    // Rejects non-SlideObject elements and duplicates. The child's tree node is added alongside,
    // so the JTree mirrors childs_list.
    if (element instanceof SlideObject) {
      SlideObject slide_object = (SlideObject) element;
      if (!childs_list.contains(slide_object)) {
        childs_list.add(slide_object);
        node.add(slide_object.getTreeNode());
        return true;
      }
    }
    return false;
  }

  /**
   * Delete a single Element as child of this Element. Only SlideObject can be deleted as child.
   *
   * @param element single Element as child of this Element. Only SlideObject can be added as child
   * @return true if element is successfully deleted as child of this Element, false if the element
   *         is not a SlideObject
   * @see Element
   * @see SlideObject
   * @see Parent#addChild(com.fenrotec.xml_presentation.elements.Element)
   */
  public final boolean removeChild(Element element) {
    // Returns true even when the element was not in the list. DefaultMutableTreeNode.remove throws
    // IllegalArgumentException if the node is not a child of node.
    if (element instanceof SlideObject) {
      childs_list.remove(element);
      node.remove(element.getTreeNode());
      return true;
    }
    return false;
  }

  /**
   * @return a copy of {@link #childs_list}
   */
  public List<Element> getChildren() {
    // A copy, so callers can iterate it while children are re-parented.
    return new LinkedList<Element>(childs_list);
  }

  /**
   * Returns the shape used for highlighting the Group: the bounding rectangle of the highlight
   * shapes of all the childs.
   *
   * @param scale scale
   * @return a rectangle bounding the highlight shapes of the childs
   */
  public final Shape getHighlightShape(double scale){
    Shape child_shape;
    Path2D.Double path = new Path2D.Double();

    Iterator<SlideObject> iterator = childs_list.iterator();
    SlideObject object;

    while (iterator.hasNext()) {
      object = iterator.next();
      child_shape = object.getHighlightShape(scale);
      if (child_shape != null) {
        // connect is false, so child outlines stay separate subpaths; only their bounds are used.
        // With no child shapes the path is empty and the bounds have zero size.
        path.append(child_shape.getPathIterator(null ), false);
      }
    }

    return path.getBounds2D();
  }

  @Override
  public final String toString() {
    String id = getId();
    // Example: label "Group", 3 children and id "a" give "Group (3) [a]"; the bracket part is left
    // out when id is unset.
    return getDomElementName() + " (" + childs_list.size() + ")" + (id != null ? " [" + id + "]" : "");
  }

  public final String getId() {
    return getStringAttribute("id").getValue();
  }

  @Override
  public Group clone(SlideObjectParent parent) {
    Group clone = (Group) super.clone(parent);
    // Must be set before the children are cloned: each child clone's setParent calls addChild on
    // this Group.
    clone.childs_list = new LinkedList<SlideObject>();
    // iterate over a copy: cloning a child may modify the lists
    LinkedList<SlideObject> tmp_list = new LinkedList<SlideObject>(childs_list);
    for (SlideObject child : tmp_list) {
      child.clone(clone);
    }
    return clone;
  }

  @Override
  public void paint(Graphics2D g2d, double scale, boolean synchrone) {
    // Children paint in list order, so later ones are drawn on top.
    for (SlideObject child : childs_list) {
      child.paint(g2d, scale, synchrone);
    }
  }

  public final void init() {
    for (SlideObject child : childs_list) {
      child.init();
    }
  }
}
