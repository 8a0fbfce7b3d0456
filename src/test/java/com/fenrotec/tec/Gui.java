package com.fenrotec.tec;

import static org.junit.Assert.fail;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.xml_presentation.SlidePane;
import com.fenrotec.xml_presentation.elements.Rect;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives the application as a person would: a Robot moves the mouse, clicks and types.
 */
final class Gui
{
	static final Robot ROBOT=robot();

	private static Robot robot()
	{
		try{Robot robot=new Robot();robot.setAutoDelay(20);return robot;}
		catch(AWTException e){throw new IllegalStateException(e);}
	}

	/**
	 * Loads config.properties as Launcher does, then the given "key=value" settings over it.
	 */
	static void configure(String... settings) throws IOException
	{
		ConfigProperties.load("config.properties",true);
		if(settings.length>0)
		{
			File file=File.createTempFile("tec",".properties");
			try(Writer writer=new FileWriter(file))
			{
				for(String setting:settings)
					writer.write(setting+"\n");
			}
			ConfigProperties.load(file.getPath(),true);
		}
	}

	static File newDataFolder() throws IOException{return Files.createTempDirectory("tec-data").toFile();}

	/**
	 * TECApplication being built as Launcher builds it, on a thread of its own.
	 */
	static final class Start
	{
		final AtomicReference<TECApplication> application=new AtomicReference<TECApplication>();
		final Thread thread;

		Start(File data)
		{
			thread=new Thread(()->application.set(new TECApplication(data.getPath(),false,false)));
			thread.start();
		}
	}

	static TECApplication start(File data) throws Exception{return show(new Start(data));}

	/**
	 * Accepts the conditions when they show, waits for the build, and shows the main window.
	 */
	static TECApplication show(Start start) throws Exception
	{
		long end=System.currentTimeMillis()+60000;
		while(start.thread.isAlive()&&System.currentTimeMillis()<end)
		{
			AbstractButton accept=button("J'accepte");
			if(accept!=null)
				click(accept);
			Thread.sleep(100);
		}
		start.thread.join(1000);
		TECApplication application=start.application.get();
		if(application==null)
		{
			Thread.getAllStackTraces().forEach((thread,stack)->System.err.println(thread+" "+java.util.Arrays.toString(stack)));
			fail("TECApplication was not built");
		}
		edt(()->{application.setVisible(true);return null;});
		waitFor("main window shown",application::isShowing);
		idle();
		return application;
	}

	static void close(TECApplication application) throws Exception
	{
		edt(()->{application.close();application.getEditionFrame().dispose();return null;});
	}

	static <T> T edt(Callable<T> callable) throws Exception
	{
		AtomicReference<T> result=new AtomicReference<T>();
		AtomicReference<Exception> error=new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(()->{try{result.set(callable.call());}catch(Exception e){error.set(e);}});
		if(error.get()!=null)
			throw error.get();
		return result.get();
	}

	/**
	 * Lets the input reach the application and its events be handled. Robot.waitForIdle would
	 * wait for an empty event queue, which the repainting animations never leave.
	 */
	static void idle() throws Exception
	{
		Thread.sleep(150);
		SwingUtilities.invokeAndWait(()->{});
		Thread.sleep(50);
		SwingUtilities.invokeAndWait(()->{});
	}

	static void waitFor(String what,BooleanSupplier condition) throws Exception
	{
		long end=System.currentTimeMillis()+20000;
		while(!condition.getAsBoolean())
		{
			if(System.currentTimeMillis()>end)
				fail("timed out waiting for: "+what);
			Thread.sleep(50);
		}
	}

	/**
	 * Every showing component of that type in showing windows, in tree order.
	 */
	static <T> List<T> all(Class<T> type,Predicate<T> filter)
	{
		List<T> list=new ArrayList<T>();
		for(Window window:Window.getWindows())
			if(window.isShowing())
				collect(window,type,filter,list);
		return list;
	}

	static <T> List<T> all(Container root,Class<T> type)
	{
		return all(root,type,c->true);
	}

	static <T> List<T> all(Container root,Class<T> type,Predicate<T> filter)
	{
		List<T> list=new ArrayList<T>();
		collect(root,type,filter,list);
		return list;
	}

	private static <T> void collect(Component component,Class<T> type,Predicate<T> filter,List<T> list)
	{
		if(type.isInstance(component)&&component.isShowing()&&filter.test(type.cast(component)))
			list.add(type.cast(component));
		if(component instanceof Container)
			for(Component child:((Container)component).getComponents())
				collect(child,type,filter,list);
	}

