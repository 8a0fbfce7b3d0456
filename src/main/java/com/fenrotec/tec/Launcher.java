package com.fenrotec.tec;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.DebugConsole;

/**
 * Point d'entrée pour le lancement de l'application.
 */
public final class Launcher
{
	/**
	 * Lance l'application.
	 * @param args Le chemin vers le dossier contenant les données.
	 */
	public static final void main(String[] args)
	{
		// On charge les propriétés de configuration
		ConfigProperties.load("config.properties", true);
		
		// The data folder path is required as the first argument; without it nothing is built and
		// main returns.
		if(args.length < 1)
		{
			DebugConsole.println("Paramètre absent", 0);
			return;
		}
		
		// Création de l'application TEC
		TECApplication application = new TECApplication(args[0], true, true);

		// On affiche l'application
		application.setVisible(true);
	}
}
