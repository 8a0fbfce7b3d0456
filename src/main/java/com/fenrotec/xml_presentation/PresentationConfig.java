/*
 * Holds the presentation's look settings as public static fields: checkbox size and colours,
 * highlight borders and the default font. Each one is read through ConfigProperties with a
 * built-in default. The static block calls reload once when the class loads. Calling reload again
 * reassigns every setting except EDITION_ENABLED, so code that copied an earlier Font or Dimension
 * keeps the old value. Readers such as FormCheckbox take the current field at each use.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.DebugConsole;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public final class PresentationConfig {
    public static String DEFAULT_FONT_NAME;
    public static double DEFAULT_FONT_SIZE;
    public static double DEFAULT_FONT_SIZE_FACTOR;
    public static Font DEFAULT_FONT;
    public static Dimension CHECKBOX_PREFERRED_SIZE;
    public static Color CHECKBOX_BORDER_COLOR;
    public static Color CHECKBOX_SELECTED_BACKGROUND_COLOR;
    public static double CHECKBOX_SELECTED_SQUARE_MARGIN;
    public static Color CHECKBOX_SELECTED_SQUARE_BACKGROUND_COLOR;
    public static float HIGHLIGHT_BORDER_ALPHA;
    public static double HIGHLIGHT_BORDER_SIZE;
    public static Color HIGHLIGHT_BORDER_COLOR;
    public static Color GROUP_HIGHLIGHT_BORDER_COLOR;
    public static Color PREDEFINED_GROUP_HIGHLIGHT_BORDER_COLOR;
    
    /**
     * Not touched by reload, so it stays false unless assigned elsewhere.
     */
    public static boolean EDITION_ENABLED = false;
    
    static {
        reload();
    }
    
    /**
     * DEFAULT_FONT is built last because it depends on the name, size and factor read just before
     * it.
     */
    public static final void reload() {
        // Width and height both come from the same key, so the checkbox is always square, 11x11 by
        // default.
        CHECKBOX_PREFERRED_SIZE = new Dimension(ConfigProperties.getInt("presentation.checkbox.preferred-size", 11), ConfigProperties.getInt("presentation.checkbox.preferred-size", 11));
        DebugConsole.println("PresentationConfig.reload() : new Dimension()");
        CHECKBOX_BORDER_COLOR = ConfigProperties.getColor("presentation.checkbox.border.color", new Color(0x99,0x99,0x99));
        CHECKBOX_SELECTED_BACKGROUND_COLOR = ConfigProperties.getColor("presentation.checkbox.selected.background.color", new Color(0xC9,0xEB,0xF3));
        CHECKBOX_SELECTED_SQUARE_MARGIN = ConfigProperties.getDouble("presentation.checkbox.selected.square.margin", 2.0);
        CHECKBOX_SELECTED_SQUARE_BACKGROUND_COLOR = ConfigProperties.getColor("presentation.checkbox.selected.square.background.color", new Color(0x3F,0xA4,0xE4));
        
        HIGHLIGHT_BORDER_ALPHA = ConfigProperties.getFloat("presentation.highlight.border.alpha", 0.7f);
        // Read as an int, then stored in a double field.
        HIGHLIGHT_BORDER_SIZE = ConfigProperties.getInt("presentation.highlight.border.size", 3);
        HIGHLIGHT_BORDER_COLOR = ConfigProperties.getColor("presentation.highlight.border.color", Color.RED);
        GROUP_HIGHLIGHT_BORDER_COLOR = ConfigProperties.getColor("presentation.group.highlight.border.color", Color.BLUE);
        PREDEFINED_GROUP_HIGHLIGHT_BORDER_COLOR = ConfigProperties.getColor("presentation.predefined.group.highlight.border.color", Color.GREEN);
        
        DEFAULT_FONT_NAME = ConfigProperties.getString("presentation.default.font.name", "SansSerif");
        DEFAULT_FONT_SIZE = ConfigProperties.getDouble("presentation.default.font.size", 10.0);
        DEFAULT_FONT_SIZE_FACTOR = ConfigProperties.getDouble("presentation.font.size.factor", 1.2);
        // The point size is truncated toward zero. A size of 10 with a factor of 1.25 gives 12.5,
        // which becomes 12.
        DEFAULT_FONT = new Font(DEFAULT_FONT_NAME, Font.PLAIN, (int)(DEFAULT_FONT_SIZE * DEFAULT_FONT_SIZE_FACTOR));
    }
}
