package com.fenrotec.common;

import com.fenrotec.toolbox.ClassPathHacker;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.gui.SplashScreen;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

/**
 * Fenêtre principale d'une application : écran de démarrage, interface dans le panneau en couches,
 * moniteur, messages, et dossier des données donné au lancement.
 */
public abstract class Application extends javax.swing.JFrame
{
	private final String execution_path;
	private final boolean exit_on_close;
	private SplashScreen splash_screen;
	private ApplicationMonitor monitor;
	private MessageBox print_message_box;
	private final Object print_lock=new Object();
	private FileLock instance_lock;
	private boolean ready=false;

	/**
	 * @param classpath entrées ajoutées au chemin de classes, séparées par « ; »
	 * @param execution_path le dossier contenant les données
	 */
	public Application(String title,String icon_filename,String classpath,String execution_path,boolean full_screen,boolean monitor_enabled,boolean exit_on_close,boolean unique_instance)
	{
		super(title);
		this.execution_path=execution_path;
		this.exit_on_close=exit_on_close;
		// Avant l'écran de démarrage, qui rend sa fenêtre parente affichable.
		setUndecorated(full_screen);
		setIconImage(FileLoader.getImageIcon(icon_filename).getImage());

		if(unique_instance&&!lockInstance())
		{
			showErrorMessage("L'application « "+title+" » est déjà lancée.");
			System.exit(1);
		}

		if(classpath!=null)
			for(String entry:classpath.split(";"))
				if(entry.trim().length()>0)
				{
					try{ClassPathHacker.addFile(entry.trim());}
					catch(IOException e){LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());}
				}

		splash_screen=createSplashScreen();
		splash_screen.setVisible(true);

		createInterface();
		ready=true;

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e){close();}
			// Le moniteur, ouvert avant elle, reste visible devant la fenêtre principale.
			public void windowOpened(WindowEvent e){if(monitor!=null)monitor.toFront();}
		});
		addComponentListener(new ComponentAdapter(){public void componentResized(ComponentEvent e){layoutComponents();}});

		// La fenêtre est mise en page avant d'être montrée : l'interface connaît déjà ses tailles.
		pack();
		if(full_screen)
			setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		else
		{
			setSize(1024,768);
			setLocationRelativeTo(null);
		}
		validate();
		layoutComponents();

		splash_screen.setVisible(false);
		splash_screen.dispose();
		splash_screen=null;

		if(monitor_enabled)
			monitor=createMonitor();
	}

	public abstract SplashScreen createSplashScreen();
	public abstract ApplicationMonitor createMonitor();
	public abstract void createInterface();

	/**
	 * Appelée à chaque redimensionnement ; les sous-classes y placent leurs composants.
	 */
	public void resizeComponents()
	{
	}

	private final void layoutComponents()
	{
		resizeComponents();
		validate();
	}

	public final boolean isReady(){return ready;}

	public final void addComponent(Component component,int layer)
	{
		getLayeredPane().add(component,Integer.valueOf(layer));
	}

	/**
	 * Place le composant to à la couche de from ; postSwitchComponent retire ensuite from.
	 */
	public final void preSwitchComponent(Component from,Component to)
	{
		JLayeredPane layered_pane=getLayeredPane();
		if(to.getParent()!=layered_pane)
			layered_pane.add(to,Integer.valueOf(from.getParent()==layered_pane?layered_pane.getLayer(from):JLayeredPane.DEFAULT_LAYER));
	}

	/**
	 * Retire from de la fenêtre : il n'est plus affichable.
	 */
	public final void postSwitchComponent(Component from,Component to)
	{
		JLayeredPane layered_pane=getLayeredPane();
		if(from.getParent()==layered_pane)
			layered_pane.remove(from);
		layered_pane.validate();
		layered_pane.repaint();
		to.requestFocusInWindow();
	}

	public final MessageBox createMessageBox(){return new MessageBox(this);}

	public final void showMessage(MessageBox message_box,String title,String html)
	{
		message_box.setMessage(title,html);
		message_box.setVisible(true);
	}

	public final void hideMessage(MessageBox message_box){message_box.dispose();}

	public final void showInformationMessage(String message)
	{
		JOptionPane.showMessageDialog(this,message,getTitle(),JOptionPane.INFORMATION_MESSAGE);
	}

	public final void showErrorMessage(String message)
	{
		LogManager.global.warning(message);
		JOptionPane.showMessageDialog(this,message,"Erreur",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Écrit le texte de chargement sur l'écran de démarrage, s'il est affiché.
	 */
	public final void setLoadingText(String text)
	{
		SplashScreen splash_screen=this.splash_screen;
		if(splash_screen!=null)
			splash_screen.setText(text);
	}

	/**
	 * L'avancement d'une impression s'affiche tant qu'elle n'est pas finie.
	 */
	public final void printStatus(String job_name,double progress,boolean finished,boolean cancelled)
	{
		// Pas de verrou sur la fenêtre elle-même : AWT s'en sert aussi.
		synchronized(print_lock)
		{
			if(print_message_box==null)
				print_message_box=createMessageBox();
			if(finished)
			{
				hideMessage(print_message_box);
				print_message_box=null;
			}
			else
				showMessage(print_message_box,"Impression","Impression de <span class=\"name\">"+job_name+"</span> : "+Math.round(progress*100)+" %");
		}
	}

	/**
	 * Le dossier des données donné au lancement, créé s'il manque.
	 */
	public final File getUserDirectory()
	{
		File directory=new File(execution_path);
		if(!directory.exists()&&!directory.mkdirs())
			LogManager.global.warning("Dossier non créé : "+directory.getAbsolutePath());
		return directory;
	}

	public final String getExecutionPath(){return execution_path;}

	/**
	 * Le même identifiant à chaque lancement de cette application.
	 */
	public final String getHexUniqueId(){return Integer.toHexString(getClass().getName().hashCode());}

	private final boolean lockInstance()
	{
		try
		{
			File lock_file=new File(System.getProperty("java.io.tmpdir"),".lock~"+getHexUniqueId());
			instance_lock=new RandomAccessFile(lock_file,"rw").getChannel().tryLock();
			return instance_lock!=null;
		}
		catch(Exception e)
		{
			LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());
			return false;
		}
	}

	/**
	 * Ferme les fenêtres, et quitte si l'application a été lancée pour cela. Rien n'est enregistré ici.
	 */
	public void close()
	{
		if(monitor!=null)
			monitor.dispose();
		dispose();
		try{if(instance_lock!=null)instance_lock.release();}
		catch(IOException e){LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());}
		if(exit_on_close)
			System.exit(0);
	}
}
