package com.fenrotec.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigPropertiesTest
{
	private static String write(File file,String text) throws Exception
	{
		Files.write(file.toPath(),text.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void absentKeyGivesTheDefault()
	{
		assertEquals(7,ConfigProperties.getInt("absent",7));
		assertEquals(0,ConfigProperties.getInt("absent"));
		assertTrue(ConfigProperties.getBoolean("absent",true));
		assertEquals(Color.RED,ConfigProperties.getColor("absent",Color.RED));
		assertNull(ConfigProperties.getString("absent"));
	}

	@Test
	public void unreadableValueGivesTheDefault() throws Exception
	{
		ConfigProperties.load(write(File.createTempFile("config",".properties"),"n=abc\nc=#zz\nb=maybe\nok= 12 \n"),true);
		assertEquals(12,ConfigProperties.getInt("ok",7));
		assertEquals(7,ConfigProperties.getInt("n",7));
		assertEquals(0,ConfigProperties.getInt("n"));
		assertEquals(1.5,ConfigProperties.getDouble("n",1.5),0);
		assertEquals(Color.RED,ConfigProperties.getColor("c",Color.RED));
		assertTrue(ConfigProperties.getBoolean("b",true));
	}

	@Test
	public void fileIsReadAsUtf8() throws Exception
	{
		ConfigProperties.load(write(File.createTempFile("config",".properties"),"title=Écran d'été\n"),true);
		assertEquals("Écran d'été",ConfigProperties.getString("title"));
	}

	@Test
	public void reloadRereadsTheLoadedFiles() throws Exception
	{
		File file=File.createTempFile("config",".properties");
		ConfigProperties.load(write(file,"k=1\ngone=x\n"),true);
		write(file,"k=2\n");
		assertEquals(1,ConfigProperties.getInt("k"));
		ConfigProperties.reload();
		assertEquals(2,ConfigProperties.getInt("k"));
		assertNull(ConfigProperties.getString("gone"));
	}
}
