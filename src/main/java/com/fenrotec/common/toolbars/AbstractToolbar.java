package com.fenrotec.common.toolbars;

import javax.swing.JPanel;

/**
 * Barre d'outils transparente dont les boutons sont espacés de MARGIN pixels.
 */
public abstract class AbstractToolbar extends JPanel
{
	protected static final int MARGIN=2;

	public AbstractToolbar()
	{
		setOpaque(false);
	}
}
