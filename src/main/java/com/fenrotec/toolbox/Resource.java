package com.fenrotec.toolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedList;

/**
 * Un fichier ou une entrée du chemin de classes, trouvé ou non par FileLoader.
 */
public final class Resource
{
	/**
	 * Taille maximale des fichiers temporaires, en octets (-1 : pas de limite).
	 */
	public static long temporary_files_size_limit=100*1024*1024;
	/**
	 * Les fichiers temporaires, du plus ancien au plus récent.
	 */
	private static final LinkedList<File> TEMPORARY_FILES=new LinkedList<File>();

	/**
	 * Joint les parties non vides par une seule barre, en gardant la barre initiale de la première
	 * et la barre finale de la dernière : {"", "tec/docs/"} donne "tec/docs/".
	 */
	public static final String buildPath(String[] parts)
	{
		StringBuilder builder=new StringBuilder();
		for(String part:parts)
		{
			if(part==null||part.length()==0)
				continue;
			if(builder.length()>0)
			{
				while(part.startsWith("/"))
					part=part.substring(1);
				if(builder.charAt(builder.length()-1)!='/')
					builder.append('/');
			}
			builder.append(part);
		}
		return builder.toString();
	}

	/**
	 * Copie l'entrée dans un fichier temporaire. Au-delà de la limite, les plus anciens fichiers
	 * temporaires sont supprimés, jamais celui qui vient d'être créé.
	 */
	static final synchronized File createTemporaryFile(URL url,String extension) throws IOException
	{
		File file=File.createTempFile("tec-","."+extension);
		file.deleteOnExit();
		InputStream input=url.openStream();
		OutputStream output=new FileOutputStream(file);
		try
		{
			byte[] buffer=new byte[64000];
			for(int read;(read=input.read(buffer))!=-1;)
				output.write(buffer,0,read);
		}
		finally{input.close();output.close();}
		TEMPORARY_FILES.add(file);
		long size=0;
		for(File temporary_file:TEMPORARY_FILES)
			size+=temporary_file.length();
		while(temporary_files_size_limit!=-1&&size>temporary_files_size_limit&&TEMPORARY_FILES.size()>1)
		{
			File oldest=TEMPORARY_FILES.removeFirst();
			size-=oldest.length();
			oldest.delete();
		}
		return file;
	}

	public static final synchronized void deleteTemporaryFiles()
	{
		for(File file:TEMPORARY_FILES)
			if(!file.delete())
				LogManager.global.warning("Fichier temporaire non supprimé : "+file);
		TEMPORARY_FILES.clear();
	}

	private final String path;
	private final URL url;

	Resource(String path,URL url)
	{
		this.path=path;
		this.url=url;
	}

	public final boolean exists(){return url!=null;}
	public final URL getURL(){return url;}

	/**
	 * Le nom avec son extension : "tec/docs/a.png" donne "a.png".
	 */
	public final String getFilename(){return path.substring(path.lastIndexOf('/')+1);}

	/**
	 * L'extension en minuscules, sans le point ; vide s'il n'y en a pas.
	 */
	public final String getExtension()
	{
		String filename=getFilename();
		int index=filename.lastIndexOf('.');
		return index<0?"":filename.substring(index+1).toLowerCase();
	}

	public final String toString(){return path;}
}
