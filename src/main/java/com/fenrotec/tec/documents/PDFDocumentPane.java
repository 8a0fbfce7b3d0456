/*
 * Loads a PDF from a URL into memory, shows at most its first ten pages stacked in a
 * PagesContainer, and prints one page per sheet. The constructor reads the whole stream into a
 * byte array, wraps it for PDFFile and adds one PDFDocumentPage per page. init then starts a
 * low-priority thread that calls init on each page in turn. print renders the matching page from
 * pdf_file, fitted to the paper with its aspect ratio kept and shrunk by 2%.
 */
package com.fenrotec.tec.documents;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.LogManager;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

import javax.swing.ScrollPaneConstants;

public final class PDFDocumentPane extends DocumentPane implements PrintableContent
{
	//******************************************************************************************************************
	//***** FIELDS *****************************************************************************************************
	//******************************************************************************************************************

	private PagesContainer container;

	private PDFFile pdf_file;

	//******************************************************************************************************************
	//***** CONSTRUCTOR ************************************************************************************************
	//******************************************************************************************************************

	public PDFDocumentPane(URL url, String title)
	{
		super(title);

		container = new PagesContainer(this);
		setComponent(container);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// The stream is closed on every path. An IOException is logged, and the pane keeps only
		// the pages added before it, none if reading or parsing failed.
		try(InputStream input_stream = url.openStream())
		{
			ByteArrayOutputStream byte_array_output_stream = new ByteArrayOutputStream();
			// Reads in chunks of 64000 bytes until read returns -1, copying only the bytes
			// actually read.
			byte[] buffer = new byte[64000];
			int read = 0;
			while(read != -1)
			{
				read = input_stream.read(buffer, 0, buffer.length);
				if(read > -1)
					byte_array_output_stream.write(buffer, 0, read);
			}
			byte_array_output_stream.close();

			ByteBuffer byte_buffer = ByteBuffer.wrap(byte_array_output_stream.toByteArray());
			pdf_file = new PDFFile(byte_buffer);

			int n = pdf_file.getNumPages();

			// Display and printing both take their count from container, so the ten-page cap
			// applies to both.
			if(n > 10)
			{
				n = 10;
				LogManager.global.warning("Limitation à 10 pages d'un document PDF");
			}

			for(int i=0; i<n; i++)
				container.addPage(new PDFDocumentPage(pdf_file.getPage(i+1)));
		}
		catch(IOException e)
		{
			LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());
			e.printStackTrace();
		}
	}

	//******************************************************************************************************************
	//***** METHODS ****************************************************************************************************
	//******************************************************************************************************************

	/////////////
	// INTERFACE PrintableContent /
	///////////////////////////////

	public final int getPageCount()
	{
		return container.getPageCount();
	}

	public final String getJobName()
	{
		return getTitle();
	}

	public final int print(Graphics2D g2d, double width, double height, int page_index, int dpi) throws InterruptedException
	{
		// Any index past the displayed pages ends the job.
		if(page_index >= container.getPageCount())
			return Printable.NO_SUCH_PAGE;

		AffineTransform old_transform = g2d.getTransform();

		// Example: width 500 gives dx = 0.02*500/2 = 5 in scaled units. Because the translate
		// comes after the scale, the shift is 4.9 on the paper.
		double scale = 0.98;
		double dx = (1-scale)*width/2;
		g2d.scale(scale, scale);
		g2d.translate(dx, 0);

		PDFPage page = pdf_file.getPage(page_index+1);

		double ratio = page.getAspectRatio();
		double paper_ratio = width/height;

		int final_width = (int) width;
		int final_height = (int) height;

		// Example: paper 500x700 has ratio 0.714. A page of ratio 0.773 is wider, so final_height
		// = 500/0.773 = 647 and y = (700-647)/2 = 26.
		if(ratio > paper_ratio)
			final_height = (int) (width/ratio);
		else
			final_width = (int) (height*ratio);

		PDFRenderer renderer = new PDFRenderer(page, g2d, new Rectangle((int) ((width-final_width)/2), (int) ((height-final_height)/2), final_width, final_height), null, null);
		// Blocks until the page has been fully parsed, then renders it synchronously on the
		// calling thread into g2d.
		page.waitForFinish();
		renderer.run();

		// Restores the transform saved before the scale and translate.
		g2d.setTransform(old_transform);

		return Printable.PAGE_EXISTS;
	}

	public final boolean canvasEnabled()
	{
		return false;
	}

	public final boolean borderDrawingEnabled()
	{
		return true;
	}

	public final boolean pageNumberDrawingEnabled()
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
	// VIEW //
	/////////

	public final void init()
	{
		// The pages are initialized one after another on this single thread, each taking at least
		// 1.6 s of sleeps. The cast holds because the constructor adds only PDFDocumentPage
		// objects.
		Thread thread = new Thread(getClass().getName()+": init pdf document pages") { public final void run()
		{
			for(DocumentPage page : container.getPagesList())
				((PDFDocumentPage) page).init();
		}};

		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	///////////////
	// OVERRIDE /
	/////////////

	public final Dimension getPreferredSize(int w, int h)
	{
		// Example: w = 1200 and h = 730 give 1000x710.
		return new Dimension(Math.min(1000, w - 20), h-20);
	}
}
