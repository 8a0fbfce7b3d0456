/*
 * Transparent, borderless button laid over a slide object, which does one of two things when
 * clicked. For a link starting with "java:" it creates and runs that Runnable class. For any other
 * link it opens the semicolon-separated files through the document's file viewer. init parses the
 * link once at construction. Each click starts a low-priority thread that executes run(). Mouse
 * presses and releases toggle a pressed flag and repaint the parent under the button's bounds; the
 * button paints nothing itself, and the flag is readable through isMouseDown.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.xml_presentation.elements.Document;
import com.fenrotec.xml_presentation.elements.ImageObject;
import com.fenrotec.xml_presentation.elements.SlideObject;
import com.fenrotec.xml_presentation.elements.Text;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;

public final class LinkButton extends JButton implements MouseListener, ActionListener, Runnable {
    private XMLPresentationDocument document;
    private List<Resource> linked_files_list;
    private Runnable runnable;
    private String tooltip;
    private boolean mouse_down;
    
    /**
     * The tooltip text is also the last segment of the viewer title. An image uses its tooltip, or
     * its filename when the tooltip is null, and it also becomes the Swing tooltip. A text object
     * contributes its preview only to the title. Any other object leaves it empty.
     */
    public LinkButton(XMLPresentationDocument document, SlideObject slide_object, String link) {
        init(document, link);
        tooltip = "";
        if (slide_object instanceof ImageObject) {
            ImageObject image_object = (ImageObject)slide_object;
            tooltip = image_object.getTooltip();
            if (tooltip == null) tooltip = image_object.getFilename();
            setToolTipText(tooltip);
        } else if (slide_object instanceof Text) {
            Text text_object = (Text) slide_object;
            tooltip = text_object.getPreview();
        }
    }
    
    /**
     * Each click gets its own thread, so run executes off the event thread, and quick repeated
     * clicks can run concurrently.
     */
    public final void actionPerformed(ActionEvent e) {
        Thread thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        DebugConsole.println("LinkButton.actionPerformed() : new Thread()");
        thread.start();
    }
    
    public final void run() {
        if (runnable != null) {
            // Hand the enclosing frame to the runnable if it declares setFrame(Frame)
            try {
                // getDeclaredMethod only finds a setFrame declared on the runnable's own class. A
                // missing or inaccessible one ends up in the catch below, and the runnable then
                // runs without a frame.
                Method method = runnable.getClass().getDeclaredMethod("setFrame", Frame.class);
                Component component = this;
                Container parent = null;
                // Walks up the container chain to the first Frame. When the button has no Frame
                // ancestor, setFrame is never called.
                while ((parent = component.getParent()) != null) {
                    component = parent;
                    if (component instanceof Frame) {
                        method.invoke(runnable, component);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the frame hand-off failed.
            runnable.run();
        } else if (linked_files_list != null) {
            Document doc = document.getDocument();
            // The title joins document, current slide and tooltip, for example "Course / Slide 2 /
            // photo.png".
            document.showFiles(linked_files_list, doc.getTitle() + " / " + doc.getSequence().getCurrentSlide().getTitle() + " / " + tooltip);
        }
    }
    
    public final void mouseClicked(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) { repaintElement(); }
    public final void mouseExited(MouseEvent e) { repaintElement(); }
    /**
     * The flag guard means repeated press events repaint only on the first one, until a release
     * clears it.
     */
    public final void mousePressed(MouseEvent e) {
        if (!mouse_down) {
            mouse_down = true;
            repaintElement();
        }
    }
    public final void mouseReleased(MouseEvent e) {
        if (mouse_down) {
            mouse_down = false;
            repaintElement();
        }
    }
    
    /**
     * Every linked resource must exist; one missing file makes it false, and the && skips the
     * exists() checks after it. An empty list gives true. For a "java:" link it is true only if
     * the class was instantiated.
     */
    public final synchronized boolean linkedFilesExist() {
        if (linked_files_list != null) {
            boolean exist = true;
            for (Resource file : linked_files_list) {
                exist = exist && file.exists();
            }
            return exist;
        }
        return runnable != null;
    }
    
    public final boolean isMouseDown() {
        return mouse_down;
    }
    
    private final void init(XMLPresentationDocument document, String link) {
        this.document = document;
        
        // The prefix is removed to get the class name. The class is loaded without initialising
        // it, then created with its no-argument constructor. On any of the caught failures
        // runnable stays null, so a click does nothing and linkedFilesExist returns false.
        if (link.matches("^java:.*")) {
            String class_name = link.replaceFirst("java:", "");
            try {
    			Class<?> link_class = Class.forName(class_name, false, LinkButton.class.getClassLoader());
                if (Runnable.class.isAssignableFrom(link_class)) {
                    runnable = (Runnable) link_class.newInstance();
                } else {
					LogManager.global.warning(link_class + ": n'implémente pas l'interface Runnable");
                }
    		} catch (InstantiationException e) {
    			LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
    			e.printStackTrace();
    		} catch (IllegalAccessException e) {
    			LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
    			e.printStackTrace();
    		} catch (ClassNotFoundException e) {
    			LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
    			e.printStackTrace();
    		}
        } else {
            String path = document.getDocument().getPath();
            linked_files_list = new LinkedList<Resource>();
            // For example "notes.pdf;clip.avi" gives two resources. Each is looked up first under
            // the document's path, then by the name as written. The third argument is true only
            // for names ending in .avi.
            String[] filenames = link.split(";");
            for (int i=0; i<filenames.length; i++) {
                Resource resource = FileLoader.getResource(Resource.buildPath(new String[]{path, filenames[i]}), false, filenames[i].endsWith(".avi"));
                if (!resource.exists()) {
                    resource = FileLoader.getResource(filenames[i], false, filenames[i].endsWith(".avi"));
                }
                linked_files_list.add(resource);
            }
        }
        
        // Kept transparent and borderless so the slide object underneath stays visible, with a
        // hand cursor to show it is clickable.
        setOpaque(false);
        setBorder(null);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        DebugConsole.println("LinkButton() : new Cursor()");
        addMouseListener(this);
        addActionListener(this);
    }
    
    /**
     * Repaints only the parent region under the button, which the parent needs to redraw pressed
     * or hover state. It is called from mouse events, so the button is already inside a container.
     */
    private final void repaintElement() {
        Point location = getLocation();
        Dimension dimension = getSize();
        getParent().repaint(location.x, location.y, dimension.width, dimension.height);
    }
    
    /**
     * Left empty so the button draws nothing over the slide.
     */
    protected final void paintComponent(Graphics g) {}
}
