package com.fenrotec.toolbox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Ajoute des jars ou des dossiers au chemin de classes dans lequel FileLoader cherche ses
 * ressources. Le chargeur système n'étant plus un URLClassLoader (JDK 9 et suivants), les entrées
 * sont tenues dans un chargeur propre dont le parent est celui de l'application.
 */
public final class ClassPathHacker
{
	private static final class HackedClassLoader extends URLClassLoader
	{
		private HackedClassLoader(){super(new URL[0],ClassPathHacker.class.getClassLoader());}
		protected final void addURL(URL url){super.addURL(url);}
	}

	private static final HackedClassLoader CLASS_LOADER=new HackedClassLoader();

	private ClassPathHacker(){}

	public static final void addFile(String filename) throws IOException
	{
		File file=new File(filename);
		if(!file.exists())
			throw new FileNotFoundException(file.getAbsolutePath());
		CLASS_LOADER.addURL(file.toURI().toURL());
	}

	public static final ClassLoader getClassLoader(){return CLASS_LOADER;}
}
