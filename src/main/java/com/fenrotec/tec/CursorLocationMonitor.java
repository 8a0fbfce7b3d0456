package com.fenrotec.tec;

import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.gui.SimpleBorderFactory;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;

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

    // This polling thread never ends; it refreshes the label every 100 ms.
    Thread thread = new Thread(this);
    thread.setName(getClass().getName());
    thread.start();
  }

  public final void run() {
    while (true) {
      setText(getLabelText());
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
      return "?";
    }
    return "x = " + location.x + ", y = " + location.y;
  }

  public final Dimension getPreferredSize()
  {
    Insets insets = getInsets();
    // The fixed width keeps the layout steady as the coordinate text changes length.
    PREFERRED_SIZE.width = 300;
    PREFERRED_SIZE.height = (insets.top + insets.bottom + super.getPreferredSize().height);
    return PREFERRED_SIZE;
  }
}
