package com.fenrotec.common;

import java.awt.Color;

/**
 * Types de fichiers reconnus et couleurs communes.
 */
public final class Config
{
	//Extensions, en minuscules (le pdf est traité à part)
	public static final String[] VIDEO_EXTENSION_ARRAY={"avi","mpg","mpeg","mov","mp4","wmv"};
	public static final String[] AUDIO_EXTENSION_ARRAY={"wav","mp3","ogg","wma","mid"};
	public static final String[] DOCUMENT_EXTENSION_ARRAY={"html","htm"};
	public static final String[] IMAGE_EXTENSION_ARRAY={"png","jpg","jpeg","gif","bmp"};
	//Couleurs
	public static final Color BACKGROUND_COLOR=new Color(0xc0c0c0);
	public static final Color BORDER_COLOR=new Color(0x707070);
	public static final Color LIGHT_GRADIENT_COLOR=new Color(0x8fa8c8);
	public static final Color DARK_GRADIENT_COLOR=new Color(0xdde3ea);

	private Config(){}
}
