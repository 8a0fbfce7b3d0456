/*
 * Shows a local HTML page in a read-only, transparent editor pane inside a 500x500 scrolling
 * window and reloads it whenever Refresh is pressed. main builds the frame, wires the button to
 * refresh and loads the page once before the window becomes visible.
 */
package com.fenrotec.test;

import com.fenrotec.toolbox.LogManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

public class Test {
    public static void main(String[] args) {
        JFrame f = new JFrame();
        final JEditorPane about_text = new JEditorPane();
        about_text.setOpaque(false);
        about_text.setHighlighter(null);
        about_text.setEditable(false);
        JScrollPane scroll_pane = new JScrollPane(about_text);
        scroll_pane.setPreferredSize(new Dimension(500, 500));
        f.getContentPane().add(scroll_pane);
        JButton button = new JButton("Refresh");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh(about_text);
            }
        });
        f.getContentPane().add(button, BorderLayout.SOUTH);
        f.pack();
        refresh(about_text);
        f.setVisible(true);
    }

    public static void refresh(JEditorPane about_text) {
        try {
            Document doc = about_text.getDocument();
            // Clearing the document's stream description makes setPage treat the same URL as new
            // and read the file again, instead of keeping the current content.
            doc.putProperty("stream", null);
            // The path is resolved against the process working directory, so the page is found
            // only when the program starts one level below the build folder.
            about_text.setPage(new File("../build/tec/about.html").toURI().toURL());
            about_text.repaint();
        } catch (IOException e) {
            e.printStackTrace();
            LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
