package com.fenrotec.tec;

import com.fenrotec.common.Config;
import com.fenrotec.common.PrintableContent;
import com.fenrotec.common.dialogs.AboutDialog;
import com.fenrotec.common.dialogs.ConditionsDialog;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.xml_presentation.ElementSelector;
import com.fenrotec.xml_presentation.XMLPresentationDocument;
import com.fenrotec.xml_presentation.elements.Element;
import com.fenrotec.xml_presentation.elements.Sequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Le panneau principal de TEC, dans lequel s'affiche soit le logo et les boutons
 * (menu) si aucun document n'est sélectionné, soit le document sélectionné.
 */
public final class MainPane extends JPanel implements ElementSelector, Runnable
{
	/**
	 * The same look-and-feel colour is used for the home toggle and the home panel.
	 */
	public final static Color HOME_BACKGROUND = UIManager.getColor("control");

	public final static int MENU_WIDTH = ConfigProperties.getInt("tec.document.menu.width", 80); // Largeur du menu
	public final static int MENU_MARGIN_BOTTOM = ConfigProperties.getInt("tec.document.menu.margin.bottom", 10); // Marge du menu en bas

	private final static int IMAGE_MARGIN = ConfigProperties.getInt("tec.home.image.margin", 100); // Marge autour de l'image:
	private final static ImageIcon IMAGE_ICON = new ImageIcon(ClassLoader.getSystemResource(ConfigProperties.getString("tec.home.image.filename"))); // L'image à afficher sur l'accueil

	// Marges en haut et à gauche du menu:
	private final static int MENU_MARGIN_TOP = ConfigProperties.getInt("tec.document.menu.margin.top", 30);
	/**
	 * Left gap beside the buttons: menu width minus button width, 80 - 70 = 10 by default. It is
	 * also the toolbar's right border and sets the animated dot's size.
	 */
	private final static int MENU_MARGIN_LEFT = MENU_WIDTH - ConfigProperties.getInt("tec.document.menu.button.width", 70);

	private final static Color BACKGROUND = ConfigProperties.getColor("tec.document.background.color", new Color(0xc0c0c0)); // La couleur d'arrière-plan

	/**
	 * A separator is as wide as a button and separator.size high: 70x10 by default.
	 */
	protected final static Dimension SEPARATOR_SIZE = new Dimension(
			ConfigProperties.getInt("tec.document.menu.button.width", 70),
			ConfigProperties.getInt("tec.document.menu.separator.size", 10));

	private TECApplication application; // L'application
	private JPanel empty_content_pane; // Le panneau à afficher quand aucun document n'est sélectionné
	private ContentPane content_pane; // Le panneau contenant le document sélectionné
	private JPanel button_panel; // Le panneau qui contient les boutons
	private LeftPane left_pane; // le panneau de gauche
	private JPanel document_toolbar_container; // Le panneau qui contient la barre d'outils liée au document sélectionné

