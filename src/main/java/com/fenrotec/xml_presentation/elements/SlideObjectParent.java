package com.fenrotec.xml_presentation.elements;

/**
 * 
 * Groups-simulation container.
 * Slides and Groups SlideObject are SlideObjectParent implementations.
 * They both reference their x/y coordinates.
 * Thus slideobject children can use their coordinates relatively to
 * parents.
 *
 */
public interface SlideObjectParent extends Parent
{
	/**
	 * @return x coordinate
	 */
	public double getX();

	/**
	 * @return y coordinate
	 */
	public double getY();
}
