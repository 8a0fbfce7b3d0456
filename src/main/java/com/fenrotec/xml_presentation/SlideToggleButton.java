/*
 * A fixed 70×20 tab that stands for one slide. A click passes that slide to the document's
 * selector on a new thread. The tab paints itself as a rounded shape in one of three looks:
 * selected, hovered or idle. The label and tooltip are read from the slide at the first paint, and
 * the label is shortened with "..." when it is too wide.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.toolbox.ColorUtils;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.elements.Document;
import com.fenrotec.xml_presentation.elements.Slide;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

public final class SlideToggleButton
    extends JButton
    implements ActionListener, MouseListener, Runnable
{
    private static final Dimension SIZE = new Dimension(70, 20);
    /**
     * How far the tab body is shortened: hovered tabs lose 1 pixel and idle tabs lose 2. Selected
     * tabs lose nothing, so they look tallest.
     */
    private static final int
        DELTA_OVER = 1,
        DELTA_DEFAULT = 2;

    private Slide slide;
    private boolean mouse_over;
    /**
     * Stays false until init runs, which the first paint triggers.
     */
    private boolean init;

    private String label, tooltip;

    public SlideToggleButton(Slide slide)
    {
        this.slide = slide;

        this.setPreferredSize(SlideToggleButton.SIZE);
        this.setSize(SlideToggleButton.SIZE);
        this.setMinimumSize(SlideToggleButton.SIZE);
        this.setMaximumSize(SlideToggleButton.SIZE);
        // With no border and no opaque background, only what paintComponent draws is visible.
        this.setBorder(null);
        this.setOpaque(false);

        this.addActionListener(this);
        this.addMouseListener(this);

        this.init = false;
    }

    /**
     * Each click starts a new thread, so selection runs off the event thread.
     */
    public final void actionPerformed(ActionEvent e)
    {
        Thread thread = new Thread(this);
        DebugConsole.println("SlideToggleButton.actionPerformed() : new Thread()");
        thread.start();
    }

    public final void run()
    {
        slide.getDocument().getXMLDocument().notifySelector(this.slide);
    }

    public final void mouseClicked(MouseEvent e) {}
    public final void mousePressed(MouseEvent e)
    {

    }
    public final void mouseReleased(MouseEvent e)
    {

    }

    /**
     * Repaints only when the hover state actually changes.
     */
    public final void mouseEntered(MouseEvent e)
    {
        if(!this.mouse_over)
        {
            this.mouse_over = true;
            this.repaint();
        }
    }

    public final void mouseExited(MouseEvent e)
    {
        if(this.mouse_over)
        {
            this.mouse_over = false;
            this.repaint();
        }
    }

    /**
     * Copies the slide's label and title. Calling it again restores the full label after any
     * shortening.
     */
    public final void init()
    {
        this.label = this.slide.getLabel();
        this.tooltip = this.slide.getTitle();
        this.setToolTipText(this.tooltip);

        this.init = true;
    }

    /**
     * Places the tooltip 16 pixels above the button's top edge, at the cursor's x.
     */
    public final Point getToolTipLocation(MouseEvent e)
    {
        return new Point(e.getPoint().x, -16);
    }

    protected final void paintComponent(Graphics g)
    {
        if(!this.init)
            this.init();

        final Graphics2D g2d = (Graphics2D) g;
        Font old_font = g2d.getFont();
        g2d.setFont(old_font.deriveFont(Font.PLAIN, 9.0f));
        
        int w = this.getWidth(), h = this.getHeight();
        FontMetrics font_metrics = g2d.getFontMetrics();

        final int MARGIN = 5;
        int tw = w - 2 * MARGIN;

        // The shortened text is stored back in label, so later paints reuse it. Example: with w =
        // 70, tw = 60, characters are removed until label + "..." fits within 60 pixels, then
        // "..." is appended.
        if(font_metrics.stringWidth(label) > tw)
        {
            while(font_metrics.stringWidth(label + "...") > tw)
            {
                label = label.substring(0, label.length() - 1);
            }
            label = label + "...";
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final int ARC = 10;
        // Starting at -ARC pushes the top corners out of view, so only the bottom corners look
        // round. With h = 20 and idle delta 2, the shape spans y = -10 to 17.
        int y = -ARC;
        int delta = 0;
        Color fill_color, draw_color, line_color = null;
        int line_offset = 0;
        
        if(this.slide.isSelected())
        {
            delta = 0;
            fill_color = Color.WHITE;
            draw_color = Color.BLACK;
            line_color = new Color(0xCCCCCC);
            DebugConsole.println("SlideToggleButton.paintComponent() : new Color()");
            line_offset = 1;
        }
        else if(this.mouse_over)
        {
            delta = SlideToggleButton.DELTA_OVER;
            fill_color = Color.WHITE;
            Document document = this.slide.getDocument();
            // Hover colors come from the document's variables and are parsed by ColorUtils.
            draw_color = ColorUtils.parseColor(document.getVariable("middle-color"));
            line_color = ColorUtils.parseColor(document.getVariable("light-color"));
            line_offset = 1;
        }
        else
        {
            delta = SlideToggleButton.DELTA_DEFAULT;
            fill_color = new Color(0xEEEEEE);
            DebugConsole.println("SlideToggleButton.paintComponent() : new Color()");
            draw_color = Color.GRAY;
            line_color = Color.BLACK;
        }
        
        g2d.setColor(fill_color);
        g2d.fillRoundRect(0, y, w - 2, h + ARC - 1 - delta, ARC, ARC);
        g2d.setColor(draw_color);
        g2d.drawRoundRect(0, y, w - 2, h + ARC - 1 - delta, ARC, ARC);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setColor(draw_color);
        // Centers the font height vertically: the baseline is (h - height) / 2 + ascent.
        int ty = (h - font_metrics.getHeight()) / 2 + font_metrics.getAscent();
        g2d.drawString(label, (w - font_metrics.stringWidth(label)) / 2, ty);
        g2d.setColor(line_color);
        // Top-edge line that is inset by line_offset at both ends: 1 when selected or hovered, 0
        // when idle.
        g2d.drawLine(line_offset, 0, w - 2 * line_offset - 1, 0);
        g2d.setFont(old_font);
    }
}
