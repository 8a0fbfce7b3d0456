package com.fenrotec.toolbox;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Cache des images redimensionnées par ImageWrapper. Au-delà de SIZE_LIMIT octets, les entrées les
 * moins récemment utilisées sont retirées les premières.
 */
public final class ImageCache
{
	public static long SIZE_LIMIT=50*1024*1024;

	/**
	 * Une image redimensionnée se retrouve par son image d'origine, sa taille et l'interpolation
	 * qui l'a produite.
	 */
	private static final class Key
	{
		private final ImageWrapper image_wrapper;
		private final int width,height;
		private final Object interpolation;

		private Key(ImageWrapper image_wrapper,int width,int height)
		{
			this.image_wrapper=image_wrapper;
			this.width=width;
			this.height=height;
			this.interpolation=ImageWrapper.INTERPOLATION;
		}

		public final boolean equals(Object object)
		{
			if(!(object instanceof Key))
				return false;
			Key key=(Key)object;
			return key.image_wrapper==image_wrapper&&key.width==width&&key.height==height&&key.interpolation==interpolation;
		}

		public final int hashCode(){return System.identityHashCode(image_wrapper)*31*31+width*31+height;}
	}

	/**
	 * Parcourue dans l'ordre d'accès : la première entrée est la moins récemment utilisée.
	 */
	private static final LinkedHashMap<Key,BufferedImage> IMAGE_TABLE=new LinkedHashMap<Key,BufferedImage>(16,0.75f,true);
	private static long size=0;

	private ImageCache(){}

	private static final long getSize(BufferedImage image){return 4L*image.getWidth()*image.getHeight();}

	static final synchronized BufferedImage get(ImageWrapper image_wrapper,int width,int height)
	{
		return IMAGE_TABLE.get(new Key(image_wrapper,width,height));
	}

	static final synchronized void put(ImageWrapper image_wrapper,int width,int height,BufferedImage image)
	{
		BufferedImage old_image=IMAGE_TABLE.put(new Key(image_wrapper,width,height),image);
		if(old_image!=null)
			size-=getSize(old_image);
		size+=getSize(image);
		Iterator<BufferedImage> iterator=IMAGE_TABLE.values().iterator();
		while(size>SIZE_LIMIT&&iterator.hasNext())
		{
			size-=getSize(iterator.next());
			iterator.remove();
		}
	}

	/**
	 * Retire toutes les images redimensionnées à partir de cette image.
	 */
	static final synchronized void remove(ImageWrapper image_wrapper)
	{
		Iterator<Map.Entry<Key,BufferedImage>> iterator=IMAGE_TABLE.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry<Key,BufferedImage> entry=iterator.next();
			if(entry.getKey().image_wrapper==image_wrapper)
			{
				size-=getSize(entry.getValue());
				iterator.remove();
			}
		}
	}

	public static final synchronized void clear()
	{
		IMAGE_TABLE.clear();
		size=0;
	}

	/**
	 * Ouvre une fenêtre listant les images en cache et leur taille.
	 */
	public static final synchronized void show()
	{
		DefaultListModel<String> model=new DefaultListModel<String>();
		for(Map.Entry<Key,BufferedImage> entry:IMAGE_TABLE.entrySet())
		{
			Key key=entry.getKey();
			model.addElement(key.image_wrapper+" : "+key.width+"x"+key.height+", "+getSize(entry.getValue())/1024+" Ko");
		}
		JFrame frame=new JFrame("Cache d'images");
		frame.add(new JLabel(IMAGE_TABLE.size()+" images, "+size/1024+" Ko sur "+SIZE_LIMIT/1024+" Ko"),BorderLayout.NORTH);
		frame.add(new JScrollPane(new JList<String>(model)));
		frame.setSize(500,400);
		frame.setVisible(true);
	}
}
