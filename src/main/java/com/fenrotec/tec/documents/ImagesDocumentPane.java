package com.fenrotec.tec.documents;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.ImageWrapper;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.ScrollPaneConstants;

/**
 * Shows a list of images stacked in a PagesContainer and prints one image per page. add(url)
 * creates an ImageWrapper and keeps it in image_wrapper_list, which serves printing and the page
 * count. It also adds a matching ImagesDocumentPage to the container for display, so list indices
 * and display order match. close destroys every wrapper. Printing fits each image to the paper
 * with its aspect ratio kept, centers it, and draws it at printer resolution.
 */
public final class ImagesDocumentPane extends DocumentPane implements PrintableContent
{
	//******************************************************************************************************************
	//***** FIELDS *****************************************************************************************************
	//******************************************************************************************************************

	private LinkedList<ImageWrapper> image_wrapper_list;
	private PagesContainer container;

	//******************************************************************************************************************
	//***** CONSTRUCTOR ************************************************************************************************
	//******************************************************************************************************************

	public ImagesDocumentPane(String title)
	{
		super(title);

		container = new PagesContainer(this);
		setComponent(container);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		image_wrapper_list = new LinkedList<ImageWrapper>();
	}

	//******************************************************************************************************************
	//***** METHODS ****************************************************************************************************
	//******************************************************************************************************************

	/////////////
	// INTERFACE PrintableContent /
	///////////////////////////////

	public final int getPageCount()
	{
		return image_wrapper_list.size();
	}

	public final String getJobName()
	{
		return getTitle();
	}

	public final int print(Graphics2D g2d, double width, double height, int page_index, int dpi)
	{
		// An index past the last image ends the job, so an empty list returns NO_SUCH_PAGE at page
		// 0.
		if(page_index >= image_wrapper_list.size())
			return Printable.NO_SUCH_PAGE;

		try
		{
			// Repaints are ignored while the page is drawn, and turned back on before returning or
			// rethrowing.
			setIgnoreRepaint(true);

			ImageWrapper image_wrapper = image_wrapper_list.get(page_index);

			int image_width = image_wrapper.getImageWidth();
			int image_height = image_wrapper.getImageHeight();

			double final_width;
			double final_height;

			// The smaller of the two scale factors limits the size. Example: paper 500x700 and
			// image 1000x1000 give 0.5 against 0.7, so the else branch yields 500x500, drawn at y
			// = (700-500)/2 = 100.
			if(width/image_width > height/image_height)
			{
				final_width = height*image_width/image_height;
				final_height = height;
			}
			else
			{
				final_width = width;
				final_height = width*image_height/image_width;
			}

			double final_x = (width-final_width)/2;
			double final_y = (height-final_height)/2;

			g2d.translate(final_x, final_y);

			// The graphics shrink by dpi/72 and the drawn size grows by the same factor, so the
			// image is drawn with more pixels per unit. Example: at 300 dpi the factor is about
			// 4.17, and a 500-unit width is drawn 2083 pixels wide.
			double resolution_scale = dpi/72.0;

			g2d.scale(1/resolution_scale, 1/resolution_scale);

			image_wrapper.drawImage(g2d, 0, 0, (int) (final_width*resolution_scale), (int) (final_height*resolution_scale), null, false, true);

			// The scale and the translation are undone in reverse order to restore the caller's
			// transform.
			g2d.scale(resolution_scale, resolution_scale);

			g2d.translate(-final_x, -final_y);

			setIgnoreRepaint(false);
			return Printable.PAGE_EXISTS;
		}
		catch(OutOfMemoryError e)
		{
			setIgnoreRepaint(false);
			throw e;
		}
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

	public final void notifyPrintStart()
	{
	}

	public final void notifyPrintStop()
	{
	}

	///////////
	// MODEL /
	/////////

	public final void add(URL url)
	{
		ImageWrapper image_wrapper = new ImageWrapper(url);
		image_wrapper_list.add(image_wrapper);
		container.addPage(new ImagesDocumentPage(image_wrapper));
	}

	///////////////
	// OVERRIDE /
	/////////////

	public final void close()
	{
		synchronized(image_wrapper_list)
		{
			// Each wrapper is destroyed, while the pages in container still hold references to
			// them; DocumentContainer calls this just before removing the pane.
			for(ImageWrapper image_wrapper : image_wrapper_list)
				image_wrapper.destroy();
		}
	}

	public final Dimension getPreferredSize(int w, int h)
	{
		// Example: w = 1200 and h = 730 give 1000x710; w = 800 gives 780x710.
		return new Dimension(Math.min(1000, w - 20), h-20);
	}
}
