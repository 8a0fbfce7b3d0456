package com.fenrotec.toolbox.geom;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.tan;
import static java.lang.Math.toDegrees;

/**
 * Flèche courbe.
 */
public final class CurvedArrow
{
	private CurvedArrow(){}

	/**
	 * Avant mise à l'échelle : une bande entre les rayons 3 et 5 autour de (0,0), de l'angle
	 * init_angle (sens trigonométrique depuis l'axe des x, y vers le haut) jusqu'à l'angle 0, finie
	 * par une pointe dont la base va de (4-p, 0) à (4+p, 0) et dont le sommet est en
	 * (4, p.tan(PI/3)) en dessous. La flèche est ensuite mise à la largeur width et son coin
	 * supérieur gauche placé en (x, y).
	 */
	public static final Shape getBoundedCurvedArrow(double x,double y,double width,double init_angle,double p)
	{
		double head_height=p*tan(PI/3);
		// Arc2D compte ses angles dans le sens trigonométrique à l'écran : un point d'angle a est en
		// (r.cos(a), -r.sin(a)), soit la figure avec y vers le bas.
		Path2D.Double path=new Path2D.Double();
		path.append(new Arc2D.Double(-5,-5,10,10,toDegrees(init_angle),-toDegrees(init_angle),Arc2D.OPEN),false);
		path.lineTo(4+p,0);
		path.lineTo(4,head_height);
		path.lineTo(4-p,0);
		path.lineTo(3,0);
		path.append(new Arc2D.Double(-3,-3,6,6,0,toDegrees(init_angle),Arc2D.OPEN),true);
		path.closePath();

		double left=min(min(3*cos(init_angle),5*cos(init_angle)),4-p);
		double right=max(5,4+p);
		double top=init_angle>=PI/2?5:5*sin(init_angle);
		double scale=width/(right-left);
		AffineTransform transform=new AffineTransform();
		transform.translate(x,y);
		transform.scale(scale,scale);
		transform.translate(-left,top);
		return transform.createTransformedShape(path);
	}
}
