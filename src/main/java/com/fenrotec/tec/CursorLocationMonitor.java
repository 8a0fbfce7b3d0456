package com.fenrotec.tec;

import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.gui.SimpleBorderFactory;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class CursorLocationMonitor extends JLabel
  implements Runnable
{
  private static final String UNKNOWN_POINT = "?";
  private static final Dimension PREFERRED_SIZE = new Dimension();
  private TECApplication application;

  public CursorLocationMonitor(TECApplication application)
  {
    this.application = application;
    setBorder(SimpleBorderFactory.createLoweredBorder());

    // This polling thread never ends; every 100 ms it has the label refreshed on the event thread.
    Thread thread = new Thread(this);
    thread.setName(getClass().getName());
    thread.start();
  }

  public final void run() {
    while (true) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setText(getLabelText());
        }
      });
      repaint();
      try {
        Thread.sleep(100L);
      }
      catch (Exception e) {
        LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
      }
    }
  }

  public final String getLabelText() {
    Point location = this.application.getCursorLocationOnSlide();

    // A null location means the cursor is not over the slide.
    if (location == null) {
      return UNKNOWN_POINT;
    }
    return "x = " + location.x + ", y = " + location.y;
  }

  public final Dimension getPreferredSize()
  {
    // The fixed width keeps the layout steady as the coordinate text changes length. The
    // label's own preferred height already counts the border's insets.
    PREFERRED_SIZE.width = 300;
    PREFERRED_SIZE.height = super.getPreferredSize().height;
    return PREFERRED_SIZE;
  }
}
