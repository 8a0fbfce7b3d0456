package com.fenrotec.common;

import java.awt.print.Printable;

/**
 * Le Printable remis au PrinterJob : il imprime le contenu qu'on lui donne.
 */
public interface CanvasPrint extends Printable
{
	public void setPrintableContent(PrintableContent printable_content);
}
