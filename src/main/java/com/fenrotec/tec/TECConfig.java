/*
 * Print and data-path settings are read once from ConfigProperties when the class loads, each with
 * a default used when the key is missing.
 */
package com.fenrotec.tec;

import com.fenrotec.toolbox.ConfigProperties;

public final class TECConfig
{
	//Application
	public static final String ROOT_PATH="";
	public static final String DATA_PATH=ConfigProperties.getString("tec.data.path","tec/");
	//Print
	public static final int PRINT_MARGIN=ConfigProperties.getInt("print.margin",10);
	/**
	 * Passed to PrintableContent.print as the resolution for every page.
	 */
	public static final int PRINT_RESOLUTION=ConfigProperties.getInt("print.dpi-resolution",150);
	public static final int PRINT_HEADER_AND_FOOTER_SIZE=ConfigProperties.getInt("print.header-and-footer.size",12);
	public static final float PRINT_HEADER_AND_FOOTER_FONT_SIZE=ConfigProperties.getFloat("print.header-and-footer.font.size",9f);
	public static final String PRINT_APPLICATION_STRING=ConfigProperties.getString("print.application-string","");
	public static final String PRINT_COPYRIGHT_STRING=ConfigProperties.getString("print.copyright-string","");
}
