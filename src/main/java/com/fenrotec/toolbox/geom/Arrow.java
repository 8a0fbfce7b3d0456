package com.fenrotec.toolbox.geom;

import java.awt.geom.Path2D;

/**
 * Flèches pleines.
 */
public final class Arrow
{
	private Arrow(){}

	/**
	 * Flèche pointant vers la gauche, pointe en (x, y_center) : la tête est longue de
	 * length x head_length_ratio et haute de shaft x head_width_proportion, le corps haut de shaft.
	 */
	public static final class Left extends Path2D.Double
	{
		public Left(double x,double y_center,double length,double shaft,double head_length_ratio,double head_width_proportion)
		{
			double head_length=length*head_length_ratio,head_half=shaft*head_width_proportion/2,shaft_half=shaft/2;
			moveTo(x,y_center);
			lineTo(x+head_length,y_center-head_half);
			lineTo(x+head_length,y_center-shaft_half);
			lineTo(x+length,y_center-shaft_half);
			lineTo(x+length,y_center+shaft_half);
			lineTo(x+head_length,y_center+shaft_half);
			lineTo(x+head_length,y_center+head_half);
			closePath();
		}
	}
}
