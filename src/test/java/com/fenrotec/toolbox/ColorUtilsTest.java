package com.fenrotec.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class ColorUtilsTest
{
	@Test
	public void sixAndEightDigitFormsAreRead()
	{
		assertEquals(new Color(0x10,0x20,0x30,255),ColorUtils.parseColor("#102030"));
		assertEquals(new Color(0xa0,0xb0,0xc0,0x40),ColorUtils.parseColor("#A0b0C040"));
	}

	@Test
	public void nullAndUnreadableTextGiveNull()
	{
		for(String text:new String[]{null,"","red","102030","#12345","#1234567","#123456789","#gg0000"})
			assertNull(text,ColorUtils.parseColor(text));
	}

	@Test
	public void toStringWritesBackTheSameForm()
	{
		for(String text:new String[]{"#a0b1c2","#a0b1c240"})
			assertEquals(text,ColorUtils.toString(ColorUtils.parseColor(text)));
	}
}
