/*
 * Wraps one ImageWrapper as a DocumentPage. Its panel paints the image stretched to the panel's
 * current bounds. Width and height return the image's pixel size, so PagesContainer can derive
 * each page's height from its width. As an ImageObserver, the panel repaints once the image has
 * fully loaded (ALLBITS) and then returns false to stop further updates; until then it returns
 * true.
 */
package com.fenrotec.tec.documents;

import com.fenrotec.toolbox.ImageWrapper;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

public final class ImagesDocumentPage implements DocumentPage
{
	private final Component image_panel;
	private final ImageWrapper image_wrapper;

	public ImagesDocumentPage(ImageWrapper image_wrapper)
	{
		this.image_wrapper = image_wrapper;
		image_panel = new ImagePanel();
	}

	public final Component getComponent()
	{
		return image_panel;
	}

	public float getWidth()
	{
		return image_wrapper.getImageWidth();
	}
	public float getHeight()
	{
		return image_wrapper.getImageHeight();
	}

	private final class ImagePanel extends JPanel implements ImageObserver
	{
		public ImagePanel()
		{
		}

		protected final void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			int width = getWidth();
			int height = getHeight();

			image_wrapper.drawImage((Graphics2D) g, 0, 0, width, height, this, false, true);
		}

		public final boolean imageUpdate(Image image, int flags, int x, int y, int w, int h)
		{
			if((flags&ImageObserver.ALLBITS) == ImageObserver.ALLBITS)
			{
				repaint();
				return false;
			}

			return true;
		}
	}
}
