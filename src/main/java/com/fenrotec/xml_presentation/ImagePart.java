/*
 * A line part that wraps an image object and keeps its x and y attributes as offsets. Both values
 * are read once at construction and are 0.0 when undefined, so later changes to the attributes are
 * not reflected.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.xml_presentation.attributes.DoubleAttribute;
import com.fenrotec.xml_presentation.elements.ImageObject;

public final class ImagePart extends AbstractPart {
    private ImageObject image_object;
    private double delta_x;
    private double delta_y;
    
    public ImagePart(ImageObject image_object, int line_number) {
        super(line_number);
        this.image_object = image_object;
        DoubleAttribute x_attribute = image_object.getDoubleAttribute("x");
        DoubleAttribute y_attribute = image_object.getDoubleAttribute("y");
        // An image without x or y attributes sits at a 0.0 offset on that axis rather than
        // failing.
        delta_x = x_attribute.isDefined() ? x_attribute.getValue() : 0.0;
        delta_y = y_attribute.isDefined() ? y_attribute.getValue() : 0.0;
    }
    
    public final ImageObject getImageObject() {
        return image_object;
    }
    
    public final double getDeltaX() {
        return delta_x;
    }
    
    public final double getDeltaY() {
        return delta_y;
    }
}
