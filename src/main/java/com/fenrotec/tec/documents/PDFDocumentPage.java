/*
 * Shows one PDF page in the PDF library's PagePanel; width and height come from the PDF page, so
 * PagesContainer keeps its proportions. init sleeps, so it must run off the event thread, as
 * PDFDocumentPane.init arranges. It waits 5, then 100, then 1000 ms while the panel's width is
 * still 0, shows the page regardless, then repaints after a further 100, 500 and 1000 ms.
 */
package com.fenrotec.tec.documents;

import com.fenrotec.toolbox.DebugConsole;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PagePanel;

import java.awt.Component;

public final class PDFDocumentPage implements DocumentPage
{
	private final PagePanel page_panel;
	private final PDFPage pdf_page;

	public PDFDocumentPage(PDFPage pdf_page)
	{
		this.pdf_page = pdf_page;
		page_panel = new PagePanel();
	}

	public final void init()
	{
		if(page_panel.getSize().width == 0)
		{
			DebugConsole.println("PDFDocumentPage.init() : sleep(5)", 1);
			try { Thread.sleep(5); } catch(Exception e) {}

			if(page_panel.getSize().width == 0)
			{
				DebugConsole.println("PDFDocumentPage.init() : sleep(100)", 1);
				try { Thread.sleep(100); } catch(Exception e) {}

				if(page_panel.getSize().width == 0)
				{
					DebugConsole.println("PDFDocumentPage.init() : sleep(1000)", 1);
					try { Thread.sleep(1000); } catch(Exception e) {}
				}
			}
		}

		page_panel.showPage(pdf_page);

		try { Thread.sleep(100); } catch(Exception e) {}
		page_panel.repaint();

		try { Thread.sleep(500); } catch(Exception e) {}
		page_panel.repaint();

		try { Thread.sleep(1000); } catch(Exception e) {}
		page_panel.repaint();
	}

	public final Component getComponent()
	{
		return page_panel;
	}

	public float getWidth()
	{
		return pdf_page.getWidth();
	}

	public float getHeight()
	{
		return pdf_page.getHeight();
	}
}
