/*
 * Builds a monitor window on top of ApplicationMonitor whose menus change shared static settings
 * while the program runs: presentation editing, the temporary-file size limit, the image cache
 * size, and image resizing and interpolation. Each radio item's listener writes one static field,
 * and its initial selection mirrors that field's current value, so the menus open in step with the
 * settings. Listeners capture the application passed to the constructor so they can refresh or
 * repaint it after a change. The constructor ends by adding a cursor-position line, packing and
 * showing the window, so creating the monitor also displays it.
 */
package com.fenrotec.tec;

import com.fenrotec.common.ApplicationMonitor;
import com.fenrotec.toolbox.ClassPathHacker;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.ImageCache;
import com.fenrotec.toolbox.ImageWrapper;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.xml_presentation.PresentationConfig;

import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public final class TECAppMonitor
extends ApplicationMonitor
{
	public TECAppMonitor(final TECApplication application)
	{
		// getFileMenu and getJMenuBar below return menus that belong to the base monitor window
		// set up by this call.
		super(application, "Moniteur TEC");
	
		// Fichier
		JMenu file_menu = this.getFileMenu();
		
		// Fichier > Page d'accueil
		JMenuItem home_menu_item = new JMenuItem("Page d'accueil");
		home_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Passing null as the current document is how this item returns the main pane to
				// the home page.
				application.getMainPane().setCurrentDocument(null);
			}
		});
		// Items are inserted at fixed indices, ahead of whatever the base File menu already holds.
		file_menu.insert(home_menu_item, 0);                                  
		
		// Fichier > Animation du menu
		JMenuItem animate_menu_menu_item = new JMenuItem("Animation du menu");
		animate_menu_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				application.getMainPane().animate();
			}
		});
		file_menu.insert(animate_menu_menu_item, 1);                                  
		                         
		// Fichier > Recharger les documents
		JMenuItem reload_menu_item = new JMenuItem("Recharger les documents");
		reload_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					// Adds the jar to the class path before refreshing; a failure is only logged,
					// and refresh still runs.
					ClassPathHacker.addFile("data-0.1.jar");
				} catch (Exception ex)
				{
					LogManager.global.warning(ex.getMessage());
				}
				application.refresh();
			}
		});
		file_menu.insert(reload_menu_item, 2);

		// Fichier > Recharger les propriétés de la présentation
		JMenuItem reload_presentation_properties_menu_item = new JMenuItem("Recharger les propri\u00e9t\u00e9s de la pr\u00e9sentation");
		reload_presentation_properties_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Configuration properties are reloaded before presentation settings, in that
				// order.
				ConfigProperties.reload();
				PresentationConfig.reload();
			}
		});
		file_menu.insert(reload_presentation_properties_menu_item, 3);

		// Fichier > Activer l'édition
		JCheckBoxMenuItem edition_enabled_menu_item = new JCheckBoxMenuItem("Activer l'\u00e9dition");
		edition_enabled_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Flips the static flag instead of reading the checkbox state, so the two agree
				// only while this item is the sole writer. The edition frame and the main pane are
				// then refreshed to show the new mode.
				PresentationConfig.EDITION_ENABLED = !PresentationConfig.EDITION_ENABLED;
				application.getEditionFrame().refresh();
				application.getMainPane().refresh();
			}
		});
		edition_enabled_menu_item.setSelected(PresentationConfig.EDITION_ENABLED);
		// Also inserted at index 3, which pushes the presentation item to 4. With the separator at
		// 4, the menu reads home, animation, reload, edition, separator, presentation properties,
		// then the base items.
		file_menu.insert(edition_enabled_menu_item, 3);

		// Fichier
		file_menu.insertSeparator(4);
		
		// Menu Ressources
		JMenuBar menu_bar = this.getJMenuBar();
		JMenu resource_menu = new JMenu("Ressources");
		// Appended after the menus already on the base window's bar; the Images menu follows it.
		menu_bar.add(resource_menu);                                     
		
		// Ressources > Supprimer les fichiers temporaires
		JMenuItem del_temp_menu_item = new JMenuItem("Supprimer les fichiers temporaires");
		del_temp_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				application.closeOpenedFile();
				Resource.deleteTemporaryFiles();
			}
		});
		resource_menu.add(del_temp_menu_item);
		
		resource_menu.addSeparator();
		
		// Ressources > Taille des fichiers temporaires : 50Mo
		final JRadioButtonMenuItem tmp_50mb_menu_item = new JRadioButtonMenuItem("Taille des fichiers temporaires : 50Mo");
		tmp_50mb_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// 52,428,800 bytes. The setSelected call after each item picks the matching entry
				// at start, and a value matching none of 50 MiB, 100 MiB or -1 leaves all three
				// unselected.
				Resource.temporary_files_size_limit = 50 * 1024 * 1024; // 50Mo
				// Repaints this monitor window, not the application.
				TECAppMonitor.this.repaint();
			}
		});
		resource_menu.add(tmp_50mb_menu_item);
		tmp_50mb_menu_item.setSelected(Resource.temporary_files_size_limit == 50 * 1024 * 1024);
		
		// Ressources > Taille des fichiers temporaires : 100Mo
		final JRadioButtonMenuItem tmp_100mb_menu_item = new JRadioButtonMenuItem("Taille des fichiers temporaires : 100Mo");
		tmp_100mb_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				Resource.temporary_files_size_limit = 100 * 1024 * 1024; // 100Mo
				TECAppMonitor.this.repaint();
			}
		});
		resource_menu.add(tmp_100mb_menu_item);
		tmp_100mb_menu_item.setSelected(Resource.temporary_files_size_limit == 100 * 1024 * 1024);
		
		// Ressources > Taille des fichiers temporaires : pas de limite
		final JRadioButtonMenuItem tmp_no_limit_menu_item = new JRadioButtonMenuItem("Taille des fichiers temporaires : pas de limite");
		tmp_no_limit_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				Resource.temporary_files_size_limit = -1; // pas de limite
				TECAppMonitor.this.repaint();
			}
		});
		resource_menu.add(tmp_no_limit_menu_item);
		tmp_no_limit_menu_item.setSelected(Resource.temporary_files_size_limit == -1);
		
		// The group makes the three size items exclusive once one is clicked; it does not choose
		// an initial selection.
		ButtonGroup tmp_button_group = new ButtonGroup();
		tmp_button_group.add(tmp_50mb_menu_item);
		tmp_button_group.add(tmp_100mb_menu_item);
		tmp_button_group.add(tmp_no_limit_menu_item);                                    
		
		// Menu Images
		JMenu images_menu = new JMenu("Images");
		menu_bar.add(images_menu);                                     
		
		// Images > Voir le cache
		JMenuItem view_cache_menu_item = new JMenuItem("Voir le cache");
		view_cache_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageCache.show();
			}
		});
		images_menu.add(view_cache_menu_item);
		
		// Images > Vider le cache
		JMenuItem clear_cache_menu_item = new JMenuItem("Vider le cache");
		clear_cache_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageCache.clear();
			}
		});
		images_menu.add(clear_cache_menu_item);
		
		images_menu.addSeparator();
		
		// Images > Taille du cache : 30Mo
		final JRadioButtonMenuItem cache_30mb_menu_item = new JRadioButtonMenuItem("Taille du cache : 30Mo");
		cache_30mb_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// 31,457,280 bytes. As with temporary files, a limit other than 30, 50 or 70 MiB
				// leaves no cache item selected.
				ImageCache.SIZE_LIMIT = 30 * 1024 * 1024; // 30Mo
				TECAppMonitor.this.repaint();
			}
		});
		images_menu.add(cache_30mb_menu_item);
		cache_30mb_menu_item.setSelected(ImageCache.SIZE_LIMIT == 30 * 1024 * 1024);
		
		// Images > Taille du cache : 50Mo
		final JRadioButtonMenuItem cache_50mb_menu_item = new JRadioButtonMenuItem("Taille du cache : 50Mo");
		cache_50mb_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageCache.SIZE_LIMIT = 50 * 1024 * 1024; // 50Mo
				TECAppMonitor.this.repaint();
			}
		});
		images_menu.add(cache_50mb_menu_item);
		cache_50mb_menu_item.setSelected(ImageCache.SIZE_LIMIT == 50 * 1024 * 1024);
		
		// Images > Taille du cache : 70Mo
		final JRadioButtonMenuItem cache_70mb_menu_item = new JRadioButtonMenuItem("Taille du cache : 70Mo");
		cache_70mb_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageCache.SIZE_LIMIT = 70 * 1024 * 1024; // 70Mo
				TECAppMonitor.this.repaint();
			}
		});
		images_menu.add(cache_70mb_menu_item);
		cache_70mb_menu_item.setSelected(ImageCache.SIZE_LIMIT == 70 * 1024 * 1024);
		
		// Same pattern as the temporary-file group: exclusive after a click, with the initial
		// selection taken from the current SIZE_LIMIT.
		ButtonGroup cache_size_button_group = new ButtonGroup();
		cache_size_button_group.add(cache_30mb_menu_item);
		cache_size_button_group.add(cache_50mb_menu_item);
		cache_size_button_group.add(cache_70mb_menu_item);                                    
		
		images_menu.addSeparator();                                    
		
		// Images > Redimmensionnement : smooth
		final JRadioButtonMenuItem smooth_menu_item = new JRadioButtonMenuItem("Redimmensionnement : smooth");                                     
		
		// Images > Redimmensionnement : une passe
		final JRadioButtonMenuItem single_pass_menu_item = new JRadioButtonMenuItem("Redimmensionnement : une passe");                                     
		
		// Images > Redimmensionnement : multipasse
		final JRadioButtonMenuItem multi_pass_menu_item = new JRadioButtonMenuItem("Redimmensionnement : multipasse");                                     
		
		// Images > Interpolation plus proche voisin
		final JRadioButtonMenuItem nearest_neighbor_menu_item = new JRadioButtonMenuItem("Interpolation plus proche voisin");
		nearest_neighbor_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Changes only the interpolation hint and repaints the application; unlike the
				// resizing items, it leaves the image cache alone.
				ImageWrapper.INTERPOLATION = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
				application.repaint();
			}
		});
		nearest_neighbor_menu_item.setSelected(ImageWrapper.INTERPOLATION == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);                                     
		
		// Images > Interpolation bilinéaire
		final JRadioButtonMenuItem bilinear_menu_item = new JRadioButtonMenuItem("Interpolation bilin\u00e9aire");
		bilinear_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageWrapper.INTERPOLATION = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
				application.repaint();
			}
		});
		bilinear_menu_item.setSelected(ImageWrapper.INTERPOLATION == RenderingHints.VALUE_INTERPOLATION_BILINEAR);                                     
		
		// Images > Interpolation bicubique
		final JRadioButtonMenuItem bicubic_menu_item = new JRadioButtonMenuItem("Interpolation bicubique");
		bicubic_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageWrapper.INTERPOLATION = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
				application.repaint();
			}
		});
		bicubic_menu_item.setSelected(ImageWrapper.INTERPOLATION == RenderingHints.VALUE_INTERPOLATION_BICUBIC);                                     
		
		smooth_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Smooth resizing offers no interpolation choice, so the three interpolation items
				// are disabled. The cache is cleared so images cached under the previous method
				// are not reused.
				ImageWrapper.RESIZING_METHOD = ImageWrapper.ResizingMethod.SMOOTH;
				ImageCache.clear();
				nearest_neighbor_menu_item.setEnabled(false);
				bilinear_menu_item.setEnabled(false);
				bicubic_menu_item.setEnabled(false);
				application.repaint();
			}
		});
		images_menu.add(smooth_menu_item);
		smooth_menu_item.setSelected(ImageWrapper.RESIZING_METHOD == ImageWrapper.ResizingMethod.SMOOTH);                                     
		
		single_pass_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Single-pass and multi-pass resizing re-enable the interpolation items and clear
				// the cache, as the smooth item does.
				ImageWrapper.RESIZING_METHOD = ImageWrapper.ResizingMethod.SINGLE_PASS;
				ImageCache.clear();
				nearest_neighbor_menu_item.setEnabled(true);
				bilinear_menu_item.setEnabled(true);
				bicubic_menu_item.setEnabled(true);
				application.repaint();
			}
		});
		images_menu.add(single_pass_menu_item);
		single_pass_menu_item.setSelected(ImageWrapper.RESIZING_METHOD == ImageWrapper.ResizingMethod.SINGLE_PASS);                                     
		
		multi_pass_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ImageWrapper.RESIZING_METHOD = ImageWrapper.ResizingMethod.MULTI_PASS;
				ImageCache.clear();
				nearest_neighbor_menu_item.setEnabled(true);
				bilinear_menu_item.setEnabled(true);
				bicubic_menu_item.setEnabled(true);
				application.repaint();
			}
		});
		images_menu.add(multi_pass_menu_item);
		multi_pass_menu_item.setSelected(ImageWrapper.RESIZING_METHOD == ImageWrapper.ResizingMethod.MULTI_PASS);

		// Sets the start state with the same rule the resizing listeners apply: interpolation
		// items are enabled unless the method is SMOOTH.
		nearest_neighbor_menu_item.setEnabled(ImageWrapper.RESIZING_METHOD != ImageWrapper.ResizingMethod.SMOOTH);
		bilinear_menu_item.setEnabled(ImageWrapper.RESIZING_METHOD != ImageWrapper.ResizingMethod.SMOOTH);
		bicubic_menu_item.setEnabled(ImageWrapper.RESIZING_METHOD != ImageWrapper.ResizingMethod.SMOOTH);

		// The resizing group and the interpolation group are separate, so one item from each can
		// be selected at the same time.
		ButtonGroup resizing_button_group = new ButtonGroup();
		resizing_button_group.add(smooth_menu_item);
		resizing_button_group.add(single_pass_menu_item);
		resizing_button_group.add(multi_pass_menu_item);                                    
		
		images_menu.addSeparator();
		
		ButtonGroup interpolation_button_group = new ButtonGroup();
		interpolation_button_group.add(nearest_neighbor_menu_item);
		interpolation_button_group.add(bilinear_menu_item);
		interpolation_button_group.add(bicubic_menu_item);                                    
		
		// Interpolation items are added to the menu only now, although they were created earlier,
		// so they sit below the resizing items and the separator.
		images_menu.add(nearest_neighbor_menu_item);
		images_menu.add(bilinear_menu_item);
		images_menu.add(bicubic_menu_item);
		
		// Registers a CursorLocationMonitor built on the application under the cursor-position
		// label.
		CursorLocationMonitor cursor_location_monitor = new CursorLocationMonitor(application);
		this.addLine("Position du curseur", cursor_location_monitor);
		
		// pack sizes the window to the menus and lines added above, so it must come after them and
		// before setVisible shows the window.
		this.pack();
		this.setVisible(true);
	}
}
