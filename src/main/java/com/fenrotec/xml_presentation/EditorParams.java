/*
 * Turns editor element and attribute keys into French display labels, using a fixed table filled
 * once when the class loads.
 */
package com.fenrotec.xml_presentation;

import java.util.Hashtable;

public final class EditorParams {
    /**
     * Filled only by the static block below and read afterwards, so every lookup sees the complete
     * table.
     */
    private static final Hashtable<String, String> labels_table = new Hashtable<String, String>();
    
    static {
        labels_table.put("audio", "audio");
        labels_table.put("arrow", "flèche");
        labels_table.put("checkbox", "case à cocher");
        labels_table.put("class", "style");
        labels_table.put("curved-arrow", "flèche courbe");
        labels_table.put("document", "document");
        labels_table.put("drawing-box", "zone de dessin");
        labels_table.put("ellipse", "éllipse");
        labels_table.put("group", "groupe");
        labels_table.put("html-file", "fichier HTML");
        labels_table.put("image", "image");
        labels_table.put("insert-group", "groupe prédéfini");
        labels_table.put("line", "ligne");
        labels_table.put("media", "média");
        labels_table.put("predefined-groups", "groupes prédéfinis");
        labels_table.put("rectangle", "rectangle");
        labels_table.put("score", "partition");
        labels_table.put("sequence", "séquence");
        labels_table.put("shape", "forme");
        labels_table.put("slide", "page");
        labels_table.put("styles", "styles");
        labels_table.put("text", "texte");
        labels_table.put("textfield", "champ de saisie");
        labels_table.put("variable", "variable");
        labels_table.put("variables", "variables");
        labels_table.put("video", "vidéo");
    }

    /**
     * Keys missing from the table come back unchanged: getLabel("slide") gives "page", while
     * getLabel("foo") gives "foo". A null key makes the Hashtable lookup throw a
     * NullPointerException.
     */
    public static final String getLabel(String key) {
        String value = labels_table.get(key);
        if (value != null) return value;
        return key;
    }
}
