package com.fenrotec.toolbox;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * Dessin de flèches.
 */
public final class ArrowDrawing
{
	private ArrowDrawing(){}

	/**
	 * Le segment de (x1,y1) à (x2,y2), terminé en (x2,y2) par une pointe triangulaire de longueur
	 * size et de largeur size. Le segment ne se dessine qu'au trait ; seule la pointe se remplit.
	 */
	public static final Shape buildDukeArrow(double x1,double y1,double x2,double y2,double size)
	{
		double angle=Math.atan2(y2-y1,x2-x1),cos=Math.cos(angle),sin=Math.sin(angle);
		double base_x=x2-size*cos,base_y=y2-size*sin;
		Path2D.Double path=new Path2D.Double();
		path.moveTo(x1,y1);
		path.lineTo(base_x,base_y);
		path.moveTo(x2,y2);
		path.lineTo(base_x+size/2*sin,base_y-size/2*cos);
		path.lineTo(base_x-size/2*sin,base_y+size/2*cos);
		path.closePath();
		return path;
	}
}
