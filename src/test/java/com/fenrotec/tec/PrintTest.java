package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrotec.common.MessageBox;
import com.fenrotec.xml_presentation.SlidePane;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Printing from the menu's print button.
 */
public class PrintTest
{
	@Test
	public void homeIsNotPrintableAndASlidePrintsLandscapeThroughThePrintDialog() throws Exception
	{
		Gui.configure();
		TECApplication application=Gui.start(Gui.newDataFolder());
		JButton print_button=(JButton)application.getDocumentToolbar().getPrintButton();
		Gui.click(print_button);
		Gui.waitFor("message",()->!Gui.all(JOptionPane.class,p->"Le contenu actuel de la page n'est pas imprimable.".equals(p.getMessage())).isEmpty());
		Gui.click(Gui.waitButton("OK"));

		SlidePane slide_pane=Gui.open(application,1);
		Gui.click(print_button);
		Gui.waitFor("print status",()->!Gui.all(MessageBox.class,b->!Gui.all(b,JEditorPane.class,p->p.getText().contains("Les textes et leurs styles")).isEmpty()).isEmpty());
		// The print dialog, or the dialog saying there is no printer: closing it cancels the job.
		Gui.waitFor("print dialog",()->!Gui.all(JDialog.class,d->true).isEmpty());
		List<JButton> buttons=Gui.all(Gui.all(JDialog.class,d->true).get(0),JButton.class);
		Gui.click(buttons.get(buttons.size()-1));
		Gui.waitFor("status hidden",()->Gui.all(MessageBox.class,b->true).isEmpty());

		// What the job prints: the slide, turned a quarter on a portrait page, between the bands.
		TEC_CanvasPrint canvas_print=new TEC_CanvasPrint();
		canvas_print.setPrintableContent(slide_pane);
		PageFormat page_format=new PageFormat();
		BufferedImage page=new BufferedImage((int)page_format.getWidth(),(int)page_format.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d=page.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0,0,page.getWidth(),page.getHeight());
		assertEquals(Printable.PAGE_EXISTS,canvas_print.print(g2d,page_format,0));
		assertEquals(Printable.NO_SUCH_PAGE,canvas_print.print(g2d,page_format,1));
		// The inserted group's band runs along the slide's bottom edge: on the page, a column.
		int column=0,band_x=0,row=0;
		for(int x=0;x<page.getWidth();x++)
			if(page.getRGB(x,page.getHeight()/2)==0xffe6eef7)
			{
				column++;
				band_x=x;
			}
		for(int y=0;y<page.getHeight();y++)
			if(page.getRGB(band_x,y)==0xffe6eef7)
				row++;
		assertTrue("band "+column+"x"+row,column>5&&column<40&&row>page.getHeight()/2);
		Gui.close(application);
	}
}
