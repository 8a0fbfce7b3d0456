/*
 * Callback for selecting an element, with a transmit flag, and for repainting.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.xml_presentation.elements.Element;

public interface ElementSelector {
    void select(Element element, boolean transmit);
    void repaint();
}
