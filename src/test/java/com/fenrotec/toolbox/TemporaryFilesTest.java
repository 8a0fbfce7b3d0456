package com.fenrotec.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

public class TemporaryFilesTest
{
	private static final byte[] CONTENT=new byte[1000];

	private static File copy(String path) throws Exception
	{
		Resource resource=FileLoader.getResource(path,false,true);
		assertEquals("file",resource.getURL().getProtocol());
		return new File(resource.getURL().toURI());
	}

	@Test
	public void jarEntriesAreCopiedToFilesAndTheOldestGoesPastTheLimit() throws Exception
	{
		Arrays.fill(CONTENT,(byte)7);
		File jar=new File(Files.createTempDirectory("jar").toFile(),"t.jar");
		try(JarOutputStream output=new JarOutputStream(new FileOutputStream(jar)))
		{
			for(String name:new String[]{"x/a.avi","x/b.avi"})
			{
				output.putNextEntry(new ZipEntry(name));
				output.write(CONTENT);
			}
		}
		ClassPathHacker.addFile(jar.getPath());
		Resource.temporary_files_size_limit=CONTENT.length+100;
		File a=copy("x/a.avi");
		assertArrayEquals(CONTENT,Files.readAllBytes(a.toPath()));
		File b=copy("x/b.avi");
		assertFalse(a.exists());
		assertTrue(b.exists());
		Resource.deleteTemporaryFiles();
		assertFalse(b.exists());
	}

	@Test(expected=IOException.class)
	public void addingAMissingFileThrows() throws Exception
	{
		ClassPathHacker.addFile(new File(Files.createTempDirectory("jar").toFile(),"missing.jar").getPath());
	}
}
