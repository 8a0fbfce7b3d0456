/*
 * Holds a run of text with bold, italic and underline flags, plus the line number handed to
 * AbstractPart; all values are set in the constructor and the class has no setters.
 */
package com.fenrotec.xml_presentation;

public final class TextPart
    extends AbstractPart
{
    private String text;
    private boolean bold, italic, underlined;
    
    public TextPart(String text, boolean bold, boolean italic, boolean underlined, int line_number)
    {
        super(line_number);
        this.text = text;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }
    
    public final String getText()
    {
        return text;
    }
    
    public final boolean isBold()
    {
        return bold;
    }
    
    public final boolean isItalic()
    {
        return italic;
    }
    
    public final boolean isUnderlined()
    {
        return underlined;
    }
}
