package com.fenrotec.toolbox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourcePathTest
{
	@Test
	public void nonEmptyPartsAreJoinedWithOneSlash()
	{
		assertEquals("a/b/c.xml",Resource.buildPath(new String[]{"a","b","c.xml"}));
		assertEquals("tec/docs/",Resource.buildPath(new String[]{"","tec/docs/"}));
		assertEquals("a/b",Resource.buildPath(new String[]{null,"a","","b",null}));
		assertEquals("",Resource.buildPath(new String[]{"",null}));
	}

	@Test
	public void outerSlashesAreKeptAndNoneIsDoubled()
	{
		assertEquals("/home/u/tec/a.xml",Resource.buildPath(new String[]{"/home/u","tec/","a.xml"}));
		assertEquals("/a/b/c/",Resource.buildPath(new String[]{"/a/","/b/","//c/"}));
	}
}
