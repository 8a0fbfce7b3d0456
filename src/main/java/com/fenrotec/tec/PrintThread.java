/*
 * Runs one print job on its own thread. run reports progress to the application, shows a print
 * dialog, binds the content to a shared Printable, prints it, and then tells both the content and
 * the application that printing is over. The native_dialog flag picks between a PageFormat
 * measured in points and an attribute set measured in millimetres. Both paths report progress 0,
 * 0.5 and 1 through printStatus.
 */
package com.fenrotec.tec;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.LogManager;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;

public final class PrintThread
extends Thread
{
	/**
	 * One Printable shared by every PrintThread; run hands it the current content just before
	 * binding it to the job.
	 */
	private static final TEC_CanvasPrint CANVAS_PRINT = new TEC_CanvasPrint();
	
	private TECApplication application;
	private PrintableContent printable_content;
	/**
	 * Volatile so that a message stored by one thread is seen by another thread calling getError
	 * or isError; null means no error.
	 */
	private volatile String error;

	public PrintThread(TECApplication application, PrintableContent printable_content)
	{
		super();
		this.application = application;
		this.printable_content = printable_content;
	}
	
	public final String getError()
	{
		return this.error;
	}

	public final void setError(String msg)
	{
		DebugConsole.println("setError(" + msg + ")", 0);
		this.error = msg;
	}
	
	public final boolean isError()
	{
		return this.error != null;
	}

	public final void run()
	{
		// Get a PrinterJob
		this.application.printStatus(this.printable_content.getJobName(), 0, false, false);
		final PrinterJob printer_job = PrinterJob.getPrinterJob();
		printer_job.setJobName(this.printable_content.getJobName());
		// Paired with notifyPrintStop at the end of run, which is reached after a cancelled dialog
		// and after a PrinterException.
		this.printable_content.notifyPrintStart();
		final boolean native_dialog = true;
		if (native_dialog)
		{
			PageFormat page_format = printer_job.defaultPage();
			Paper paper = new Paper();
			// Points per millimetre: a 10 mm margin gives 10 * 72 / 25.4, about 28.35 points on
			// each side of an A4 sheet of roughly 595 by 842 points.
			double inch_coeff = 72.0 / 25.4;
			double inch_margin = inch_coeff * TECConfig.PRINT_MARGIN;
			paper.setImageableArea(
				inch_margin,
				inch_margin,
				595 - 2 * inch_margin,
				842 - 2 * inch_margin
			);
			paper.setSize(
				594.72,
				841.68
			);
			page_format.setPaper(paper);
			if (printer_job.printDialog())
			{
				// 1. Set Printable
				CANVAS_PRINT.setPrintableContent(this.printable_content);
				// validatePage returns a format adjusted to what the chosen printer can do, so it
				// runs only after the dialog has picked a printer.
				page_format = printer_job.validatePage(page_format);
				printer_job.setPrintable(
					CANVAS_PRINT,
					page_format
				);
				this.application.printStatus(this.printable_content.getJobName(), 0.5, false, false);
				
				// 2. Print
				try
				{
					printer_job.print();
					System.gc();
				}
				catch (final PrinterException e)
				{
					// A failed print is shown to the user and logged, and the status call below
					// still reaches 1.
					this.application.showErrorMessage("Erreur pendant l'impression : " + e.getMessage());
					LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
				}
				this.application.printStatus(this.printable_content.getJobName(), 1, true, false);
			}
			else
				this.application.printStatus(this.printable_content.getJobName(), 1, true, true);
		}
		else
		{
			PrintRequestAttributeSet print_attributes = new HashPrintRequestAttributeSet();
	        print_attributes.add(MediaSizeName.ISO_A4);
			print_attributes.add(new JobName(this.printable_content.getJobName(), null));
			int margin = TECConfig.PRINT_MARGIN;
			// Same A4 layout in millimetres: a 10 mm margin gives a printable area of 190 by 277
			// mm starting at (10, 10).
			print_attributes.add(new MediaPrintableArea(
				margin,
				margin,
				210 - 2 * margin,
				297 - 2 * margin,
				MediaPrintableArea.MM
			));
			if (printer_job.printDialog(print_attributes))
			{
				// 1. Set Printable
				CANVAS_PRINT.setPrintableContent(this.printable_content);
				printer_job.setPrintable(CANVAS_PRINT);
				this.application.printStatus(this.printable_content.getJobName(), 0.5, false, false);
				
				// 2. Print
				try
				{
					printer_job.print(print_attributes);
				}
				catch (final PrinterException e)
				{
					this.application.showErrorMessage("Erreur d'impression : " + e.getMessage());
					LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
				}
				this.application.printStatus(this.printable_content.getJobName(), 1, true, false);
			}
			else
				this.application.printStatus(this.printable_content.getJobName(), 1, true, true);
		}
		this.printable_content.notifyPrintStop();
		this.application.clearPrintThread();
	}
}
