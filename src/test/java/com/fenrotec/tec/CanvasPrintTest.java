/*
 * Checks how TEC_CanvasPrint lays out a page. Each test prints into an image the size of a 360x480
 * paper whose printable area is 300x400 at (30,40). It then compares every pixel with an image
 * drawn by hand holding the header and footer strings. Content is a stub that records the width
 * and height it is handed, so the tests can also check the space left between the bands, in
 * portrait and in landscape.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.ConfigProperties;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TEC_CanvasPrint on a portrait page whose printable area is 300x400 at (30,40).
 */
public class CanvasPrintTest
{
	/**
	 * Stub content with one page, no border and a canvas. It only remembers the size it receives
	 * and reports whether page_index names its single page.
	 */
	private static final class Content implements PrintableContent
	{
		boolean page_numbers;
		double width,height;

		public int getPageCount(){return 1;}
		public String getJobName(){return "Travail";}
		public boolean borderDrawingEnabled(){return false;}
		public boolean pageNumberDrawingEnabled(){return page_numbers;}
		public boolean canvasEnabled(){return true;}
		public void notifyPrintStart(){}
		public void notifyPrintStop(){}

		public int print(Graphics2D g2d,double width,double height,int page_index,int dpi)
		{
			this.width=width;
			this.height=height;
			return page_index==0?Printable.PAGE_EXISTS:Printable.NO_SUCH_PAGE;
		}
	}

	@BeforeClass
	public static void configure() throws Exception
	{
		ConfigProperties.load("config.properties",true);
		File file=File.createTempFile("print",".properties");
		Files.write(file.toPath(),"print.application-string=Appli\nprint.copyright-string=(c) A\n".getBytes("UTF-8"));
		ConfigProperties.load(file.getPath(),true);
	}

	// application top left, job name top right, copyright bottom right, page number bottom left
	private static int[] expected(String page_number,boolean landscape)
	{
		// Landscape swaps the paper's sides, so the expected image is 480x360 instead of 360x480.
		int width=landscape?480:360,height=landscape?360:480;
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d=image.createGraphics();
		if(landscape)
		{
			// the 400x300 area at (40,30) of a 480x360 page, turned a quarter: its left band is the top
			g2d.translate(40,30);
			// With these three steps a drawing point (u,v) lands at (40+v, 330-u). The drawing's
			// top edge runs up the page's left side and its left edge along the bottom. For
			// example, (0,0) goes to (40,330).
			g2d.rotate(-Math.PI/2);
			g2d.translate(-300,0);
		}
		else
			g2d.translate(30,40);
		g2d.setColor(Color.BLACK);
		// The ascent puts each header string's top on the area's top edge. The descent keeps each
		// footer string's lowest pixels just inside the area's lower edge at 400.
		g2d.setFont(g2d.getFont().deriveFont(TECConfig.PRINT_HEADER_AND_FOOTER_FONT_SIZE));
		FontMetrics metrics=g2d.getFontMetrics();
		g2d.drawString("Appli",0,metrics.getAscent());
		g2d.drawString("Travail",300-metrics.stringWidth("Travail"),metrics.getAscent());
		g2d.drawString("(c) A",300-metrics.stringWidth("(c) A"),400-metrics.getDescent());
		g2d.drawString(page_number,0,400-metrics.getDescent());
		return image.getRGB(0,0,width,height,null,0,width);
	}

	private static int[] print(PrintableContent content,int page_index,int result) throws Exception
	{
		return print(content,page_index,result,PageFormat.PORTRAIT);
	}

	private static int[] print(PrintableContent content,int page_index,int result,int orientation) throws Exception
	{
		// Each call uses a fresh canvas and page format. The value returned by print is asserted
		// before the pixels are read.
		TEC_CanvasPrint canvas=new TEC_CanvasPrint();
		canvas.setPrintableContent(content);
		Paper paper=new Paper();
		paper.setSize(360,480);
		paper.setImageableArea(30,40,300,400);
		PageFormat format=new PageFormat();
		format.setPaper(paper);
		format.setOrientation(orientation);
		// PageFormat reports its size after orientation, so the image is 360x480 in portrait and
		// 480x360 in landscape.
		int width=(int)format.getWidth(),height=(int)format.getHeight();
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		assertEquals(result,canvas.print(image.createGraphics(),format,page_index));
		return image.getRGB(0,0,width,height,null,0,width);
	}

	@Test
	public void canvasWritesItsStringsAndHandsTheContentTheAreaBetweenTheBands() throws Exception
	{
		Content content=new Content();
		assertArrayEquals(expected("",false),print(content,0,Printable.PAGE_EXISTS));
		assertEquals(300,content.width,0);
		// The content gets the full area width, while its height loses one header band and one
		// footer band.
		assertEquals(400-2*TECConfig.PRINT_HEADER_AND_FOOTER_SIZE,content.height,0);
	}

	@Test
	public void pageNumberIsWrittenWhenEnabled() throws Exception
	{
		Content content=new Content();
		content.page_numbers=true;
		assertArrayEquals(expected("Page 1",false),print(content,0,Printable.PAGE_EXISTS));
	}

	@Test
	public void inLandscapeAllFourStringsRunUpTheLeftAndRightBands() throws Exception
	{
		Content content=new Content();
		content.page_numbers=true;
		assertArrayEquals(expected("Page 1",true),print(content,0,Printable.PAGE_EXISTS,PageFormat.LANDSCAPE));
		// In landscape the bands lie along the page's left and right sides, so they shorten the
		// width the content receives and leave its height at 300.
		assertEquals(400-2*TECConfig.PRINT_HEADER_AND_FOOTER_SIZE,content.width,0);
		assertEquals(300,content.height,0);
	}

	@Test
	public void printReturnsWhatTheContentReturns() throws Exception
	{
		print(new Content(),1,Printable.NO_SUCH_PAGE);
		// A page index past the content's one page gives NO_SUCH_PAGE, and so does printing with
		// no content at all.
		print(null,0,Printable.NO_SUCH_PAGE);
	}
}
