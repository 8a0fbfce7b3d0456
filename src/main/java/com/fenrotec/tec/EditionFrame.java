/*
 * Shows the presentation documents as one tree in a side window and saves all of them to the user
 * directory on request. refresh rebuilds the tree from the main pane's document list and shows the
 * window only while edition is enabled. The save button starts a background thread that runs
 * run(). Because the constructor calls refresh, the application's main pane must already exist
 * when edition is enabled.
 */
package com.fenrotec.tec;

import com.fenrotec.xml_presentation.PresentationConfig;
import com.fenrotec.xml_presentation.PresentationTree;
import com.fenrotec.xml_presentation.XMLPresentationDocument;
import com.fenrotec.xml_presentation.elements.Element;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public final class EditionFrame extends JFrame implements ActionListener, Runnable
{
	private TECApplication application;
	private JPanel container;

	private PresentationTree tree;
	private JScrollPane scrollpane;
	private DefaultMutableTreeNode root;

	public EditionFrame(TECApplication _application)
	{
		super("Arbre");

		// On stocke la référence vers l'application
		application = _application;

		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle bounds = environment.getMaximumWindowBounds();
		int width = 400;
		// Pins the frame to the right edge at full available height: with a usable area 1920
		// pixels wide, it starts at x = 1920 - 400 = 1520.
		setBounds(bounds.width - width, 0, width, bounds.height);

		container = new JPanel();
		container.setLayout(new BorderLayout());
		setContentPane(container);

		// Le formulaire
		JButton save_button = new JButton("Enregistrer les modifications");
		save_button.addActionListener(this);
		container.add(save_button, BorderLayout.SOUTH);

		root = new DefaultMutableTreeNode("<root>");
		tree = new PresentationTree(root, container);
		scrollpane = new JScrollPane(tree);
		scrollpane.setPreferredSize(new Dimension(300, 400));
		container.add(scrollpane, BorderLayout.NORTH);

		refresh();


	}

    public final void actionPerformed(ActionEvent e)
    {
    	// Saving runs on its own thread, so the event thread is not blocked while the documents
    	// are written.
    	Thread thread = new Thread(this);
		thread.setName(getClass().getName() + ": save all");
		thread.start();
    }

    public final void run()
    {
    	XMLPresentationDocument.saveAll(application.getUserDirectory().getPath());
    }

    /**
     * Sélectionne la feuille spécifiée
     * @param element La feuille
     */
    public void select(Element element)
    {
    	if(tree != null) tree.setSelectionPath(new TreePath(element.getTreeNode().getPath()));
    }

	public final void refresh()
	{
		if(PresentationConfig.EDITION_ENABLED)
		{
			// Clearing first keeps documents from appearing twice when refresh runs again.
			root.removeAllChildren();
			Iterator<XMLPresentationDocument> document_iterator = application.getMainPane().getDocumentIterator();
			while(document_iterator.hasNext())
			{
				XMLPresentationDocument document = document_iterator.next();
				root.add(document.getTreeNode());
			}
			tree.init();
		}
		// Hides the window entirely when edition is disabled, even if it was shown before.
		setVisible(PresentationConfig.EDITION_ENABLED);
	}
}
