/*
 * Shows an HTML page from a URL in a read-only JEditorPane and prints it as a series of
 * page-height slices. The constructor loads the page into the editor and, separately, parses the
 * same URL as XML with JDOM, only to read head/title for the pane's title. The public print walks
 * the editor's Swing view tree. It paints views that fall fully inside the current slice. When a
 * leaf is cut by the slice's bottom edge, it moves the slice end up to that leaf's top, so the
 * next page begins there. The pagination fields carry this from call to call; a repeated page
 * index redraws the same slice.
 */
package com.fenrotec.tec.documents;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.LogManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.print.Printable;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.RepaintManager;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public final class HTMLDocumentPane extends DocumentPane implements PrintableContent
{
	//******************************************************************************************************************
	//***** FIELDS *****************************************************************************************************
	//******************************************************************************************************************

	private JEditorPane editor_pane;

	//******************************************************************************************************************
	//***** CONSTRUCTOR ************************************************************************************************
	//******************************************************************************************************************

	public HTMLDocumentPane(URL url)
	{
		// A null title hides the label until setTitle below supplies the real one.
		super(null);

		editor_pane = new JEditorPane();
		editor_pane.setEditorKit(new HTMLEditorKit());
		editor_pane.setEditable(false);
		try
		{
			// If setPage fails, the error is only logged; the editor stays empty while the title
			// lookup still runs.
			editor_pane.setPage(url);
		}
		catch(IOException e) { LogManager.global.warning(e.getClass().getName()+": "+e.getMessage()); }

		// This default stays when XML parsing fails or there is no head/title element.
		String title = "Titre inconnu";

		// The page is parsed as XML, so HTML that is not well formed yields null here. JDOM's
		// getChild(name) searches in no namespace, so head and title are found only when they
		// carry none.
		Document document = loadXMLDocument(url);
		if(document != null)
		{
			Element root = document.getRootElement();
			Element head = root.getChild("head");
			if(head != null)
			{
				Element title_element = head.getChild("title");
				if(title_element != null)
					title = title_element.getValue();
			}
		}

		setTitle(title);
		setComponent(editor_pane);
	}

	//******************************************************************************************************************
	//***** HTML *******************************************************************************************************
	//******************************************************************************************************************

	private static final Document loadXMLDocument(URL url)
	{
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// external general entities are never resolved
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// This build reads the URL a second time, independently of editor_pane.setPage.
			return builder.build(url);
		}
		catch(JDOMException e)
		{
			LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());
			e.printStackTrace();
		}
		catch(IOException e)
		{
			LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());
			e.printStackTrace();
		}

		// Reached after a parse or I/O error, both of which are logged.
		return null;
	}

	//******************************************************************************************************************
	//***** METHODS ****************************************************************************************************
	//******************************************************************************************************************

	/////////////
	// INTERFACE PrintableContent /
	///////////////////////////////

	public final int getPageCount()
	{
		// The page count is not computed ahead of time; print signals the end by returning
		// NO_SUCH_PAGE.
		return -1;
	}

	public final String getJobName()
	{
		return getTitle();
	}

	/**
	 * Pagination state kept between calls: the last page index, where that page starts in the
	 * document, and its height. Reaching the end, or the start of a new job, resets all three.
	 */
	private int current_page_index = -1;
	private double page_start_y = 0;
	private double page_end_y = 0;

	public final int print(Graphics2D g2d, double width, double height, int page_index, int dpi)
	{
		DebugConsole.println("page_index="+page_index);

		// The clip is set in paper units before scaling. After the scale below, getClipBounds
		// therefore gives the page size in editor pixels. Example: editor width 800 and paper
		// 500x700 give scale 0.625 and a clip 1120 editor pixels high.
		g2d.setClip(new Rectangle2D.Double(0, 0, width, height));

		DebugConsole.println("g2d.getClip="+g2d.getClip());

		int return_value = Printable.PAGE_EXISTS;

		// Double buffering is switched off so the views paint straight into the printer Graphics,
		// and it is switched back on before returning.
		RepaintManager.currentManager(editor_pane).setDoubleBufferingEnabled(false);

		View root_view = editor_pane.getUI().getRootView(editor_pane);

		double scale = width/editor_pane.getWidth();
		g2d.scale(scale, scale);

		// A new page starts where the previous slice ended, and page_end_y resets to the full page
		// height. Example: page 0 covers 0..1120. If a line cut at y = 1050 moved page_end_y to
		// 1050, page 1 starts at 1050.
		if(page_index > current_page_index)
		{
			current_page_index = page_index;

			page_start_y += page_end_y;
			page_end_y = g2d.getClipBounds().getHeight();
		}

		// The allocation is shifted up by page_start_y so the current slice lines up with the top
		// of the paper.
		Shape allocation = new Rectangle2D.Double(0, -page_start_y, width/scale, height/scale);

		// Bounds are narrowed to child 1 of the root's first view; the end test below uses these
		// bounds.
		allocation = root_view.getView(0).getChildAllocation(1, allocation);

		DebugConsole.println("allocation="+allocation);

		// The document is finished when everything lies above the slice (maxY < 0) or the walk
		// reports no page. The state is then reset so the next job starts at the top.
		if(allocation.getBounds2D().getMaxY() < 0 || !print(g2d, root_view, allocation, 0))
		{
			current_page_index = -1;
			page_end_y = 0;
			page_start_y = 0;
			return_value = Printable.NO_SUCH_PAGE;
		}

		// Undoes the scale so the caller's transform is unchanged.
		g2d.scale(1/scale, 1/scale);

		RepaintManager.currentManager(editor_pane).setDoubleBufferingEnabled(true);

		return return_value;
	}

	public final boolean borderDrawingEnabled()
	{
		return true;
	}

	public final boolean pageNumberDrawingEnabled()
	{
		return true;
	}

	public final boolean canvasEnabled()
	{
		return true;
	}

	public final void notifyPrintStart()
	{
		// A job cancelled or cut short never reached the end, so the next one starts from the top.
		current_page_index = -1;
		page_end_y = 0;
		page_start_y = 0;
	}

	public final void notifyPrintStop()
	{
	}

	///////////////
	// OVERRIDE /
	/////////////

	public final Dimension getPreferredSize(int w, int h)
	{
		// Example: w = 1200 and h = 730 give 960x657.
		return new Dimension((int)(w*0.8), (int)(h*0.9));
	}

	public final void close()
	{
	}

	////////////
	// PRINT //
	//////////

	private final boolean print(Graphics2D g2d, View view, Shape allocation, int depth)
	{
		// There are four cases. A view wholly outside the clip counts as present but is not
		// painted. A view wholly inside is painted whole. A view only partly inside and having
		// children is handled child by child, and the result is that of the last child visited. A
		// leaf only partly inside decides where the page ends.
		boolean page_exists = false;

		Rectangle clip = g2d.getClip().getBounds();

		int childs_count = view.getViewCount();
		Rectangle bounds = allocation.getBounds();

		if(!clip.intersects(bounds))
			{ println("!contained", depth); page_exists = true; }
		else if(clip.contains(bounds))
		{
			println("paint("+view+")", depth);
			println(" >bounds:"+bounds, depth);
			paint(g2d, view, allocation);
			page_exists = true;
		}
		else if(childs_count > 0)
		{
			println("childs_count>0", depth);

			for(int i=0; i<childs_count; i++)
			{
				println("view:"+view, depth);
				Shape child_allocation = view.getChildAllocation(i, allocation);
				View child_view = view.getView(i);
				page_exists = print(g2d, child_view, child_allocation, depth+1);
			}
		}
		else // childs_count == 0 && !contained
		{
			println("childs_count==0 && !contained", depth);
			println(" >clip:"+clip, depth);
			println(" >bounds:"+bounds, depth);

			// Example with a clip of 0..1120: a leaf at y = 1050 and 40 high has maxY 1090 ≥ 0,
			// fits within the page height, and starts at or after 0 but before 1120. page_end_y
			// then drops to 1050, so that leaf prints whole on the next page.
			if(bounds.getMaxY() >= clip.getY())
			{
				page_exists = true;

				// A leaf taller than a whole page can never fit on one page, so it is painted
				// clipped rather than pushed on to the next page.
				if(bounds.getHeight() > clip.getHeight())
				{
					println("paint("+view+")", depth);
					println(">bounds:"+bounds, depth);
					paint(g2d, view, allocation);
				}
				else if(bounds.getY() >= clip.getY())
				{
					// page_end_y only ever decreases, so the topmost leaf cut by the bottom edge
					// sets the end of the page.
					if(bounds.getY() < page_end_y)
					{
						page_end_y = bounds.getY();
						println("page_end_y:"+page_end_y, depth);
					}
					else
						println("exit 1", depth);
				}
				else
					println("exit 2", depth);
			}
			else
				println("exit 3", depth);
		}

		return page_exists;
	}

	private void println(String text, int depth)
	{
		// Indents debug output by three spaces per level of depth.
		StringBuilder builder = new StringBuilder();
		for(int i=0; i<depth; i++)
			builder.append("   ");
		builder.append(text);
		DebugConsole.println(builder.toString());
	}

	private void paint(Graphics2D g2d, View view, Shape allocation)
	{
		view.paint(g2d, allocation);
	}
}