	/**
	 * The showing button with that text, or null.
	 */
	static AbstractButton button(String text)
	{
		List<AbstractButton> buttons=all(AbstractButton.class,b->text.equals(b.getText()));
		return buttons.isEmpty()?null:buttons.get(0);
	}

	static AbstractButton waitButton(String text) throws Exception
	{
		waitFor("button "+text,()->button(text)!=null);
		return button(text);
	}

	static void click(Component component) throws Exception
	{
		clickAt(component,component.getWidth()/2,component.getHeight()/2,InputEvent.BUTTON1_DOWN_MASK);
	}

	static void clickAt(Component component,int x,int y,int buttons) throws Exception
	{
		// Without a window manager, a window may report a stale position: moving it makes Java
		// and the X server agree on where it is. The main window fills the screen and stays.
		Window window=component instanceof Window?(Window)component:SwingUtilities.getWindowAncestor(component);
		if(window!=null&&!(window instanceof TECApplication))
		{
			edt(()->{window.setLocation(window.getX()+1,window.getY());return null;});
			idle();
		}
		Point location=component.getLocationOnScreen();
		ROBOT.mouseMove(location.x+x,location.y+y);
		ROBOT.mousePress(buttons);
		ROBOT.mouseRelease(buttons);
		idle();
	}

	static void key(int key_code) throws Exception
	{
		ROBOT.keyPress(key_code);
		ROBOT.keyRelease(key_code);
		idle();
	}

	/**
	 * Types lower-case letters and digits.
	 */
	static void type(String text) throws Exception
	{
		for(char c:text.toCharArray())
			key(java.awt.event.KeyEvent.getExtendedKeyCodeForChar(c));
	}

	/**
	 * The screen point of a slide point, in the 800x600 slide units.
	 */
	static Point onScreen(SlidePane slide_pane,double x,double y)
	{
		Point location=slide_pane.getLocationOnScreen();
		return new Point(location.x+(int)Math.round(x*slide_pane.getScale()),location.y+(int)Math.round(y*slide_pane.getScale()));
	}

	static Color pixel(SlidePane slide_pane,double x,double y)
	{
		Point point=onScreen(slide_pane,x,y);
		return ROBOT.getPixelColor(point.x,point.y);
	}

	/**
	 * Whether that colour appears inside a slide rectangle, in slide units.
	 */
	static boolean shows(SlidePane slide_pane,double x,double y,double w,double h,Color color)
	{
		Point from=onScreen(slide_pane,x,y),to=onScreen(slide_pane,x+w,y+h);
		java.awt.image.BufferedImage image=ROBOT.createScreenCapture(new java.awt.Rectangle(from.x,from.y,to.x-from.x,to.y-from.y));
		for(int i=0;i<image.getWidth();i++)
			for(int j=0;j<image.getHeight();j++)
				if(image.getRGB(i,j)==color.getRGB())
					return true;
		return false;
	}

	/**
	 * Clicks the middle of a slide object.
	 */
	static void click(SlidePane slide_pane,Rect element) throws Exception
	{
		clickAt(slide_pane,(int)element.getScaledRectangle(slide_pane.getScale()).getCenterX(),(int)element.getScaledRectangle(slide_pane.getScale()).getCenterY(),InputEvent.BUTTON1_DOWN_MASK);
	}

	/**
	 * The menu buttons, home first.
	 */
	static List<DocumentToggleButton> menu(TECApplication application)
	{
		return all(application.getMainPane(),DocumentToggleButton.class);
	}

	/**
	 * Whether the left menu changes within 300 ms: its dot moves.
	 */
	static boolean moves(TECApplication application) throws Exception
	{
		Component left_pane=menu(application).get(0).getParent().getParent();
		java.awt.Rectangle area=new java.awt.Rectangle(left_pane.getLocationOnScreen(),left_pane.getSize());
		int[] before=ROBOT.createScreenCapture(area).getRGB(0,0,area.width,area.height,null,0,area.width);
		Thread.sleep(300);
		return !java.util.Arrays.equals(before,ROBOT.createScreenCapture(area).getRGB(0,0,area.width,area.height,null,0,area.width));
	}

	/**
	 * Opens a document from the menu and returns its slide pane.
	 */
	static SlidePane open(TECApplication application,int menu_index) throws Exception
	{
		click(menu(application).get(menu_index));
		waitFor("document shown",()->application.getMainPane().getPrintableContent() instanceof SlidePane&&((SlidePane)application.getMainPane().getPrintableContent()).isShowing());
		idle();
		return (SlidePane)application.getMainPane().getPrintableContent();
	}

	private Gui(){}
}
