/*
 * Runs the main window: it shows the conditions dialog on first run, builds the main pane,
 * document container and media player, and opens resources by their extension. A file goes into
 * the document container while the main pane is hidden, or plays in the player, and
 * closeOpenedFile switches back. Printing picks the displayed pane's content and runs it on a
 * PrintThread. Errors from image-fetching threads are passed to that thread so the print job can
 * fail.
 */
package com.fenrotec.tec;

import com.fenrotec.common.Application;
import com.fenrotec.common.ApplicationMonitor;
import com.fenrotec.common.Config;
import com.fenrotec.common.MessageBox;
import com.fenrotec.common.PrintableContent;
import com.fenrotec.common.dialogs.ConditionsDialog;
import com.fenrotec.tec.documents.DocumentContainer;
import com.fenrotec.tec.documents.DocumentPane;
import com.fenrotec.tec.documents.HTMLDocumentPane;
import com.fenrotec.tec.documents.ImagesDocumentPane;
import com.fenrotec.tec.documents.PDFDocumentPane;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.ImageCache;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.toolbox.gui.SplashScreen;
import com.fenrotec.xml_presentation.IFileManager;
import com.fenrotec.xml_presentation.XMLPresentationDocument;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;

public final class TECApplication extends Application implements IFileManager
{
	//Video extensions
	private static final List<String> VIDEO_EXTENSION_LIST=Arrays.asList(Config.VIDEO_EXTENSION_ARRAY);
	//Audio extensions
	private static final List<String> AUDIO_EXTENSION_LIST=Arrays.asList(Config.AUDIO_EXTENSION_ARRAY);
	//Document extensions
	private static final List<String> DOCUMENT_EXTENSION_LIST=Arrays.asList(Config.DOCUMENT_EXTENSION_ARRAY);
	//Image extensions
	private static final List<String> IMAGE_EXTENSION_LIST=Arrays.asList(Config.IMAGE_EXTENSION_ARRAY);
	
	/**
	 * Holds the pane for the opened video, HTML, image or PDF resource; it is swapped with
	 * main_pane through preSwitchComponent and postSwitchComponent.
	 */
	private DocumentContainer document_container;
	private MainPane main_pane;
	private TECMediaPlayer player;
	private DocumentToolbar document_toolbar;
	private EditionFrame edition_frame;
	/**
	 * Set only by close(), so that closeOpenedFile frees the resource without switching panes or
	 * restoring the player while the window shuts down.
	 */
	private boolean closing=false;
	/**
	 * Player visibility saved at the start of showFiles; closeOpenedFile restores it, because
	 * document and image views hide the player.
	 */
	private boolean player_visible=true;
	/**
	 * Non-null while a resource is open; closeOpenedFile does nothing when it is null.
	 */
	private Resource opened_resource;
	
	/**
	 * Guarded by this object's lock: print, clearPrintThread and exceptionCaught are all
	 * synchronized.
	 */
	private PrintThread print_thread;
	
