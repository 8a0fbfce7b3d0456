package com.fenrotec.common;

import java.awt.Graphics2D;

/**
 * Contenu que l'application sait imprimer, page par page.
 */
public interface PrintableContent
{
	/**
	 * -1 quand le nombre de pages n'est pas connu d'avance.
	 */
	public int getPageCount();
	public String getJobName();
	/**
	 * Dessine la page page_index dans une zone width x height (en points) et retourne
	 * Printable.PAGE_EXISTS, ou Printable.NO_SUCH_PAGE au-delà de la dernière page.
	 */
	public int print(Graphics2D g2d,double width,double height,int page_index,int dpi) throws InterruptedException;
	public boolean borderDrawingEnabled();
	public boolean pageNumberDrawingEnabled();
	/**
	 * Indique si l'en-tête et le pied de page sont dessinés autour du contenu.
	 */
	public boolean canvasEnabled();
	public void notifyPrintStart();
	public void notifyPrintStop();
}
