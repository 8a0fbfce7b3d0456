/*
 * Shows one slide in a panel and prints it. A screen paint scales the slide so that 800 reference
 * units fill the panel's width, and it stores that scale so mouse positions can be mapped back
 * into slide units. In edit mode, a click collects every slide object whose highlight shape
 * contains the point, walking down through nested parents. One hit is selected at once, and
 * several hits are offered in a popup. Printing renders the slide into an offscreen image at the
 * printer's dpi and draws it onto the page turned a quarter turn. While the printing flag is set,
 * screen paints return early.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.MemoryManager;
import com.fenrotec.xml_presentation.elements.Slide;
import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.SlideObjectParent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public final class SlidePane
    extends JPanel
    implements PrintableContent, MouseListener, MouseMotionListener
{
    /**
     * Reference slide size in slide units. Every scale and every aspect-ratio fit in this class is
     * derived from these two numbers.
     */
    private static final int REFERENCE_WIDTH = 800, REFERENCE_HEIGHT = 600;
    
    private Slide slide;
    /**
     * Pixels per slide unit, stored by the last screen paint as width / 800, so a panel 400 wide
     * gives 0.5. Hit testing and cursor mapping read this value, so they match whatever was last
     * drawn.
     */
    private double scale;
    /**
     * cursor_location is the last mouse-move point in panel pixels and stays null until the first
     * move. cursor_location_on_slide is one Point that is reused and returned by
     * getCursorLocationOnSlide, so a caller's copy changes on later calls.
     */
    private Point cursor_location, cursor_location_on_slide;
    /**
     * printing is true between notifyPrintStart and notifyPrintStop, and it makes screen paints
     * return early.
     */
    private boolean mouse_over, printing;
    
    public SlidePane(Slide slide)
    {
        // No layout manager is used, because the pane has no children to arrange; the container
        // that holds it sets its bounds.
        this.setLayout(null);
        this.setBackground(Color.WHITE);

        this.slide = slide;
        this.scale = 1.0;
        this.cursor_location = null;
        this.cursor_location_on_slide = new Point(-1, -1);
        this.mouse_over = false;
        this.printing = false;
        
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }
    
    /**
     * Selection goes through the owning XML document, which tells its selector and then the object
     * itself.
     */
    private final void selectSlideObject(SlideObject slide_object)
    {
        slide.getDocument().getXMLDocument().notifySelector(slide_object);
    }
    
    /**
     * Ties one popup entry to the slide object it names, so choosing that entry selects that
     * object.
     */
    private final class PopupActionListener implements ActionListener
    {
        private SlideObject slide_object;
        
        public PopupActionListener(SlideObject slide_object)
        {
            this.slide_object = slide_object;
        }
        
        public final void actionPerformed(ActionEvent e)
        {
            selectSlideObject(slide_object);
        }
    }
    
    /**
     * Acts only when edition is enabled. Hit testing uses the scale of the last screen paint, so
     * the shapes line up with what the user sees.
     */
    public final void mouseClicked(MouseEvent e)
    {
        if(PresentationConfig.EDITION_ENABLED)
        {
            Point point = e.getPoint();
            JPopupMenu popup = new JPopupMenu();
            LinkedList<SlideObject> slide_object_list = new LinkedList<SlideObject>();
            // Fills the popup and the list in a single pass, with each parent before its hit
            // children. Menu items and list entries therefore appear in the same order.
            buildSlideObjectsUnderPopup(popup, slide, new Point2D.Double(point.x, point.y), slide_object_list, "");
            // Exactly one hit is selected without showing a menu, and zero hits does nothing.
            if(slide_object_list.size() == 1)
                selectSlideObject(slide_object_list.get(0));
            else if(slide_object_list.size() > 1)
                popup.show(this, point.x, point.y);
        }
    }
    
    public final void mouseEntered(MouseEvent e)
    {
        this.mouse_over = true;
    }
    
    public final void mouseExited(MouseEvent e)
    {
        this.mouse_over = false;
    }
    
    public final void mousePressed(MouseEvent e)
    {
        
    }
    
    public final void mouseReleased(MouseEvent e)
    {
        
    }
    
    public final void mouseDragged(MouseEvent e)
    {
        
    }
    
    public final void mouseMoved(MouseEvent e)
    {
        // A move event also sets mouse_over, because a move can only arrive while the pointer is
        // inside the pane.
        mouse_over = true;
        cursor_location = e.getPoint();
    }
    
    public final void notifyPrintStart()
    {
        this.printing = true;
    }
    
    public final void notifyPrintStop()
    {
        this.printing = false;
        // Repaints because any screen paint requested during printing returned without drawing.
        this.repaint();
    }
    
    public final int getPageCount()
    {
        return 1;
    }
    
    public final String getJobName()
    {
        return slide.getDocument().getTitle() + " / " + slide.getTitle();
    }
    
    /**
     * Only page index 0 exists. width and height are page units of 1/72 inch, and dpi sets the
     * resolution of the offscreen image.
     */
    public final int print(Graphics2D g2d, double width, double height, int page_index, int dpi)
        throws OutOfMemoryError
    {
        if(page_index > 0)
            return Printable.NO_SUCH_PAGE;

        AffineTransform old_transform = g2d.getTransform();
        // Swaps the sides because the slide is drawn turned a quarter turn. After the swap, width
        // runs along the paper's long side when the page is portrait.
        double tmp = width;
        width = height;
        height = tmp;
        double final_width, final_height;
        // Fits a 4:3 box into the swapped area. With width 700 and height 500, 0.875 > 0.833, so
        // height is the limit: final_width is about 666.7, final_height is 500, final_x is about
        // 16.7 and final_y is 0.
        if(width / REFERENCE_WIDTH > height / REFERENCE_HEIGHT)
        {
            final_width = height * REFERENCE_WIDTH / REFERENCE_HEIGHT;
            final_height = height;
        }
        else
        {
            final_width = width;
            final_height = width * REFERENCE_HEIGHT / REFERENCE_WIDTH;
        }
        double final_x = (width - final_width) / 2;
        double final_y = (height - final_height) / 2;
        // Converts page units to device pixels with dpi/72. Subtracting 2 units leaves room for
        // the one-unit frame on each side. Example: 666.7 wide at 144 dpi gives (664.7 × 2) = 1329
        // pixels.
        int image_width = (int) ((final_width - 2) * dpi / 72);
        int image_height = (int) ((final_height - 2) * dpi / 72);
        
        // Requests twice the image's size at 4 bytes per pixel from MemoryManager before the RGB
        // image is allocated.
        MemoryManager.freeMemory(image_width * image_height * 4 * 2);
        BufferedImage buffered_image = new BufferedImage(image_width, image_height, BufferedImage.TYPE_INT_RGB);
        Graphics2D tmp_g2d = (Graphics2D) buffered_image.getGraphics();
        tmp_g2d.setColor(Color.WHITE);
        tmp_g2d.fillRect(0, 0, image_width, image_height);
        tmp_g2d.setClip(0, 0, image_width, image_height);
        // The scale comes from the image width, so the slide fills the image exactly at print
        // resolution.
        final double scale = calculateScale(image_width);
        // Passing true gets past the printing guard in paint, which would otherwise skip drawing.
        this.paint(tmp_g2d, scale, true);

        // height now holds the page's original width. Moving the origin to that edge and rotating
        // by π/2 makes the slide's horizontal run down the page.
        g2d.translate(height, 0);
        g2d.rotate(Math.PI / 2);
        g2d.translate(final_x, final_y);

        g2d.setColor(Color.BLACK);
        // Clips and frames at the fitted size, then shifts by one unit so the image sits inside
        // the frame.
        g2d.setClip(0, 0, (int) final_width, (int) final_height);
        g2d.drawRect(0, 0, (int) final_width, (int) final_height);
        g2d.translate(1, 1);
        double resolution_scale = (double) dpi / 72;
        // Scales by 72/dpi so image pixels map back to page units; 1329 pixels at 144 dpi cover
        // 664.5 units.
        g2d.scale(1 / resolution_scale, 1 / resolution_scale);
        g2d.drawImage(buffered_image, 0, 0, null);
        buffered_image.flush();
        
        // Restores the caller's transform so anything drawn after this call is not rotated or
        // scaled.
        g2d.setTransform(old_transform);
        
        return Printable.PAGE_EXISTS;
    }

    public final boolean borderDrawingEnabled()
    {
        return false;
    }

    public final boolean pageNumberDrawingEnabled()
    {
        return false;
    }
    
    public final boolean canvasEnabled()
    {
        return true;
    }

    public final Slide getSlide()
    {
        return this.slide;
    }
    
    public final double getScale()
    {
        return this.scale;
    }

    /**
     * Divides the last cursor point by the stored scale, so at scale 0.5 the panel point (100, 60)
     * gives (200, 120). Returns null while the pointer is outside or before any move.
     */
    public final Point getCursorLocationOnSlide()
    {
        if(this.mouse_over && this.cursor_location != null)
        {
            this.cursor_location_on_slide.x = (int) (this.cursor_location.x / this.scale);
            this.cursor_location_on_slide.y = (int) (this.cursor_location.y / this.scale);
            return this.cursor_location_on_slide;
        }
        return null;
    }
    
    protected final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // Recomputed from the current width on every screen paint and stored for the mouse
        // methods.
        this.scale = this.calculateScale(this.getSize().width);
        this.paint(g2d, this.scale, false);
    }
    
    /**
     * Depth-first walk that descends only into children that were hit. The prefix is empty at the
     * top level and "+ " one level down; each deeper level adds three spaces in front, giving "
     * + ".
     */
    private final void buildSlideObjectsUnderPopup(
        JPopupMenu popup,
        SlideObjectParent parent,
        Point2D.Double point,
        LinkedList<SlideObject> slide_object_list,
        String prefix)
    {
        Iterator<SlideObject> iterator = parent.getChildren().iterator();
        
        if(iterator != null)
        {
            while(iterator.hasNext())
            {
                SlideObject child = iterator.next();
                
                if(child.getHighlightShape(this.scale).contains(point))
                {
                    JMenuItem item = new JMenuItem(prefix + child.toString());
                    DebugConsole.println("SlidePane.buildSlideObjectsUnderPopup() : new JMenuItem()");
                    item.addActionListener(new PopupActionListener(child));
                    DebugConsole.println("SlidePane.buildSlideObjectsUnderPopup() : new PopupActionListener()");
                    popup.add(item);
                    slide_object_list.add(child);
                    
                    if(child instanceof SlideObjectParent)
                        this.buildSlideObjectsUnderPopup(popup, (SlideObjectParent) child, point, slide_object_list, (prefix.equals("") ? "+ " : "   " + prefix));
                }
            }
        }
    }
    
    /**
     * Slide-unit scale for a given pixel width: 1200 gives 1.5.
     */
    private final double calculateScale(double width)
    {
        return width / REFERENCE_WIDTH;
    }
    
    private final void paint(Graphics2D g2d, double scale, boolean synchrone)
    {
        if(this.printing && !synchrone)
        {
            DebugConsole.println("paint:return", 1);
            return;
        }
            
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            
        // The same check applies while printing, so a pane that is not in a displayable hierarchy
        // prints only the white image and its frame.
        if(this.isDisplayable())
            slide.paint(g2d, scale, synchrone);
    }
}