	private ButtonGroup button_group; // Le groupe de boutons de l'historique
	private XMLPresentationDocument current_document; // Le document présenté
	private LinkedList<XMLPresentationDocument> document_list; // La liste de documents

	
	/**
	 * Crée un nouveau panneau principal lié à l'application spécifiée.
	 * @param _application L'application.
	 */
	public MainPane(TECApplication _application)
	{
		super(new BorderLayout());

		// On stocke la référence vers l'application:
		application = _application;

		// On crée la liste de documents:
		document_list = new LinkedList<XMLPresentationDocument>();

		setBackground(BACKGROUND);

		// On crée le panneau de gauche:
		left_pane = new LeftPane();
		add(left_pane, BorderLayout.WEST);

		// On crée le panneau qui contien les boutons:
		button_panel = new JPanel();
		button_panel.setOpaque(false);
		button_panel.setLayout(new BoxLayout(button_panel, BoxLayout.Y_AXIS));
		left_pane.add(button_panel, BorderLayout.NORTH);

		// On crée le panneau qui contient la barre d'outils liée au document
		// sélectionné:
		document_toolbar_container = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		document_toolbar_container.setOpaque(false);
		// The right border mirrors the left pane's left border of MENU_MARGIN_LEFT.
		document_toolbar_container.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, MENU_MARGIN_LEFT));
		left_pane.add(document_toolbar_container, BorderLayout.SOUTH);

		// On lie la barre d'outils liée au document sélectionné:
		DocumentToolbar document_toolbar = application.getDocumentToolbar();
		// The application's document toolbar must already exist when this pane is built.
		document_toolbar_container.add(document_toolbar);

		// La zone qui contient le document sélectionné:
		content_pane = new ContentPane();
		// empty_content_pane must be created before reload(), which shows it through content_pane.
		add(content_pane);

		// Le panneau qui s'affiche quand aucun document n'est sélectionné:
		empty_content_pane = new EmptyContentPane();

		// On initialise le menu et les boutons:
		reload();
	}

	/**
	 * Sélectionne le document contenant l'élément spécifié.
	 * @param element L'élément
	 * @param transmit Indique si la sélection doit être transmise à la fenêtre d'édition
	 */
	public void select(Element element, boolean transmit)
	{
		// Only a Sequence changes the displayed document; other elements are just passed on to the
		// edition frame when transmit is true.
		if(element instanceof Sequence)
			setCurrentDocument(element.getDocument().getXMLDocument());
		if(transmit) application.getEditionFrame().select(element);
	}
	
	/**
	 * Initialise les séquences. Méthode exécutée dans un processeur séparé.
	 */
	public void run()
	{
		// Iterates the same list the menu was built from; documents without a sequence are
		// skipped.
		Iterator<XMLPresentationDocument> iterator = getDocumentIterator();
		while(iterator.hasNext())
		{
			Sequence sequence = iterator.next().getDocument().getSequence();
			if(sequence != null) sequence.init();
		}
	}

	/**
	 * Lance l'animation du logo.
	 */
	public final void animate()
	{
		left_pane.animate();
	}

	/**
	 * Spécifie le document à afficher.
	 * @param document Le document
	 */
	public final void setCurrentDocument(XMLPresentationDocument document)
	{
		// Selecting the displayed document again does nothing, so repeated clicks neither rebuild
		// the content nor restart the animation.
		if(current_document != document)
		{
			current_document = document;

			// On efface le contenu actuel:
			content_pane.removeAll();

			if(document != null)
			{
				// On récupère le panneau de présentation:
				JPanel panel = document.getPresentationPane();
				content_pane.add(panel);
				// The presentation pane is laid out again now that it has a new parent.
				panel.revalidate();
			}
			// Si aucun document n'est spécifié...
			else
			{
				// On affiche le contenu par défaut:
				content_pane.showEmptyPane();
				// On lance l'animation:
				animate();
			}
			
			repaint();
		}
	}

	/**
	 * Indique si le document spécifié est le document actuellement affiché.
	 * @param document Le document
	 */
	public final boolean isCurrentDocument(XMLPresentationDocument document)
	{
		return current_document == document;
	}

	/**
	 * Retourne le document imprimable correspondant au document actuellement affiché.
	 * @return Le document imprimable ou <code>null</code> si aucun document n'est actuellement affiché.
	 */
	public final PrintableContent getPrintableContent()
	{
		// Si un document imprimable est affiché...
		if(current_document != null)
			// On retourne le document correspondant:
			return current_document.getPrintableContent();
		// Sinon...
		else
			// On retourne null:
			return null;
	}
	
	public final void refresh()
	{
		repaint();
	}

	/**
	 * Charge les boutons de l'accueil à partir des paramètres spécifiés dans le fichier spécifié.
	 */
	public final void reload()
	{
		// On désélectionne le document affiché:
		current_document = null;

		// On vide la liste de documents
		document_list.clear();

		// On efface les données en cache:
		XMLPresentationDocument.clearCache();

		// On efface le contenu:
		content_pane.removeAll();

		// On affiche le panneau par défaut:
		content_pane.showEmptyPane();

		// On efface les boutons:
		button_panel.removeAll();

		// Le bouton d'accueil:
		// On crée un groupe de boutons
		button_group = new ButtonGroup();
		// On crée le bouton d'accueil:
		button_panel.add(new DocumentToggleButton(this, "Accueil", HOME_BACKGROUND, Config.LIGHT_GRADIENT_COLOR));
		
		// The menu file is read in order: one button per menu-item whose document has a sequence,
		// one gap per menu-separator; other elements are ignored.
		try
		{
			// On crée un constructeur
			SAXBuilder builder = new SAXBuilder(false);
			// The external DTD is not loaded, so the menu file parses without the DTD being
			// fetched or present.
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document jdom_document = builder.build(FileLoader.getURL(Resource.buildPath(new String[]{TECConfig.DATA_PATH, ConfigProperties.getString("tec.document.menu.filename")})));
			// On récupère les éléments fils de la racine:
			org.jdom.Element root_element = jdom_document.getRootElement();
			List<org.jdom.Element> children = root_element.getChildren();
			org.jdom.Element menu_item;
			File file;
			// Documents are looked up in the user directory first, then in the application
			// resources.
			String relative_path, filename, user_path = application.getUserDirectory().getPath();
			for(org.jdom.Element child : children)
			{
				// Si l'élément courant contient un document à ajouter au menu...
				if(child.getName().equals("menu-item"))
				{
					menu_item = child;
					file = new File(menu_item.getAttributeValue("filename"));
					relative_path = file.getPath();
					filename = file.getName();
					// Directory part of the menu filename, placed under DATA_PATH:
					// "docs/intro.xml" minus "intro.xml" leaves "docs/".
					relative_path = Resource.buildPath(new String[]{TECConfig.DATA_PATH, relative_path.substring(0, relative_path.length() - filename.length())});
					// On ajoute le document au menu:
					addDocument(menu_item, "", user_path, relative_path, filename);
				}
				// Sinon, si l'élément courant est un séparateur...
				else if(child.getName().equals("menu-separator"))
					button_panel.add(Box.createRigidArea(SEPARATOR_SIZE));
			}
		}
		catch(Exception e)
		{
			// Any failure, including a missing or malformed menu file, is logged and reported;
			// buttons already added stay and the rest of the menu is skipped.
			LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
			application.showErrorMessage("Les documents ne sont pas spécifiés");
		}

		// Buttons were removed and added, so the panel is laid out again.
		button_panel.revalidate();
		button_panel.repaint();
		repaint();

		// On prépare le processeur d'initialisation des séquences (il n'est pas démarré):
		Thread thread = new Thread(this);
		thread.setName(getClass().getName() + ": init sequences");
		thread.setPriority(Thread.MIN_PRIORITY);
	}

	/**
	 * Retourne la position du curseur dans le document affiché.
	 * @return Un <code>Point</code> exprimant la position du curseur ou <code>null</code> si aucun document n'est actuellement affiché.
	 */
	public final Point getCursorLocationOnSlide()
	{
		return current_document != null ? current_document.getCursorLocationOnSlide() : null;
	}

	/**
	 * Retourne l'ittérateur portant sur les documents.
	 * @return L'ittérateur portant sur les documents.
	 */
	public final Iterator<XMLPresentationDocument> getDocumentIterator()
	{
		return document_list.iterator();
	}

	/**
	 * Charge le document spécifié à partir du nom de fichier spécifié, l'ajoute à la liste
	 * de documents et crée le bouton correspondant s'il contient une séquence.
	 * @param filename Le nom de fichier
	 */
	private final void addDocument(org.jdom.Element menu_item, String root_path, String alternative_root_path, String relative_path, String filename)
	{
		application.setLoadingText("Chargement du document « " + filename + " » ...");

		XMLPresentationDocument document = null;
		boolean load_original = false;
		// A copy in the user directory takes precedence; if it is absent or fails to load for any
		// reason, the bundled document is loaded instead.
		if(FileLoader.getResource(Resource.buildPath(new String[]{alternative_root_path, relative_path, filename}), false, false).exists())
		{
			// On essaie de charger le document localisé dans le répertoire utilisateur:
			try
			{
				document = new XMLPresentationDocument(alternative_root_path, relative_path, filename, application, this);
			}
			// On capture les exceptions liées au chargement du document:
			catch(JDOMException e)
			{
				LogManager.global.warning(e.getMessage());
				e.printStackTrace();
				load_original = true;
			}
			catch(Exception e)
			{
				LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
				e.printStackTrace();
				load_original = true;
			}
		}
		else
			load_original = true;
		
		if(load_original)
		{
			// On essaie de charger le document localisé dans les ressources de l'application:
			try
			{
				document = new XMLPresentationDocument(root_path, relative_path, filename, application, this);
			}
			// On capture les exceptions liées au chargement du document:
			catch(Exception e)
			{
				LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
				e.printStackTrace();
			}
		}

		// A document that failed to load is left out, and the rest of the menu goes on.
		if(document == null)
			return;

		// Only documents with a sequence get a button, but every document joins document_list and
		// so the edition tree.
		if(document.getDocument().getSequence() != null)
		{
			// On crée le bouton correspondant:
			DocumentToggleButton button = new DocumentToggleButton(this, document, menu_item);
			// Buttons in button_group are mutually exclusive; each reload() creates a new group.
			button_group.add(button);
			button_panel.add(button);
		}
		
		// On ajoute le document à la liste de documents:
		document_list.add(document);
	}

	/**
	 * Classe représentant la zone d'affichage du document sélectionné, c'est-à-dire
	 * le logo par défaut (si aucun document n'est sélectionné) ou le contenu du document
	 * sélectionné (si un document est spécifié).
	 */
	private final class ContentPane extends JPanel
	{
		public ContentPane()
		{
			super(new BorderLayout(0, 0));
		}
		
		/**
		 * Affiche le contenu par défaut.
		 */
		public final void showEmptyPane()
		{
			// Added without a constraint, the pane goes in the BorderLayout centre; callers empty
			// the pane first so it is the only child.
			add(empty_content_pane);
		}
	}
	
	/**
	 * La zone par défaut de ContentPane.
	 */
	private final class EmptyContentPane extends JPanel implements ActionListener
	{
		private AboutDialog about_dialog; // La boîte de dialogue « à propos »
		private ConditionsDialog conditions_dialog; // La boîte de dialogue « conditions d'utilisation »

		private JButton about_button; // Le bouton d'appel à la boîte de dialogue « à propos »
		private JButton conditions_button; // Le bouton d'appel à la boîte de dialogue « conditions d'utilisation »
		
		public EmptyContentPane()
		{
			super(new BorderLayout(0, 0));
			
			setBackground(HOME_BACKGROUND);
			setBorder(BorderFactory.createEmptyBorder(
					ConfigProperties.getInt("tec.home.padding.top", 7),
					ConfigProperties.getInt("tec.home.padding.left", 12),
					ConfigProperties.getInt("tec.home.padding.bottom", 7),
					ConfigProperties.getInt("tec.home.padding.right", 12)));

			// Le panneau sud
			JPanel south_panel = new JPanel(new BorderLayout(10, 0));
			south_panel.setOpaque(false);
			add(south_panel, BorderLayout.SOUTH);

			// Le texte des droits d'auteur
			JLabel copyright = new JLabel("<html><head></head><body>" + ConfigProperties.getString("tec.home.mentions.copyright", "") + "</body></html>");
			south_panel.add(copyright, BorderLayout.WEST);

			// Le panneau des boutons
			JPanel buttons_pane = new JPanel(new BorderLayout(3, 3));
			south_panel.add(buttons_pane, BorderLayout.EAST);
			
			// Le bouton des conditions d'utilisation
			conditions_button = new JButton("Conditions d'utilisation");
			conditions_button.addActionListener(this);
			buttons_pane.add(conditions_button, BorderLayout.NORTH);
			// Both dialogs are built once here and only shown or hidden afterwards.
			conditions_dialog = new ConditionsDialog(application, ConfigProperties.getString("tec.conditions.title"), ConfigProperties.getString("tec.conditions.description"), ConfigProperties.getString("tec.conditions.filename"));
			
			// Le bouton « à propos »
			about_button = new JButton("A propos...");
			about_button.addActionListener(this);
			buttons_pane.add(about_button, BorderLayout.SOUTH);
			about_dialog = new AboutDialog(application, ConfigProperties.getString("tec.about.title"), ConfigProperties.getString("tec.about.description"), ConfigProperties.getString("tec.about.filename"));
		}
		
		/**
		 * Réagit aux clics sur les boutons « conditions d'utilisation » et « à propos ».
		 * @param e L'événement
		 */
		public final void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if(source == about_button)
				about_dialog.setVisible(true);
			else if(source == conditions_button)
				conditions_dialog.setVisible(true);
		}

		/**
		 * Dessine le composant.
		 * @param g Le contexte graphique
		 */
		public final void paintComponent(Graphics g)
		{
			// On appelle la méthode de la classe mère:
			super.paintComponent(g);

			// On récupère le contexte graphique A2D:
			Graphics2D g2d = (Graphics2D)g;

			// On active l'anti-crénelage:
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

			// On calcule la taille disponible:
			int
			mw = getWidth() - 2 * IMAGE_MARGIN,
			mh = getHeight() - 2 * IMAGE_MARGIN;

			// On récupère la taille de l'image:
			int iw = IMAGE_ICON.getIconWidth();
			int ih = IMAGE_ICON.getIconHeight();

			// Nothing is drawn until the image has a size and the panel exceeds twice the margin
			// in both directions; this also keeps mw and mh from being zero in the ratios.
			if(iw > 0 && ih > 0 && mw > 0 && mh > 0)
			{
				// On calcule la taille et la position à utiliser pour afficher le logo dans le panneau:
				int
				w = iw,
				h = ih,
				x = IMAGE_MARGIN,
				y = IMAGE_MARGIN;

				// Si la hauteur de l'image excède la hauteur disponible et
				//   si le ratio hauteur/hauteur_max est supérieur au ratio largeur/largeur_max...
				if(ih > mh && ih/(double)mh >= iw/(double)mw)
				{
					// The image is only ever shrunk, on the side that overflows most, keeping its
					// ratio. Example: a panel of 800x600 with a margin of 100 gives 600x400
					// available; a 300x500 image becomes 240x400.
					h = mh;
					w = iw * h / ih;
				}
				// Sinon, si la lagreur de l'image excède la largeur disponible et
				//   si le ratio largeur/largeur_max est supérieur au ratio hauteur/hauteur_max...
				else if(iw > mw && ih/(double)mh < iw/(double)mw)
				{
					w = mw;
					h = ih * w / iw;
				}

				// On centre le logo:
				x += (mw - w) / 2;
				// Both offsets centre the image in the available area: in the example x = 100 +
				// (600 - 240) / 2 = 280 and y = 100.
				y += (mh - h) / 2;

				// On affiche le logo:
				g2d.drawImage(IMAGE_ICON.getImage(), x, y, w, h, null);
				g2d.setColor(Config.BACKGROUND_COLOR);
				// The outline is drawn over the image edge in the background colour.
				g2d.drawRect(x, y, w, h);
			}
		}
	}
	
	/**
	 * Classe qui représente le panneau de gauche, c'est-à-dire la liste de boutons de gauche.
	 * Il affiche aussi un indicateur animé.
	 */
	private final class LeftPane extends JPanel implements Runnable
	{
		// Paramètres privés de l'animation:
		// La hauteur de l'indicateur:
		private final int ANIM_SIZE = MENU_MARGIN_LEFT - 1;
		// L'épaisseur de la ligne:
		private final int ANIM_LINE_WIDTH = 1;
		// Le temps de boucle:
		private final int ANIM_DELTA = 10;
		// Le décalage en hauteur du logo:
		private final int DELTA_Y = -20;

		/**
		 * The dot's grey goes linearly from the background red level at i = 0 to 255 at i = pas:
		 * with the default 0xc0 background, from 192 to 255.
		 */
		private double
		color_delta, // Le delta de couleur
		init_color_value; // La valeur initiale de couleur attribuée à une frame

		// Le pas
		private int
		pas,
		i,
		left;
		
		// Indique si l'animation est en cours:
		private boolean running;

		public LeftPane()
		{
			super(new BorderLayout(0, 0));

			setBackground(BACKGROUND);
			// The dot's diameter, ANIM_SIZE, is MENU_MARGIN_LEFT - 1: 9 pixels with the defaults.
			setBorder(BorderFactory.createEmptyBorder(MENU_MARGIN_TOP, MENU_MARGIN_LEFT, MENU_MARGIN_BOTTOM, 0));

			// On initialise le pas à 1:
			pas = 1;
			// On calcule le décalage gauche du logo:
			left = (DocumentToggleButton.SIZE.height / 2 + MENU_MARGIN_LEFT) / 2;
			// L'animation n'est pas démarrée:
			running = false;
		}

		/**
		 * Lance l'animation
		 */
		public final synchronized void animate()
		{
			// Si l'animation n'est pas en cours...
			if(!running)
			{
				// On lance le processeur:
				Thread thread = new Thread(this);
				thread.setName(getClass().getName() + ": animate logo");
				thread.start();
				// running is checked and set under the lock, so concurrent calls start at most one
				// animation thread.
				running = true;
			}
		}

		/**
		 * S'exécute dans un processeur séparé.
		 */
		public final void run()
		{
			// On calcule le décalage que devra subir le logo:
			pas = button_panel.getHeight() + DELTA_Y;

			// On calcule la valeur initiale de couleur affectée à une frame:
			init_color_value = BACKGROUND.getRed() / (double)pas;

			// On calcule le delta de couleur à ajouter par frame:
			color_delta = 255 / (double)pas;

			// Tant qu'aucun document n'est affiché...
			while(isCurrentDocument(null))
			{
				// On fait descendre le point:
				for(int i=0; i < pas; i++)
				{
					// pas is read from button_panel's height when the thread starts, so the
					// buttons must already be laid out. Each step stores i, repaints and sleeps 10
					// ms: a 300-pixel panel gives pas = 280, and one down-and-up cycle takes about
					// 5.6 s.
					this.i = i;
					repaint();
					try
					{
						// On tempo:
						Thread.sleep(ANIM_DELTA);
					}
					catch(InterruptedException ex)
					{
						// An interrupted sleep is logged and the animation goes on.
						LogManager.global.warning(ex.getClass().getName() + ": " + ex.getMessage());
					}
				}

				// On fait remonter le point:
				for(int i=pas; i > 0; i--)
				{
					this.i = i;
					repaint();
					// On tempo:
					try { Thread.sleep(ANIM_DELTA); }
					catch(InterruptedException ex) { LogManager.global.warning(ex.getClass().getName() + ": " + ex.getMessage()); }
				}
			}

			// Reached only when a document is displayed at the end of a full cycle; a later
			// animate() can then start a new thread.
			running = false;
		}

		/**
		 * Dessine le logo.
		 * @param g Le contexte graphique
		 */
		public final void paintComponent(Graphics g)
		{
			// On appelle la méthode de la classe mère:
			super.paintComponent(g);
			
			// On récupère le contexte graphique À2D:
			Graphics2D g2d = (Graphics2D)g;
			
			// On active l'anti-crénelage:
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			// On récupère la dimension du panneau de gauche:
			int
			w = left_pane.getWidth(),
			h = left_pane.getHeight();
			
			g.setColor(Config.BORDER_COLOR);
			g.drawLine(w-1, 0, w-1, h);
			
			// On se déplace pour dessiner le point:
			g.translate(left, DELTA_Y);
			
			// On dessine la ligne verticale du point:
			g.setColor(getColor());
			// The origin is shifted to (left, DELTA_Y): a 1-pixel line runs from the top down to
			// i, with the dot centred on it at i. The origin is moved back afterwards so later
			// painting is not shifted.
			g.fillRect(0, 0, ANIM_LINE_WIDTH, i);
			
			// On dessine le point rond:
			g.fillOval(-ANIM_SIZE/2, i, ANIM_SIZE, ANIM_SIZE);
			
			// On se déplace vers l'original:
			g.translate(-left, -DELTA_Y);
			
			// On désactive l'anti-crénelage:
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		
		/**
		 * Retourne la couleur à afficher en fonction de la valeur du pas courant.
		 * @return  La couleur
		 */
		private final Color getColor()
		{
			// On calcule le niveau de gris:
			int v = (int)(init_color_value * (pas - i) + color_delta * i);
			// i ranges over 0..pas, so v stays between the background red level and 255, inside
			// Color's 0-255 range.
			return new Color(v, v, v);
		}
	}
}
