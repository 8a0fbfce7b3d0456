package com.fenrotec.toolbox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Trouve un chemin : un fichier existant (absolu, ou relatif au dossier de travail) d'abord,
 * sinon une entrée du chemin de classes, y compris ce que ClassPathHacker y a ajouté.
 */
public final class FileLoader
{
	private FileLoader(){}

	/**
	 * Retourne null si rien n'est trouvé.
	 */
	public static final URL getURL(String path)
	{
		if(path==null)
			return null;
		File file=new File(path);
		if(file.exists())
		{
			try{return file.toURI().toURL();}
			catch(MalformedURLException e){LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());}
		}
		return ClassPathHacker.getClassLoader().getResource(path);
	}

	public static final InputStream getStream(String path) throws IOException
	{
		URL url=getURL(path);
		if(url==null)
			throw new FileNotFoundException(path);
		return url.openStream();
	}

	/**
	 * Une icône vide quand l'image est introuvable.
	 */
	public static final ImageIcon getImageIcon(String path)
	{
		URL url=getURL(path);
		return url!=null?new ImageIcon(url):new ImageIcon();
	}

	public static final Resource getResource(String path){return getResource(path,true,false);}

	/**
	 * @param warn signale dans le journal une ressource introuvable
	 * @param temporary rend un vrai fichier : une entrée d'un jar est copiée dans un fichier temporaire
	 */
	public static final Resource getResource(String path,boolean warn,boolean temporary)
	{
		URL url=getURL(path);
		Resource resource=new Resource(path,url);
		if(url==null)
		{
			if(warn)
				LogManager.global.warning("Ressource introuvable : "+path);
		}
		else if(temporary&&!"file".equals(url.getProtocol()))
		{
			try{resource=new Resource(path,Resource.createTemporaryFile(url,resource.getExtension()).toURI().toURL());}
			catch(IOException e){LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());}
		}
		return resource;
	}
}
