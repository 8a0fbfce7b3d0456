/*
 * Builds a lowered bevel border with an empty inner margin of one pixel above and below and four
 * pixels at each side.
 */
package com.fenrotec.toolbox.gui;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Bordures simples.
 */
public final class SimpleBorderFactory
{
	private SimpleBorderFactory(){}

	public static final Border createLoweredBorder()
	{
		return BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createEmptyBorder(1,4,1,4));
	}
}
