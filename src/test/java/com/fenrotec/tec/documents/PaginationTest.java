package com.fenrotec.tec.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PaginationTest
{
	private static BufferedImage image(int width,int height,Color color)
	{
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d=image.createGraphics();
		g2d.setColor(color);
		g2d.fillRect(0,0,width,height);
		return image;
	}

	@Test
	public void htmlPagesFollowEachOtherFromWhereThePreviousOneWasCut() throws Exception
	{
		// line i is written in the colour 0x00ii00: each page lists the lines it shows, none twice
		StringBuilder html=new StringBuilder("<html><head><title>T</title></head><body>");
		for(int i=1;i<=60;i++)
			html.append(String.format("<p><font color='#00%02x00'>MMMMMMMM %d</font></p>",i,i));
		File file=File.createTempFile("page",".html");
		Files.write(file.toPath(),html.append("<p>fin</p></body></html>").toString().getBytes(StandardCharsets.UTF_8));
		HTMLDocumentPane pane=new HTMLDocumentPane(file.toURI().toURL());
		JEditorPane editor=(JEditorPane)((JScrollPane)pane.getComponent(1)).getViewport().getView();
		JFrame frame=new JFrame();
		SwingUtilities.invokeAndWait(()->{frame.add(pane);frame.setSize(500,400);frame.setVisible(true);});
		// the page loads on a thread of its own, then the editor is laid out to its full height
		for(int wait=0,height=-1;wait<400&&!(editor.getText().contains("fin")&&editor.getHeight()>1000&&editor.getHeight()==height);wait++)
		{
			height=editor.getHeight();
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(()->{});
		// a job cancelled after two pages: the next one starts again from the top
		pane.notifyPrintStart();
		pane.print(image(500,300,Color.WHITE).createGraphics(),editor.getWidth(),300,0,72);
		pane.print(image(500,300,Color.WHITE).createGraphics(),editor.getWidth(),300,1,72);
		pane.notifyPrintStart();
		List<Integer> lines=new ArrayList<Integer>();
		int pages=0;
		BufferedImage page=image(500,300,Color.WHITE);
		while(pages<20&&pane.print(page.createGraphics(),editor.getWidth(),300,pages,72)==Printable.PAGE_EXISTS)
		{
			pages++;
			List<Integer> page_lines=new ArrayList<Integer>();
			for(int y=0;y<300;y++)
				for(int x=0;x<500;x++)
				{
					int rgb=page.getRGB(x,y)&0xffffff;
					if((rgb&0xff00ff)==0&&rgb!=0&&!page_lines.contains(rgb>>8))
						page_lines.add(rgb>>8);
				}
			lines.addAll(page_lines);
			page=image(500,300,Color.WHITE);
		}
		frame.dispose();
		assertTrue("pages: "+pages,pages>2&&pages<20);
		for(int i=1;i<=60;i++)
			assertEquals(i,(int)lines.get(i-1));
		assertEquals(60,lines.size());
	}

	@Test
	public void eachImageIsOnePageFittedAndCentred() throws Exception
	{
		ImagesDocumentPane pane=new ImagesDocumentPane("images");
		for(BufferedImage image:new BufferedImage[]{image(40,40,Color.RED),image(80,20,Color.RED)})
		{
			File file=File.createTempFile("image",".png");
			ImageIO.write(image,"png",file);
			pane.add(file.toURI().toURL());
		}
		// on 400x300: the square becomes 300x300 at x 50, the wide one 400x100 at y 100
		BufferedImage square=image(400,300,Color.WHITE),wide=image(400,300,Color.WHITE);
		assertEquals(Printable.PAGE_EXISTS,pane.print(square.createGraphics(),400,300,0,72));
		assertEquals(Printable.PAGE_EXISTS,pane.print(wide.createGraphics(),400,300,1,72));
		assertEquals(Printable.NO_SUCH_PAGE,pane.print(square.createGraphics(),400,300,2,72));
		int[][] pixels={{48,150,1,0},{51,150,0,0},{348,150,0,0},{351,150,1,0},{200,0,0,0},{200,299,0,0},
			{200,98,1,1},{200,101,0,1},{200,198,0,1},{200,201,1,1},{0,150,0,1},{399,150,0,1}};
		for(int[] pixel:pixels)
			assertEquals(pixel[0]+","+pixel[1],pixel[2]==1?0xffffff:0xff0000,(pixel[3]==0?square:wide).getRGB(pixel[0],pixel[1])&0xffffff);
	}
}
