package com.fenrotec.tec;

import com.fenrotec.common.toolbars.AbstractToolbar;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.FileLoader;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Barre d'outils liée à un document
 */
public final class DocumentToolbar extends AbstractToolbar implements ActionListener
{
	public static final int BUTTON_PADDING = ConfigProperties.getInt("common.floating-bar.button.padding", 1);

	private TECApplication application;
	private AbstractButton print_button;


	/**
	 * Crée une barre d'outils liée à l'application spécifiée.
	 * @param _application L'application
	 */
	public DocumentToolbar(TECApplication _application)
	{
		// No component is added yet, so this is GridLayout(0, 1): any number of rows in a single
		// column.
		setLayout(new GridLayout(getComponentCount(), 1, MARGIN, MARGIN));

		// On stocke la référence vers l'application
		application = _application;

		// Le bouton [print]
		print_button = createButton("print");
		// The button stays disabled while application.print() runs, so a second click cannot start
		// another print; it is enabled again once print returns.
		print_button.addActionListener(this);
		add(print_button);
	}

	private static final void initButton(AbstractButton button, String action)
	{
		String path = "tec/images/toolbar/";
		ImageIcon image_icon = FileLoader.getImageIcon(path + action + ".png"),
		down_image_icon = FileLoader.getImageIcon(path + action + "-down.png");
		button.setIcon(image_icon);
		// The "-down" icon serves both for the selected state of toggle buttons and while the
		// button is pressed.
		button.setSelectedIcon(down_image_icon);
		button.setPressedIcon(down_image_icon);
		// Nothing but the icons is painted: no background, border or focus mark.
		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		// Button size is the icon plus the padding on each side: a 24x24 icon with the default
		// padding of 1 gives 26x26.
		Dimension size = new Dimension(image_icon.getIconWidth() + 2 * BUTTON_PADDING, image_icon.getIconHeight() + 2 * BUTTON_PADDING);
		button.setPreferredSize(size);
		button.setSize(size);
	}

	public static final JButton createButton(String action)
	{
		JButton button = new JButton();
		initButton(button, action);
		return button;
	}

	public static final JToggleButton createToggleButton(String action)
	{
		JToggleButton button = new JToggleButton();
		initButton(button, action);
		return button;
	}

	/**
	 * Retourne le bouton d'impression de ces options.
	 * @return Le bouton [PRINT]
	 */
	public final AbstractButton getPrintButton()
	{
		return print_button;
	}

	/**
	 * Réagit aux clics sur les boutons de la barre d'outils.
	 * @param e L'événement
	 */
	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Si l'utilisateur a cliqué sur le bouton d'impression...
		if(source == print_button)
		{
			// On le désactive
			print_button.setEnabled(false);
			// On affiche la boîte de dialogue d'impression
			application.print();
			// On réactive le bouton d'impression
			print_button.setEnabled(true);
		}
	}
}
