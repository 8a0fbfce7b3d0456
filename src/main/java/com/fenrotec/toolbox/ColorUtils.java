package com.fenrotec.toolbox;

import java.awt.Color;

/**
 * Conversion des couleurs « #rrggbb » ou « #rrggbbaa ».
 */
public final class ColorUtils
{
	private ColorUtils(){}

	/**
	 * Retourne null pour une valeur nulle ou illisible.
	 */
	public static final Color parseColor(String value)
	{
		if(value==null)
			return null;
		value=value.trim();
		if(!value.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})"))
			return null;
		long rgba=Long.parseLong(value.substring(1),16);
		if(value.length()==7)
			return new Color((int)rgba);
		return new Color((int)(rgba>>24)&0xff,(int)(rgba>>16)&0xff,(int)(rgba>>8)&0xff,(int)rgba&0xff);
	}

	/**
	 * Écrit la couleur sous la forme lue par parseColor ; l'alpha n'est ajouté que s'il n'est pas opaque.
	 */
	public static final String toString(Color color)
	{
		String value=String.format("#%02x%02x%02x",color.getRed(),color.getGreen(),color.getBlue());
		return color.getAlpha()==255?value:value+String.format("%02x",color.getAlpha());
	}
}
