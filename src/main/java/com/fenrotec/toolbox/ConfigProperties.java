/*
 * Keeps one shared Properties table filled by load, which also records each file name and whether
 * it is required. reload clears the table and reads the same files again in the same order, so
 * later files overwrite keys from earlier ones. The typed getters parse the string value and fall
 * back to the default when the key is absent or cannot be parsed.
 */
package com.fenrotec.toolbox;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Propriétés de configuration « clé=valeur », lues en UTF-8. Une clé absente ou illisible donne
 * la valeur par défaut, ou null / 0 / false pour les formes sans défaut.
 */
public final class ConfigProperties
{
	private static final Properties PROPERTIES=new Properties();
	/**
	 * Les fichiers chargés, dans l'ordre, avec leur caractère obligatoire : reload() les relit.
	 */
	private static final Map<String,Boolean> FILE_TABLE=new LinkedHashMap<String,Boolean>();

	private ConfigProperties(){}

	public static final synchronized void load(String filename,boolean required)
	{
		// Recorded before reading, so a file that fails now is still retried by reload. Loading
		// the same name again keeps its first position but updates the required flag.
		FILE_TABLE.put(filename,required);
		try
		{
			InputStream stream=FileLoader.getStream(filename);
			try{PROPERTIES.load(new InputStreamReader(stream,"UTF-8"));}
			finally{stream.close();}
		}
		catch(IOException e)
		{
			// A missing optional file is skipped silently, and the keys already loaded stay.
			if(required)
				LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());
		}
	}

	public static final synchronized void reload()
	{
		PROPERTIES.clear();
		// Iterates over a copy because load puts into FILE_TABLE while the loop runs.
		for(Map.Entry<String,Boolean> entry:new LinkedHashMap<String,Boolean>(FILE_TABLE).entrySet())
			load(entry.getKey(),entry.getValue());
	}

	public static final String getString(String key){return getString(key,null);}
	public static final String getString(String key,String default_value){return PROPERTIES.getProperty(key,default_value);}

	public static final int getInt(String key){return getInt(key,0);}
	public static final int getInt(String key,int default_value)
	{
		// A missing key makes trim throw a NullPointerException, caught here like a parse error.
		// For example, " 12 " gives 12, and "12.5" gives the default.
		try{return Integer.parseInt(getString(key).trim());}
		catch(RuntimeException e){return default_value;}
	}

	public static final double getDouble(String key,double default_value)
	{
		try{return Double.parseDouble(getString(key).trim());}
		catch(RuntimeException e){return default_value;}
	}

	public static final float getFloat(String key,float default_value){return (float)getDouble(key,default_value);}

	public static final boolean getBoolean(String key,boolean default_value)
	{
		String value=getString(key);
		// Only true or false, in any letter case, is accepted; "yes" or "1" gives the default, not
		// false.
		if(value==null||!value.trim().matches("(?i)true|false"))
			return default_value;
		return Boolean.parseBoolean(value.trim());
	}

	public static final Color getColor(String key){return getColor(key,null);}
	public static final Color getColor(String key,Color default_value)
	{
		Color color=ColorUtils.parseColor(getString(key));
		return color!=null?color:default_value;
	}
}
