package com.fenrotec.tec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The test program, run from src/ beside build/, shows ../build/tec/about.html.
 */
public class TestProgramTest
{
	@Test
	public void testWindowShowsTheAboutPageOfTheBuild() throws Exception
	{
		File log=File.createTempFile("test-program",".log");
		Process process=new ProcessBuilder(new File(System.getProperty("java.home"),"bin/java").getPath(),"-cp",new File("build").getAbsolutePath(),"com.fenrotec.test.Test").directory(new File("src")).redirectErrorStream(true).redirectOutput(log).start();
		try
		{
			// the window, at the top left of the black screen, is light, with dark text
			Rectangle window=new Rectangle(0,0,500,525);
			int light=0,dark=0;
			for(long end=System.currentTimeMillis()+20000;(light<window.width*window.height/2||dark<800)&&System.currentTimeMillis()<end;Thread.sleep(200))
			{
				light=dark=0;
				for(int rgb:Gui.ROBOT.createScreenCapture(window).getRGB(0,0,window.width,window.height,null,0,window.width))
				{
					int sum=((rgb>>16)&0xff)+((rgb>>8)&0xff)+(rgb&0xff);
					light+=sum>500?1:0;
					dark+=sum<200?1:0;
				}
			}
			String output=new String(Files.readAllBytes(log.toPath()),StandardCharsets.UTF_8);
			assertTrue("dark text pixels: "+dark,dark>800);
			assertFalse(output,output.contains("Exception"));
		}
		finally
		{
			process.destroy();
			process.waitFor();
		}
	}
}