	public TECApplication(String execution_path,boolean exit_on_close,boolean unique_instance)
	{
		super(ConfigProperties.getString("tec.title"),ConfigProperties.getString("tec.icon.filename"),ConfigProperties.getString("tec.classpath"),execution_path,ConfigProperties.getBoolean("tec.full-screen",true),ConfigProperties.getBoolean("tec.monitor.enabled",false),exit_on_close,unique_instance);
		
		// The marker name holds the application's hex id, so each application that shares a user
		// directory keeps its own first-run state.
		File first_run_file=new File(getUserDirectory(),".first-run~"+getHexUniqueId());
		boolean first_run=!first_run_file.exists();
		if(first_run)
		{
			ConditionsDialog conditions_dialog=new ConditionsDialog(this,ConfigProperties.getString("tec.conditions.title"),ConfigProperties.getString("tec.conditions.description"),ConfigProperties.getString("tec.conditions.filename"));
			JButton cancel_button=new JButton("Quitter le logiciel");
			// The dialog's extra button quits instead of accepting the conditions, so the marker
			// file is not created and the dialog shows again on the next start.
			cancel_button.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){close();}});
			conditions_dialog.addButton(cancel_button);
			// The marker is created only when the conditions are accepted; if creating it fails,
			// the error is logged and the dialog shows again next time.
			conditions_dialog.setValidateAction(new Runnable(){public final void run(){try{first_run_file.createNewFile();}catch(IOException e){LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());e.printStackTrace();}}});
			conditions_dialog.setVisible(true);
		}
		
		// Needs main_pane to be assigned already; the only assignment shown is in createInterface.
		main_pane.animate();
		// Installed last, so uncaught exceptions thrown earlier in construction do not reach
		// exceptionCaught.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){public void uncaughtException(Thread thread,Throwable e){exceptionCaught(thread,e);}});
	}
	
	/**
	 * A single resource is dispatched by extension in the order video, audio, HTML document,
	 * image, then PDF; an unknown extension only shows a message. For a list of several, only the
	 * first resource's existence and extension are checked, and then every resource goes into one
	 * image pane. A resource that does not exist is ignored silently.
	 */
	public final void showFiles(List<Resource> resources_list,String label)
	{
		Resource resource;
		String filename,extension;
		MessageBox message_box=null;
		
		try
		{
			player_visible=player.isVisible();
			if(resources_list.size()==1)
			{
				resource=resources_list.get(0);
				if(resource.exists())
				{
					// Set before loading, so closeOpenedFile in the OutOfMemoryError handler can
					// undo a half-finished load.
					opened_resource=resource;
					filename=resource.getFilename();
					extension=resource.getExtension();
					if(VIDEO_EXTENSION_LIST.contains(extension))
					{
						message_box=createMessageBox();
						showMessage(message_box,"Chargement de la vidéo","Chargement de la vidéo <span class=\"name\">"+label+"</span>");
						preSwitchComponent(main_pane,document_container);
						//Video
						setPlayerVisible(true);
						player.setVideoTrack(resource,label);
						// Waits until the track is ready, so the enlarged player's size is final
						// before it is centred: a 1000-wide window and a 400-wide player give x =
						// 500 - 200 = 300, 10 from the top.
						player.waitUntilIsReady();
						player.setEnlarged(true);
						player.setLocation(getSize().width/2-player.getSize().width/2,10);
						DocumentPane document_pane;Component component=player.getVideoPane();
						component.setBackground(Color.BLACK);
						document_pane=new DocumentPane(null);
						document_pane.setComponent(component);
						document_container.setComponent(document_pane);
						postSwitchComponent(main_pane,document_container);
						player.play();
						hideMessage(message_box);
					}
					else if(AUDIO_EXTENSION_LIST.contains(extension))
					{
						// Audio does not switch panes: the main pane stays visible and the track
						// plays in the player.
						message_box=createMessageBox();
						showMessage(message_box,"Chargement de l'audio","Chargement de l'audio <span class=\"name\">"+label+"</span>");
						//Audio
						setPlayerVisible(true);
						player.setAudioTrack(resource,label);
						player.play();
						hideMessage(message_box);
					}
					else if(DOCUMENT_EXTENSION_LIST.contains(extension))
					{
						message_box=createMessageBox();
						showMessage(message_box,"Chargement du document","Chargement du document <span class=\"name\">"+label+"</span>");
						//Document
						preSwitchComponent(main_pane,document_container);
						HTMLDocumentPane document_pane;
						document_pane=new HTMLDocumentPane(resource.getURL());
						document_container.setComponent(document_pane);
						setPlayerVisible(false);
						postSwitchComponent(main_pane,document_container);
						hideMessage(message_box);
					}
					else if(IMAGE_EXTENSION_LIST.contains(extension))
					{
						message_box=createMessageBox();
						showMessage(message_box,"Chargement du document","Chargement du document <span class=\"name\">"+label+"</span>");
						//Images
						preSwitchComponent(main_pane,document_container);
						ImagesDocumentPane document_pane=new ImagesDocumentPane(label);
						document_pane.add(resource.getURL());
						setPlayerVisible(false);
						document_container.setComponent(document_pane);
						postSwitchComponent(main_pane,document_container);
						hideMessage(message_box);
					}
					else if("pdf".equals(extension))
					{
						message_box=createMessageBox();
						showMessage(message_box,"Chargement du document","Chargement du document <span class=\"name\">"+label+"</span>");
						//PDF Document
						preSwitchComponent(main_pane,document_container);
						PDFDocumentPane pdf_document_pane=new PDFDocumentPane(resource.getURL(),label);
						document_container.setComponent(pdf_document_pane);
						setPlayerVisible(false);
						// init runs only after the pane is placed in the container.
						pdf_document_pane.init();
						postSwitchComponent(main_pane,document_container);
						hideMessage(message_box);
					}
					else
						showInformationMessage("La ressource « "+filename+" » n'est pas reconnue.");
				}
			}
			else
			{
				resource=resources_list.get(0);
				if(resource.exists())
				{
					opened_resource=resource;
					filename=resource.getFilename();
					extension=resource.getExtension();
					if(IMAGE_EXTENSION_LIST.contains(extension))
					{
						message_box=createMessageBox();
						showMessage(message_box,"Chargement du document","Chargement du document <span class=\"name\">"+label+"</span>");
						//Images
						preSwitchComponent(main_pane,document_container);
						Iterator<Resource> iterator=resources_list.iterator();
						ImagesDocumentPane document_pane=new ImagesDocumentPane(label);
						Resource resource_i;
						while(iterator.hasNext())
						{
							resource_i=iterator.next();
							document_pane.add(resource_i.getURL());
						}
						document_container.setComponent(document_pane);
						setPlayerVisible(false);
						postSwitchComponent(main_pane,document_container);
						hideMessage(message_box);
					}
					else
						showInformationMessage("La ressource « "+filename+" » n'est pas reconnue.");
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			LogManager.global.warning(e.getClass().getName()+": "+e.getMessage());
			if(message_box!=null)
				hideMessage(message_box);
			showErrorMessage("Impossible d'effectuer l'opération : pas assez de mémoire vive.");
			// Switches back to the main pane and frees the player track if a video was loading.
			closeOpenedFile();
		}
	}
	
	public final void closeOpenedFile()
	{
		if(opened_resource!=null)
		{
			if(!closing)
				preSwitchComponent(document_container,main_pane);
			String extension=opened_resource.getExtension();
			// Only video needs the track removed and the player reduced; an audio track keeps
			// playing after the file is closed.
			if(VIDEO_EXTENSION_LIST.contains(extension))
			{
				player.removeTrack();
				player.setEnlarged(false);
			}
			opened_resource=null;
			document_container.setComponent(null);
			if(!closing)
			{
				setPlayerVisible(player_visible);
				postSwitchComponent(document_container,main_pane);
			}
		}
	}
	
	public final SplashScreen createSplashScreen(){return new TECSplashScreen(this);}
	public final ApplicationMonitor createMonitor(){return new TECAppMonitor(this);}
	
	/**
	 * Layer 2 puts the player above the main pane at layer 1.
	 */
	public final void createInterface()
	{
		document_toolbar=new DocumentToolbar(this);
		main_pane=new MainPane(this);
		addComponent(main_pane,1);
		document_container=new DocumentContainer(this);
		player=new TECMediaPlayer();
		setPlayerVisible(true);
		addComponent(player,2);
		edition_frame=new EditionFrame(this);
	}
	
	public final void resizeComponents()
	{
		super.resizeComponents();
		if(isReady())
		{
			Dimension content_pane_size=getLayeredPane().getSize();
			main_pane.setBounds(0,0,content_pane_size.width,content_pane_size.height);
			document_container.setBounds(0,0,content_pane_size.width,content_pane_size.height);
			Dimension player_size=player.getPreferredSize();
			// The reduced player sits at the bottom left, above the document toolbar: with a
			// height of 800, player 120, toolbar 40 and a bottom margin of 20, y = 800 - 120 - 40
			// - 20 - 10 = 610. x = -1 and width MENU_WIDTH + 1 move its left border outside the
			// window.
			player.setReducedBounds(-1,content_pane_size.height-player_size.height-document_toolbar.getPreferredSize().height-MainPane.MENU_MARGIN_BOTTOM-10,MainPane.MENU_WIDTH+1,player_size.height);
			// Applies the new reduced bounds right away; an enlarged player is reduced.
			player.setEnlarged(false);
		}
	}
	
	public final DocumentToolbar getDocumentToolbar(){return document_toolbar;}
	public final EditionFrame getEditionFrame(){return edition_frame;}
	public final MainPane getMainPane(){return main_pane;}
	public final TECMediaPlayer getPlayer(){return player;}
	
	/**
	 * Closes the file before deleting temporary files and clearing the image cache, so no open
	 * pane still uses them, then reloads the main pane and edition frame.
	 */
	public final void refresh(){closeOpenedFile();Resource.deleteTemporaryFiles();ImageCache.clear();main_pane.reload();edition_frame.refresh();}
	public final void close()
	{
		// Must come first so closeOpenedFile skips the pane switching.
		closing=true;
		closeOpenedFile();
		// Also stops an audio track, which closeOpenedFile leaves playing.
		player.removeTrack();
		// Saves every presentation under the user directory before the base class closes the
		// window.
		XMLPresentationDocument.saveAll(getUserDirectory().getPath());
		super.close();
	}
	
	public final PrintableContent getPrintableContent()
	{
		// The main pane takes priority; null means nothing can be printed, and print then shows a
		// message.
		if(main_pane.isDisplayable())
			return main_pane.getPrintableContent();
		else if(document_container.isDisplayable())
			return document_container.getPrintableContent();
		return null;
	}
	
	public final Point getCursorLocationOnSlide(){return main_pane!=null?main_pane.getCursorLocationOnSlide():null;}
	
	/**
	 * Show or hide the media player if its visibility changes.
	 */
	public final void setPlayerVisible(boolean visible){if(player.isVisible()!=visible)player.setVisible(visible);}
	
	/**
	 * Print the current content in a separate thread.
	 */
	public final synchronized void print()
	{
		PrintableContent printable_content=getPrintableContent();
		if(printable_content!=null)
		{
			print_thread=new PrintThread(this,printable_content);
			print_thread.start();
		}
		else
			showInformationMessage("Le contenu actuel de la page n'est pas imprimable.");
	}
	
	public final synchronized void clearPrintThread(){print_thread=null;}
	
	/**
	 * Image-loading failures from threads named "Image Fetcher" are stored on the running print
	 * thread, which TEC_CanvasPrint.print turns into a PrinterException; the image cache is also
	 * cleared and the window redrawn. Every exception is then logged to the debug console.
	 */
	private final synchronized void exceptionCaught(Thread thread,Throwable e)
	{
		if(thread.getName().startsWith("Image Fetcher"))
		{
			if(print_thread!=null)
				print_thread.setError(e.getMessage());
			ImageCache.clear();
			validate();
			repaint();
		}
		DebugConsole.println("TECApplication.exceptionCaught("+thread.getName()+","+e+")",0);
		e.printStackTrace();
	}
}
