/*
 * Tree of presentation nodes that shows an attributes editor for the selected element inside a
 * given container. Selection changes and mouse clicks both go through displayAttributesPanel. A
 * click also asks the element to select itself; a selection change does not. last_object records
 * which user object the current panel belongs to, so choosing it again keeps the panel. init
 * removes the panel, forgets that object and reloads the model.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.xml_presentation.attributes.AttributesEditor;
import com.fenrotec.xml_presentation.elements.Element;
import com.fenrotec.xml_presentation.elements.SlideObject;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public class PresentationTree extends JTree implements MouseListener, TreeSelectionListener {
    /**
     * Compared by identity with the newly selected user object to decide whether the panel must be
     * rebuilt.
     */
    private Object last_object;
    private Container container;
    private JComponent component;

    public PresentationTree(DefaultMutableTreeNode root, Container container) {
        super(new DefaultTreeModel(root));
        this.container = container;
        
        // Single selection guarantees that getLastSelectedPathComponent is the only selected node.
        DefaultTreeSelectionModel selection_model = new DefaultTreeSelectionModel();
        selection_model.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(selection_model);
        setRootVisible(false);
        
        addMouseListener(this);
        addTreeSelectionListener(this);
    }

    /**
     * With no selected node nothing happens. A new object removes the old panel, unselects the
     * previous object if it is a SlideObject, and adds a fresh editor only when the new object is
     * an Element. A non-Element still becomes last_object, which leaves the container without a
     * panel.
     */
    private final synchronized void displayAttributesPanel(boolean transmit) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        if (node != null) {
            Object object = node.getUserObject();
            // Clicking the node that is already selected finds the same object here, so the panel
            // is kept and only the transmit step below runs.
            if (object != last_object) {
                if (component != null) {
                    container.remove(component);
                    container.validate();
                    container.repaint();
                }
                if (last_object instanceof SlideObject) {
                    ((SlideObject)last_object).unselect();
                }
                if (object instanceof Element) {
                    Element element = (Element)object;
                    AttributesEditor editor = new AttributesEditor(element);
                    component = new JScrollPane(editor);
                    container.add(component);
                    container.validate();
                    container.repaint();
                }
                last_object = object;
            }
            // transmit is true only when called from mouseClicked.
            if (transmit) {
                if (object instanceof Element) ((Element)object).select(false);
            }
            repaint();
        }
    }

    public final void mouseClicked(MouseEvent e) {
    	displayAttributesPanel(true);
    }

    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}
    public final void mousePressed(MouseEvent e) {}
    public final void mouseReleased(MouseEvent e) {}

    /**
     * Selection events, including ones set through code, only update the panel; they never call
     * select on the element.
     */
    public final void valueChanged(TreeSelectionEvent e) {
        displayAttributesPanel(false);
    }
    
    public final void init() {
        if (component != null && container != null) {
            container.remove(component);
            container.repaint();
        }
        // The panel is gone, so selecting the same element again builds it anew.
        last_object = null;
        // reload tells the tree that the whole structure under the root changed, so it redraws
        // from the current nodes.
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        model.reload();
    }
}
