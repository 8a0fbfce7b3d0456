/*
 * Provides a freehand drawing area whose strokes are stored as parallel lists of point lists and
 * Path2D objects. The strokes are loaded from the "path" string attribute and written back to it
 * after every edit. A DrawingPanel component registered with the element takes the input:
 * releasing the left button adds a point to the last stroke, releasing the right button removes
 * the last point or an emptied stroke, and the space key starts a new stroke. Points are kept in
 * unscaled units; paint stores the scale in last_scale, which both the input handling and the
 * panel drawing use.
 */
package com.fenrotec.xml_presentation.elements;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JComponent;

public class DrawingBox extends RectangleObject implements MouseListener, KeyListener {

	private JComponent drawing_panel;
	/**
	 * point_list and path_list stay index-aligned: entry i of each describes the same stroke, and
	 * the last entry is the stroke being edited.
	 */
	private LinkedList<LinkedList<Point>> point_list;
	private LinkedList<Path2D> path_list;
	private double last_scale;

	private class DrawingPanel extends JComponent {

		@SuppressWarnings("synthetic-access")
		public DrawingPanel() {
			super();
		}

		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(DrawingBox.this.getColor());
			// The end-point dots are 4 units across at scale 1 and grow with the scale.
			double size = 4*DrawingBox.this.last_scale;
			AffineTransform old_transform = g2d.getTransform();
			for(int i=0; i<DrawingBox.this.point_list.size(); i++) {
				LinkedList<Point> current_list = DrawingBox.this.point_list.get(i);
				Path2D path = DrawingBox.this.path_list.get(i);
				// The path is drawn under a scaled transform, then the old transform is restored
				// so the dots are placed in panel pixels at a scaled size.
				g2d.scale(DrawingBox.this.last_scale, DrawingBox.this.last_scale);
				g2d.draw(path);
				g2d.setTransform(old_transform);
				int list_size = current_list.size();
				// Marks the first point of each non-empty stroke, and also its last point once the
				// stroke has two or more points.
				if (list_size > 0) {
					Point first_point = current_list.getFirst();
					g2d.fill(new Ellipse2D.Double(first_point.x*DrawingBox.this.last_scale-size/2, first_point.y*DrawingBox.this.last_scale-size/2, size, size));
				}
				if (list_size > 1) {
					Point last_point = current_list.getLast();
					g2d.fill(new Ellipse2D.Double(last_point.x*DrawingBox.this.last_scale-size/2, last_point.y*DrawingBox.this.last_scale-size/2, size, size));
				}
			}
		}
	}

	protected DrawingBox() {
		super();
	}

	public DrawingBox(org.jdom.Element jdom_element, SlideObjectParent parent) {
		super(jdom_element, parent);
		this.buildColorAttribute("color");
		this.buildStringAttribute("path", "");

		this.point_list = new LinkedList<LinkedList<Point>>();
		this.path_list = new LinkedList<Path2D>();
		this.drawing_panel = new DrawingPanel();
		this.drawing_panel.addKeyListener(this);
		this.drawing_panel.addMouseListener(this);

		// The format separates strokes with "-", points with ";" and coordinates with ",".
		// Example: "1,2;3,4;-5,6;-" gives the strokes [(1,2),(3,4)] and [(5,6)], and "" gives one
		// empty stroke.
		String paths = this.getStringAttribute("path").getValue();
		String[] paths_array = paths.split("-");

		for(String path:paths_array) {
			LinkedList<Point> current_list = new LinkedList<Point>();
			Path2D current_path = new Path2D.Double();
			this.point_list.add(current_list);
			this.path_list.add(current_path);
			String[] path_elements = path.split(";");
			for(String element:path_elements) {
				if (element.length()>0) {
					String[] coords = element.split(",");
					int x = Integer.valueOf(coords[0]);
					int y = Integer.valueOf(coords[1]);
					Point new_point = new Point(x, y);
					current_list.add(new_point);
					// addPoint extends the last Path2D, which is the one just added, so each point
					// goes into its own stroke.
					this.addPoint(new_point);
				}
			}
		}

		// A value made only of "-" splits into no strokes. Adding an empty one keeps getLast valid
		// for the mouse handling.
		if (this.point_list.size()==0) {
			this.createNewPath();
		}
		this.registerComponent(this.drawing_panel);
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
			this.createNewPath();
	}
	
	public void keyReleased(KeyEvent e) {
	}
	
	public void keyTyped(KeyEvent e) {
	}

	public final void mouseClicked(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	/**
	 * Synchronized together with createNewPath, addPoint and updatePath, because they all change
	 * the shared stroke lists.
	 */
	public final synchronized void mouseReleased(MouseEvent e) {
		this.drawing_panel.requestFocusInWindow();
		// Right button: drop the last point. If the stroke becomes empty and is not the only
		// stroke, remove it; otherwise rebuild its Path2D from the points that remain, since a
		// segment cannot be removed from a path.
		if (e.getButton() == MouseEvent.BUTTON3) {
			LinkedList<Point> current_list = this.point_list.getLast();
			Path2D path = this.path_list.getLast();
			if (current_list.size()>0)
				current_list.removeLast();
			if (current_list.size() == 0 && this.point_list.size()>1) {
				this.point_list.removeLast();
				this.path_list.removeLast();
			} else {
				path.reset();
				for (Point point:current_list) {
					this.addPoint(point);
				}
			}
			this.updatePath();
		} else if (e.getButton() == MouseEvent.BUTTON1 && this.drawing_panel.contains(e.getPoint())) {
			// A release outside the panel, after a press inside it, adds nothing: a negative
			// coordinate would read back as a stroke end.
			Point p = e.getPoint();
			// Panel pixels are divided by last_scale to get stored units. Example: a release at
			// (50,30) at scale 2 stores (25,15).
			Point new_point = new Point((int)(p.x/this.last_scale),(int)(p.y/this.last_scale));
			this.point_list.getLast().add(new_point);
			this.addPoint(new_point);
			this.updatePath();
		}
		this.drawing_panel.repaint();
	}

	private final synchronized void createNewPath() {
		this.point_list.add(new LinkedList<Point>());
		this.path_list.add(new Path2D.Double());
	}

	private final synchronized void addPoint(Point point) {
		// The first point of an empty path becomes a moveTo, and every later point a lineTo.
		Path2D path = this.path_list.getLast();
		if (path.getCurrentPoint()==null)
			path.moveTo(point.x, point.y);
		else
			path.lineTo(point.x, point.y);
	}

	private final synchronized void updatePath() {
		// Writes every stroke followed by "-", including empty ones. Example: strokes [(1,2)] and
		// [] give "1,2;--".
		StringBuffer path = new StringBuffer();
		for(LinkedList<Point> current_list:this.point_list) {
			for(Point point:current_list) {
				path.append(point.x+","+point.y+";");
			}
			path.append("-");
		}
		this.getStringAttribute("path").setValue(path.toString());
	}
	
	@Override
	public final DrawingBox clone(SlideObjectParent parent) {
		DrawingBox clone = (DrawingBox) super.clone(parent);
		// The clone shares the panel and the stroke lists with this element. The panel's listeners
		// are still this element, so input updates this element's path attribute.
		clone.drawing_panel = this.drawing_panel;
		clone.point_list = this.point_list;
		clone.path_list = this.path_list;
		clone.last_scale = this.last_scale;
		return clone;
	}
	
	public final Color getColor() {
		return this.getColorAttribute("color").getValue();
	}

	@Override
	public final void paint(Graphics2D g2d, double scale, boolean synchrone) {
		Rectangle2D.Double rect = this.getScaledRectangle(scale);
		this.paintShape(g2d, rect, rect);
		if (this.drawing_panel != null) {
			// Panel bounds and last_scale follow the box at every paint, so moving or resizing it at
			// the same scale moves the panel too.
			this.last_scale = scale;
			this.drawing_panel.setBounds(this.round(rect.x), this.round(rect.y), this.round(rect.width), this.round(rect.height));
			// Only synchronous painting draws the panel into g2d, translated to the panel's
			// location.
			if (synchrone) {
				Point location = this.drawing_panel.getLocation();
				g2d.translate(location.x, location.y);
				this.drawing_panel.paint(g2d);
				g2d.translate(-location.x, -location.y);
			}
		}
	}

}
