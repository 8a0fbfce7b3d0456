/*
 * Swing checkbox bound to a Checkbox element. It starts from the element's checked state and
 * writes every user toggle back to it. Its size is the configured preferred size times a scale,
 * and the component paints nothing itself.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.xml_presentation.elements.Checkbox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public final class FormCheckbox extends JCheckBox implements ActionListener {
    private Checkbox checkbox;
    
    public FormCheckbox(Checkbox checkbox) {
        this.checkbox = checkbox;
        setSize(PresentationConfig.CHECKBOX_PREFERRED_SIZE);
        setSelected(checkbox.isChecked());
        setOpaque(false);
        setFocusPainted(false);
        setBorder(null);
        addActionListener(this);
    }
    
    public final void actionPerformed(ActionEvent e) {
        checkbox.setChecked(isSelected());
    }
    
    /**
     * The configured size is multiplied and rounded: with 11x11 and a scale of 1.5, 16.5 rounds to
     * a 17x17 component.
     */
    public final void setScale(double scale) {
        Dimension size = PresentationConfig.CHECKBOX_PREFERRED_SIZE;
        double width = size.width * scale;
        double height = size.height * scale;
        setSize((int) Math.round(width), (int) Math.round(height));
    }
    
    /**
     * The body is left empty so the box is not drawn, while the component still takes clicks.
     */
    protected final void paintComponent(Graphics g) {}
}
