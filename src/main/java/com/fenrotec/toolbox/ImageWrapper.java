package com.fenrotec.toolbox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Une image lue d'une URL, dont la taille est connue dès la lecture. Une URL nulle ou illisible
 * ne donne pas d'image, et rien n'est dessiné.
 */
public final class ImageWrapper
{
	public enum ResizingMethod
	{
		/** Image.getScaledInstance avec SCALE_SMOOTH */
		SMOOTH,
		/** un seul drawImage */
		SINGLE_PASS,
		/** réductions successives de moitié */
		MULTI_PASS
	}

	/**
	 * Une valeur de RenderingHints.KEY_INTERPOLATION.
	 */
	public static Object INTERPOLATION=RenderingHints.VALUE_INTERPOLATION_BILINEAR;
	public static ResizingMethod RESIZING_METHOD=ResizingMethod.MULTI_PASS;

	private BufferedImage image;
	private final String name;

	public ImageWrapper(URL url)
	{
		this(read(url),url!=null?url.getPath():"?");
	}

	private ImageWrapper(BufferedImage image,String name)
	{
		this.image=image;
		this.name=name;
	}

	private static final BufferedImage read(URL url)
	{
		if(url==null)
			return null;
		try{return ImageIO.read(url);}
		catch(IOException e)
		{
			LogManager.global.warning(e.getClass().getName()+": "+e.getMessage()+" ("+url+")");
			return null;
		}
	}

	public final int getImageWidth(){BufferedImage image=this.image;return image!=null?image.getWidth():0;}
	public final int getImageHeight(){BufferedImage image=this.image;return image!=null?image.getHeight():0;}

	/**
	 * Avec resize, l'image est d'abord redimensionnée en w x h selon RESIZING_METHOD et, avec cache,
	 * ce résultat est gardé dans ImageCache ; sans resize, elle est dessinée à l'échelle avec
	 * l'interpolation INTERPOLATION.
	 */
	public final void drawImage(Graphics2D g2d,int x,int y,int w,int h,ImageObserver observer,boolean resize,boolean cache)
	{
		BufferedImage image=this.image;
		if(image==null||w<=0||h<=0)
			return;
		if(resize)
		{
			BufferedImage resized_image=cache?ImageCache.get(this,w,h):null;
			if(resized_image==null)
			{
				resized_image=resize(image,w,h);
				if(cache)
					ImageCache.put(this,w,h,resized_image);
			}
			g2d.drawImage(resized_image,x,y,observer);
		}
		else
		{
			Object old_interpolation=g2d.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,INTERPOLATION);
			g2d.drawImage(image,x,y,w,h,observer);
			if(old_interpolation!=null)
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,old_interpolation);
		}
	}

	private static final BufferedImage resize(BufferedImage image,int w,int h)
	{
		switch(RESIZING_METHOD)
		{
			case SMOOTH:
				// ImageIcon attend que l'image réduite soit entièrement produite.
				return scale(new ImageIcon(image.getScaledInstance(w,h,Image.SCALE_SMOOTH)).getImage(),w,h);
			case MULTI_PASS:
				int current_w=image.getWidth(),current_h=image.getHeight();
				Image current=image;
				while(current_w>2*w||current_h>2*h)
				{
					current_w=Math.max(current_w/2,w);
					current_h=Math.max(current_h/2,h);
					current=scale(current,current_w,current_h);
				}
				return scale(current,w,h);
			default:
				return scale(image,w,h);
		}
	}

	private static final BufferedImage scale(Image image,int w,int h)
	{
		BufferedImage scaled_image=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d=scaled_image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,INTERPOLATION);
		g2d.drawImage(image,0,0,w,h,null);
		g2d.dispose();
		return scaled_image;
	}

	/**
	 * Une copie teintée à moitié de cette couleur, alpha conservé ; une couleur nulle donne une
	 * simple copie.
	 */
	public final ImageWrapper colorize(Color color)
	{
		BufferedImage image=this.image;
		if(image==null)
			return new ImageWrapper(null,name);
		int w=image.getWidth(),h=image.getHeight();
		BufferedImage colorized_image=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
		for(int y=0;y<h;y++)
			for(int x=0;x<w;x++)
			{
				int argb=image.getRGB(x,y);
				if(color!=null)
				{
					int r=(((argb>>16)&0xff)+color.getRed())/2,g=(((argb>>8)&0xff)+color.getGreen())/2,b=((argb&0xff)+color.getBlue())/2;
					argb=(argb&0xff000000)|(r<<16)|(g<<8)|b;
				}
				colorized_image.setRGB(x,y,argb);
			}
		return new ImageWrapper(colorized_image,name);
	}

	/**
	 * Libère l'image et ses entrées du cache.
	 */
	public final void destroy()
	{
		ImageCache.remove(this);
		if(image!=null)
			image.flush();
		image=null;
	}

	public final String toString(){return name;}
}
