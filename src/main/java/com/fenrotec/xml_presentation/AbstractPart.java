/*
 * Base for parts laid out on a line: each keeps the line number fixed at construction and a
 * horizontal offset that stays 0.0 until set.
 */
package com.fenrotec.xml_presentation;

public abstract class AbstractPart {
    private double x_offset = 0.0;
    private int line_number;

    public AbstractPart(int line_number) {
        this.line_number = line_number;
    }

    public final void setXOffset(double x_offset) {
        this.x_offset = x_offset;
    }

    public final double getXOffset() {
        return x_offset;
    }

    public final int getLineNumber() {
        return line_number;
    }
}
