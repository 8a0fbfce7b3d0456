/*
 * One test checks that the media player sits docked in the menu, one pixel wider than
 * MainPane.MENU_WIDTH and wholly above the document toolbar, grows to its preferred size while the
 * mouse is over it, and shrinks back once it leaves.
 */
package com.fenrotec.tec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

/**
 * The media player docked above the menu's bottom.
 */
public class PlayerTest
{
	@Test
	public void playerIsDockedInTheMenuAndEnlargedWhileHovered() throws Exception
	{
		Gui.configure();
		TECApplication application=Gui.start(Gui.newDataFolder());
		TECMediaPlayer player=application.getPlayer();
		assertEquals(MainPane.MENU_WIDTH+1,player.getWidth());
		assertTrue(player.getLocationOnScreen().y+player.getHeight()<application.getDocumentToolbar().getLocationOnScreen().y);

		Point location=player.getLocationOnScreen();
		Gui.ROBOT.mouseMove(location.x+20,location.y+10);
		Gui.waitFor("enlarged",()->player.getSize().equals(player.getPreferredSize()));
		// Screen point (600,400) is taken to lie outside the player, so it reduces.
		Gui.ROBOT.mouseMove(600,400);
		Gui.waitFor("reduced",()->player.getWidth()==MainPane.MENU_WIDTH+1);
		Gui.close(application);
	}
}
