/*
 * Builds the Swing editor for a Textfield element. A single row gives a JTextField. More rows give
 * a word-wrapping JTextArea inside a scroll pane that never shows scrollbars. Both are transparent
 * and borderless. After each key release the whole text is copied back into the element.
 * getComponent returns the widget to place in a container (the scroll pane when there are several
 * rows), while setScale sets the font on the inner text component.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.xml_presentation.elements.Textfield;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

public final class FormTextfield implements KeyListener {
    private Textfield textfield;
    /**
     * The widget that holds and edits the text; it is read by keyReleased and receives the font.
     */
    private JTextComponent text_component;
    /**
     * The widget to add to a layout; it is the same object as text_component only in the
     * single-row case.
     */
    private JComponent component;
    private double scale;
    
    public FormTextfield(Textfield textfield) {
        this.textfield = textfield;
        buildTextComponent();
    }
    
    /**
     * The constructor ignores the return value: the fields set inside are what matters. Several
     * rows return the text area, not the scroll pane stored in component.
     */
    private final JComponent buildTextComponent() {
        if (textfield.getRows() == 1) {
            JTextField text_field = new JTextField(textfield.getValue());
            Align text_align = textfield.getTextAlign();
            // RIGHT and CENTER map to the matching Swing constants; LEFT, and also a null
            // alignment, fall through to JTextField.LEFT.
            text_field.setHorizontalAlignment(
                (text_align==Align.RIGHT)
                    ? JTextField.RIGHT
                    : ((text_align==Align.CENTER)
                        ? JTextField.CENTER
                        : JTextField.LEFT));
            text_component = text_field;
            component = text_field;
        } else {
            JTextArea text_area = new JTextArea(textfield.getValue());
            JScrollPane scrollpane = new JScrollPane(text_area,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            // The scroll pane and its viewport are both made transparent so the slide behind shows
            // through the text area.
            scrollpane.setOpaque(false);
            scrollpane.getViewport().setOpaque(false);
            text_area.setRows(textfield.getRows());
            text_area.setLineWrap(true);
            text_area.setWrapStyleWord(true);
            text_component = text_area;
            component = scrollpane;
        }
        
        Color text_color = textfield.getTextColor();
        // Without a text colour the look-and-feel foreground stays in place.
        if (text_color != null) text_component.setForeground(text_color);
        text_component.setOpaque(false);
        text_component.setBorder(null);
        text_component.addKeyListener(this);
        return text_component;
    }
    
    public final void keyTyped(KeyEvent e) {}
    public final void keyPressed(KeyEvent e) {}
    /**
     * The element gets the full current text, not just the typed character, so it matches the
     * widget after every keystroke.
     */
    public final void keyReleased(KeyEvent e) {
        textfield.setValue(text_component.getText());
    }
    
    public final JComponent getComponent() {
        return component;
    }

    /**
     * The font is recomputed by the element for each scale; the stored scale is only reported back
     * by getScale.
     */
    public final void setScale(double scale) {
        this.scale = scale;
        text_component.setFont(textfield.getFont(scale));
    }

    /**
     * Returns 0.0 until setScale has been called.
     */
    public final double getScale() {
        return scale;
    }
}
