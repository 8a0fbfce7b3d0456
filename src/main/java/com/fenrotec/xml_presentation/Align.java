/*
 * Horizontal text alignments; FormTextfield maps each one to a Swing field alignment.
 */
package com.fenrotec.xml_presentation;

public enum Align {
    CENTER,
    RIGHT,
    LEFT
}
