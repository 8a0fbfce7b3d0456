/*
 * Holds the current slide's pane with a button panel directly below it. The slide area is kept at
 * 4:3, centered inside a small margin, and outlined in black. Arrow keys and the mouse wheel step
 * backward and forward through the sequence's slides, and F5 repaints the current slide. Switching
 * slides swaps in the pane owned by the new slide and lays everything out again.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.xml_presentation.elements.Sequence;
import com.fenrotec.xml_presentation.elements.Slide;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public final class SlidePaneContainer
    extends JPanel
    implements
        ComponentListener,
        MouseWheelListener,
        KeyListener
{   
    /**
     * Gap in pixels on each side of the slide area.
     */
    private static final int MARGIN = 3;
    private SlidePane slide_pane;
    private JPanel button_panel;

    private Sequence sequence;
    /**
     * Objects reused by resize and read by paintComponent to draw the frame. Both stay at zero
     * until a pane has been laid out.
     */
    private Dimension slide_size;
    private Point slide_location;

    public SlidePaneContainer(Sequence sequence, JPanel button_panel)
    {
        // Null layout: resize sets the bounds of both children by hand.
        this.setLayout(null);
        this.setOpaque(false);
        this.addComponentListener(this);
        this.addMouseWheelListener(this);
        this.addKeyListener(this);
        // The container must be focusable to receive key events, so arrow keys work only while it
        // has focus.
        this.setFocusable(true);

        this.button_panel = button_panel;
        this.sequence = sequence;

        this.slide_size = new Dimension(0, 0);
        DebugConsole.println("SlidePaneContainer() : new Dimension()");
        this.slide_location = new Point(0, 0);
        DebugConsole.println("SlidePaneContainer() : new Point()");

        // The button panel gets no bounds until resize runs with a slide pane present.
        this.add(button_panel);
    }

    public final void componentHidden(ComponentEvent e)
    {
        ;
    }
    
    public final void componentMoved(ComponentEvent e)
    {
        ;
    }
    
    public final void componentShown(ComponentEvent e)
    {
        ;
    }
    
    public final void componentResized(ComponentEvent e)
    {
        this.resize();
    }

    public void keyPressed(KeyEvent e)
    {
        int key = e.getKeyCode();
        if(key == KeyEvent.VK_LEFT)
            selectPreviousSlide();
        else if(key == KeyEvent.VK_RIGHT)
            selectNextSlide();
        else if(key == KeyEvent.VK_F5 && this.slide_pane != null)
            this.slide_pane.repaint();
    }

    public void keyReleased(KeyEvent e)
    {
        ;
    }
    
    public void keyTyped(KeyEvent e)
    {
        ;
    }
    
    /**
     * A negative rotation (wheel up) goes back, a positive one goes forward, and zero is ignored.
     */
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        int n = e.getWheelRotation();
        if(n < 0)
            selectPreviousSlide();
        else if(n > 0)
            selectNextSlide();
    }

    private final void selectPreviousSlide()
    {
        selectSlide(-1);
    }
    
    private final void selectNextSlide()
    {
        selectSlide(1);
    }

    /**
     * Finds the current slide by identity. Going back gives the slide before it, or the current
     * slide itself when it is first. Going forward gives the next slide, or the current one when
     * it is last, so stepping stops at both ends. When no slide is shown, n is ignored and the
     * first slide is shown; List.get(0) throws on an empty sequence.
     */
    private final void selectSlide(int n)
    {
        List<Slide> slide_list = this.sequence.getChildren();
        Slide current_slide = this.getSlide();
        if(current_slide != null)
        {
            Iterator<Slide> iterator = slide_list.iterator();
            Slide previous_slide = current_slide;
            
            while(iterator.hasNext())
            {
                Slide slide = iterator.next();
                
                if(slide == current_slide)
                    break;
                
                previous_slide = slide;
            }
            
            if(n < 0)
                setSlide(previous_slide);
            else
                setSlide(iterator.hasNext() ? iterator.next() : current_slide);
        }
        else
            setSlide(slide_list.get(0));
    }

    public final Point getCursorLocationOnSlide()
    {
        return this.slide_pane != null ? this.slide_pane.getCursorLocationOnSlide() : null;
    }

    public final void setSlide(Slide slide)
    {
        // Each slide owns its pane, so choosing the slide already shown changes nothing.
        SlidePane _slide_pane = slide.getSlidePane();
        if(_slide_pane != this.slide_pane)
        {
            if(this.slide_pane != null)
                this.remove(this.slide_pane);

            this.slide_pane = _slide_pane;
            this.add(_slide_pane);
            this.resize();
        }
    }

    public final Slide getSlide()
    {
        if(this.slide_pane != null)
            return this.slide_pane.getSlide();
        else
            return null;
    }

    /**
     * Example: a container 809×626 with a button panel of preferred height 20 gives w = 803 and h
     * = 600. Since 803/800 > 600/600, height is the limit, giving an 800×600 slide at x = 3 + 3/2
     * = 4 and y = 3, with the buttons directly below it. Sizes use integer division.
     */
    public final void resize()
    {
        if(this.slide_pane != null)
        {
            Dimension size = this.getSize();
            int w = size.width - 2 * SlidePaneContainer.MARGIN;
            int h = size.height - 2 * SlidePaneContainer.MARGIN - this.button_panel.getPreferredSize().height;

            // keep the 800x600 aspect ratio of the slides
            if(w / 800.0 > h / 600.0)
            {
                this.slide_size.width = 800 * h / 600;
                this.slide_size.height = h;
            }
            else
            {
                this.slide_size.width = w;
                this.slide_size.height = 600 * w / 800;
            }
            this.slide_location.x = SlidePaneContainer.MARGIN + (w - this.slide_size.width) / 2;
            this.slide_location.y = SlidePaneContainer.MARGIN + (h - this.slide_size.height) / 2;
    
            this.slide_pane.setBounds(this.slide_location.x, this.slide_location.y, this.slide_size.width, this.slide_size.height);
            this.button_panel.setBounds(this.slide_location.x, this.slide_location.y + this.slide_size.height, this.slide_size.width, this.button_panel.getPreferredSize().height);
    
            this.validate();
            this.repaint();
        }
    }

    public final SlidePane getCurrentSlidePane()
    {
        return this.slide_pane;
    }

    protected final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.setColor(Color.BLACK);
        // Draws the frame one pixel outside the slide bounds on every side.
        g.drawRect(this.slide_location.x - 1, this.slide_location.y - 1, this.slide_size.width + 1, this.slide_size.height + 1);
    }


}
