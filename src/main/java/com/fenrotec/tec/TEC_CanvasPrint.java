package com.fenrotec.tec;

import com.fenrotec.common.CanvasPrint;
import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.DebugConsole;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Class supervising the printing of the current slide / diagram / page. 
 */
public final class TEC_CanvasPrint implements CanvasPrint
{
	/**
	 * Printable content
	 */
	private PrintableContent printable_content;
	
	public TEC_CanvasPrint(){}
	
	/**
	 * Returns whatever the content reports for the page, or Printable.NO_SUCH_PAGE when no
	 * content is set.
	 */
	public final int print(Graphics g,PageFormat page_format,int page_index) throws PrinterException
	{
		DebugConsole.println("print page "+page_index);
		if(printable_content!=null)
		{
			try
			{
				//Init total page size
				double page_x=page_format.getImageableX(),page_y=page_format.getImageableY(),page_width=page_format.getImageableWidth(),page_height=page_format.getImageableHeight();
				boolean portrait=page_format.getOrientation()==PageFormat.PORTRAIT;
				Graphics2D g2d=(Graphics2D)g;
				//Init printable area height
				double available_width=page_format.getWidth(),available_height=page_format.getHeight();
				//Printable Content size
				double margin_left=0,margin_right=0,margin_top=0,margin_bottom=0;
				if(printable_content.canvasEnabled())
				{
					//If canvas is enabled. PrintableContent height is reduced (height constraint) and the rest of the page is used to draw application and copyright information
					margin_left=portrait?0:TECConfig.PRINT_HEADER_AND_FOOTER_SIZE;
					margin_right=portrait?0:TECConfig.PRINT_HEADER_AND_FOOTER_SIZE;
					margin_top=portrait?TECConfig.PRINT_HEADER_AND_FOOTER_SIZE:0;
					margin_bottom=portrait?TECConfig.PRINT_HEADER_AND_FOOTER_SIZE:0;
					//Print canvas, translate the graphics
					//Translate the context
					g2d.translate(page_x,page_y);
					
					//Temporal memory
					Color old_color=g2d.getColor();
					Font old_font=g2d.getFont();
					
					//Draw application name and copyright string
					g2d.setColor(Color.BLACK);
					g2d.setFont(old_font.deriveFont(Font.PLAIN,TECConfig.PRINT_HEADER_AND_FOOTER_FONT_SIZE));
					FontMetrics font_metrics=g2d.getFontMetrics();
					// In landscape, width and height are swapped so the text runs along the left and
					// right edges after rotation.
					int width=(int)(portrait?page_width:page_height),height=(int)(portrait?page_height:page_width);
					int header_top=0+font_metrics.getAscent();
					int footer_top=height-font_metrics.getDescent();
					if(!portrait)
					{
						// The four strings are drawn in the rotated frame, in the left and right
						// bands. The rotation is undone in reverse order below.
						g2d.rotate(-Math.PI/2);
						g2d.translate(-page_height,0);
					}
					g2d.drawString(TECConfig.PRINT_APPLICATION_STRING,0,header_top);
					g2d.drawString(TECConfig.PRINT_COPYRIGHT_STRING,width-font_metrics.stringWidth(TECConfig.PRINT_COPYRIGHT_STRING),footer_top);
					
					String title=printable_content.getJobName();
					if(title!=null)
						g2d.drawString(title,width-font_metrics.stringWidth(title),header_top);
					
					if(printable_content.pageNumberDrawingEnabled())
					{
						// Page numbers are shown from 1, though page_index starts at 0.
						String page_number_string="Page "+(page_index+1);
						g2d.drawString(page_number_string,0,footer_top);
					}
					if(!portrait)
					{
						g2d.translate(page_height,0);
						g2d.rotate(Math.PI/2);
					}
					//Set back color and font
					g2d.setColor(old_color);g2d.setFont(old_font);
					//Adjust available printing area
					available_width=page_width-(margin_left+margin_right);
					// For example, a portrait imageable height of 700 with a band of 12 gives 676.
					available_height=page_height-(margin_top+margin_bottom);
					//Clip to the print area and optionally draw a border
					Rectangle2D.Double print_area=new Rectangle2D.Double(margin_left,margin_top,available_width,available_height);
					g2d.clip(print_area);
					if(printable_content.borderDrawingEnabled())
					{
						g2d.draw(print_area);
						//Adjust print area so that the border is not crop
						available_width-=2;
						available_height-=2;
						margin_left+=1;
						margin_top+=1;
						//define the new print area positions and dimensions
						g2d.clip(new Rectangle2D.Double(margin_left,margin_top,available_width,available_height));
					}
					// The content draws from its own origin at the top-left of the print area.
					g2d.translate(margin_left,margin_top);
				}
				int return_value=printable_content.print(g2d,available_width,available_height,page_index,TECConfig.PRINT_RESOLUTION);
				if(printable_content.canvasEnabled())
					g2d.translate(-margin_left-page_x,-margin_top-page_y);
				Thread current_thread=Thread.currentThread();
				// An error set on the print thread after an image-fetcher failure aborts the job
				// as a PrinterException.
				if(current_thread instanceof PrintThread&&((PrintThread)current_thread).isError())
					throw new PrinterException(((PrintThread)current_thread).getError());
				DebugConsole.println("print returns "+return_value);
				return return_value;
			}
			catch(OutOfMemoryError e){throw new PrinterException(e.getMessage());}
			catch(InterruptedException e){throw new PrinterException(e.getMessage());}
		}
		DebugConsole.println("print returns 1");
		return Printable.NO_SUCH_PAGE;
	}
	
	public final void setPrintableContent(PrintableContent printable_content){this.printable_content=printable_content;}
}
