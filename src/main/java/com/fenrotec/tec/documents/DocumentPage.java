/*
 * Contract for one stacked page: its component and its width and height.
 */
package com.fenrotec.tec.documents;

import java.awt.Component;

public interface DocumentPage
{
	Component getComponent();
	float getWidth();
	float getHeight();
}
