package com.fenrotec.toolbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Uses the package-private ImageCache.get: nothing public shows what the cache holds.
 */
public class ImageCacheTest
{
	private static ImageWrapper wrapper(File folder,String name) throws Exception
	{
		File file=new File(folder,name);
		ImageIO.write(new BufferedImage(20,20,BufferedImage.TYPE_INT_RGB),"png",file);
		return new ImageWrapper(file.toURI().toURL());
	}

	@Test
	public void leastRecentlyUsedImageIsEvictedFirstAndClearEmptiesTheCache() throws Exception
	{
		File folder=Files.createTempDirectory("images").toFile();
		ImageWrapper a=wrapper(folder,"a.png"),b=wrapper(folder,"b.png"),c=wrapper(folder,"c.png");
		// room for two 10x10 ARGB images (400 bytes each)
		ImageCache.SIZE_LIMIT=1000;
		Graphics2D g2d=new BufferedImage(50,50,BufferedImage.TYPE_INT_ARGB).createGraphics();
		a.drawImage(g2d,0,0,10,10,null,true,true);
		b.drawImage(g2d,0,0,10,10,null,true,true);
		a.drawImage(g2d,0,0,10,10,null,true,true);
		c.drawImage(g2d,0,0,10,10,null,true,true);
		assertNull(ImageCache.get(b,10,10));
		assertNotNull(ImageCache.get(a,10,10));
		assertNotNull(ImageCache.get(c,10,10));
		ImageCache.clear();
		assertNull(ImageCache.get(a,10,10));
		assertNull(ImageCache.get(c,10,10));
	}
}
