/*
 * Builds a credits panel of configured size in three layers: a background image, a logo panel and
 * a transparent text pane loaded from a configured page. When animated, the text stays hidden
 * until animate has moved the logo through a series of precomputed frames. The logo goes from a
 * large, faint, centred position to a small, opaque one near the bottom-right corner, leaving a
 * fading trail of earlier frames. Otherwise the logo is drawn once at its final place. animate
 * sleeps between frames on the calling thread, so the frames show only if the event thread is free
 * to handle the repaints meanwhile.
 */
package com.fenrotec.tec;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class CreditsPane extends JLayeredPane
{
  private EditorLogo editor_logo;
  private CreditsPane.CreditsLabel credits;

  public CreditsPane(boolean animated)
  {
    int width = ConfigProperties.getInt("tec.credits.width");
    int height = ConfigProperties.getInt("tec.credits.height");
    Dimension size = new Dimension(width, height);
    // The size must be set before the logo and text panes are built, because both constructors
    // read this pane's width and height.
    setSize(size);
    setPreferredSize(size);

    ImageIcon image_icon = new ImageIcon(FileLoader.getURL(ConfigProperties.getString("tec.credits.image.filename")));
    JLabel image = new JLabel(image_icon);
    image.setLocation(0, 0);
    image.setSize(image.getPreferredSize());
    add(image, Integer.valueOf(1));

    this.editor_logo = new EditorLogo(this, animated);
    this.editor_logo.setLocation(0, 0);
    this.editor_logo.setSize(width, height);
    add(this.editor_logo, Integer.valueOf(10));

    this.credits = new CreditsLabel(this);
    // When animated, the text stays hidden until animate finishes. Otherwise it is shown at once,
    // undoing the setVisible(false) in its own constructor.
    this.credits.setVisible(!animated);
    add(this.credits, Integer.valueOf(10));
  }

  /**
   * Returns only after the whole logo animation, roughly (iterations + shadows) × delay
   * milliseconds plus scaling time. The text is shown only after that.
   */
  public final void animate() {
    this.credits.setVisible(false);
    this.editor_logo.animate();
    this.credits.setVisible(true);
  }

  private final class CreditsLabel extends JEditorPane
  {
    public CreditsLabel(CreditsPane credits_pane)
    {
      try {
        // A missing or unreadable page is only logged. The pane is still sized and placed, just
        // empty.
        setPage(FileLoader.getURL(ConfigProperties.getString("tec.credits.credits-box.filename")));
      } catch (Exception e) {
        LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
      }

      setEditable(false);
      setOpaque(false);

      int w = credits_pane.getWidth();
      int h = credits_pane.getHeight();

      int margin_left = ConfigProperties.getInt("tec.credits.credits-box.margin.left", 50);
      int margin_right = ConfigProperties.getInt("tec.credits.credits-box.margin.right", 50);
      int margin_bottom = ConfigProperties.getInt("tec.credits.credits-box.margin.bottom", 65);
      int margin_top = ConfigProperties.getInt("tec.credits.credits-box.margin.top", 170);

      // Insets the box from the pane's edges. For example, a 600×450 pane with the default margins
      // gives x 50, y 170, width 500 and height 215.
      setBounds(
        margin_left, margin_top, 
        w - margin_left - margin_right, 
        h - margin_bottom - margin_top);

      // createEmptyBorder takes top, left, bottom, right in that order, so the padding keys are
      // passed in that order, not clockwise.
      setBorder(BorderFactory.createEmptyBorder(
        ConfigProperties.getInt("tec.credits.credits-box.padding.top", 10), 
        ConfigProperties.getInt("tec.credits.credits-box.padding.left", 15), 
        ConfigProperties.getInt("tec.credits.credits-box.padding.bottom", 10), 
        ConfigProperties.getInt("tec.credits.credits-box.padding.right", 15)));

      setVisible(false);
    }

    public final void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      Composite composite = g2d.getComposite();
      // A 20% white veil behind the text.
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F));
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
      // The composite is restored before the text is painted, so only the veil is translucent and
      // the text is drawn at full opacity.
      g2d.setComposite(composite);
      super.paintComponent(g);
    }
  }

  private final class EditorLogo extends JPanel
  {
    private final ImageIcon editor_logo;
    private boolean animated;
    // Volatile: animate writes each frame before the iteration that shows it, so the painter
    // sees the frames it is told of.
    private volatile int iteration;
    /**
     * Holds one frame per iteration. animate fills it in order, or the constructor fills index 0
     * when not animated. Entries stay null until computed, and paintComponent skips nulls.
     */
    private CreditsPane.ImageData[] image_data_array;
    /**
     * How many earlier frames are drawn behind the current one, each fainter the older it is.
     * animate also runs this many extra steps after the last frame so the trail fades out.
     */
    private final int SHADOWS_COUNT;
    private final int DELAY;
    private final int ITERATIONS_COUNT;
    private final int LOGO_INIT_X;
    private final int LOGO_INIT_Y;
    private final double LOGO_INIT_SCALE;
    private final float LOGO_INIT_ALPHA;
    private final int LOGO_FINAL_X;
    private final int LOGO_FINAL_Y;
    private final double LOGO_FINAL_SCALE;
    private final float LOGO_FINAL_ALPHA;

    public EditorLogo(CreditsPane credits_pane, boolean animated)
    {
      this.animated = animated;
      DebugConsole.println(FileLoader.getURL(ConfigProperties.getString("tec.credits.editor-logo.filename")));
      this.editor_logo = new ImageIcon(FileLoader.getURL(
        ConfigProperties.getString("tec.credits.editor-logo.filename")));
      setOpaque(false);

      int available_width = credits_pane.getWidth();
      int icon_width = this.editor_logo.getIconWidth();

      if (animated)
        this.ITERATIONS_COUNT = ConfigProperties.getInt(
          "tec.credits.editor-logo.animation.iterations", 
          30);
      else {
        this.ITERATIONS_COUNT = 1;
      }

      this.SHADOWS_COUNT = ConfigProperties.getInt("tec.credits.editor-logo.animation.shadows.count", 20);
      this.DELAY = ConfigProperties.getInt("tec.credits.editor-logo.animation.delay", 20);

      this.LOGO_INIT_Y = ConfigProperties.getInt("tec.credits.editor-logo.animation.init.top", 200);

      this.LOGO_INIT_SCALE = ConfigProperties.getDouble("tec.credits.editor-logo.animation.init.scale", 0.8D);
      this.LOGO_INIT_ALPHA = ConfigProperties.getFloat("tec.credits.editor-logo.animation.init.alpha", 0.5F);

      // Centres the logo at its initial scale. With a 600 px pane, a 400 px icon and scale 0.8,
      // (600 − 320) / 2 gives 140.
      this.LOGO_INIT_X = ((int)(available_width - icon_width * this.LOGO_INIT_SCALE) / 2);

      this.LOGO_FINAL_SCALE = ConfigProperties.getDouble("tec.credits.editor-logo.animation.final.scale", 0.23D);
      this.LOGO_FINAL_ALPHA = ConfigProperties.getFloat("tec.credits.editor-logo.animation.final.alpha", 1.0F);

      int logo_final_right = ConfigProperties.getInt("tec.credits.editor-logo.animation.final.right", 30);
      int logo_final_bottom = ConfigProperties.getInt("tec.credits.editor-logo.animation.final.bottom", 10);

      // Puts the scaled logo's right edge logo_final_right px from the pane's right edge. With
      // 600, 400 and 0.23: 600 − 92 − 30 = 478. Y works the same way from the bottom.
      this.LOGO_FINAL_X = ((int)(available_width - icon_width * this.LOGO_FINAL_SCALE - logo_final_right));
      this.LOGO_FINAL_Y = ((int)(credits_pane.getHeight() - this.editor_logo.getIconHeight() * this.LOGO_FINAL_SCALE - logo_final_bottom));

      this.image_data_array = new CreditsPane.ImageData[this.ITERATIONS_COUNT];

      if (!animated)
        this.image_data_array[0] = getScaledImageData(1);
    }

    public final synchronized void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D)g;

      if (this.animated) {
        // Picks the window of the last SHADOWS_COUNT frames. With 30 iterations and 20 shadows,
        // iteration 25 draws frames 5 to 24, and iteration 10 draws frames 0 to 9. Once past 30,
        // the start stays at 10.
        int start_i = this.iteration > this.ITERATIONS_COUNT ? this.ITERATIONS_COUNT - this.SHADOWS_COUNT : this.iteration < this.SHADOWS_COUNT ? 0 : this.iteration - this.SHADOWS_COUNT;

        for (int i = start_i; i < this.iteration; i++)
        {
          if ((i < this.image_data_array.length) && (this.image_data_array[i] != null)) {
            // Older frames get less opacity. At iteration 25, frame 24 gets 1 − 1/20 = 0.95 and
            // frame 5 gets 0, and values are clamped to 0..1.
            float alphai = 1.0F - ((float)this.iteration - i) / this.SHADOWS_COUNT;

            if (alphai < 0.0F)
              alphai = 0.0F;
            else if (alphai > 1.0F) {
              alphai = 1.0F;
            }
            // Computed from original_alpha on every paint, so the fading never compounds across
            // repaints.
            this.image_data_array[i].alpha = (this.image_data_array[i].original_alpha * alphai);

            this.image_data_array[i].draw(g2d);
          }
        }

      }

      // When not animated, index 0 is also ITERATIONS_COUNT − 1, so the single frame is drawn here
      // at full opacity.
      if ((!this.animated) || ((this.iteration > this.ITERATIONS_COUNT) && (this.image_data_array[(this.ITERATIONS_COUNT - 1)] != null)))
      {
        this.image_data_array[(this.ITERATIONS_COUNT - 1)].alpha = 1.0F;
        this.image_data_array[(this.ITERATIONS_COUNT - 1)].draw(g2d);
      }
    }

    public final void animate()
    {
      this.iteration = 0;
      // Each frame is computed before its repaint. Steps beyond ITERATIONS_COUNT only advance the
      // trail so it fades.
      while (this.iteration < this.ITERATIONS_COUNT + this.SHADOWS_COUNT) {
        if (this.iteration < this.ITERATIONS_COUNT) {
          // Frame 0 is the initial position. The last computed frame, ITERATIONS_COUNT − 1, stops
          // one step short of the final position, since coeff_final is (N−1)/N.
          this.image_data_array[this.iteration] = getScaledImageData(this.iteration);
        }
        repaint();
        try
        {
          Thread.sleep(this.DELAY);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        this.iteration += 1;
      }
      repaint();

      // When the loop ends, iteration is ITERATIONS_COUNT + SHADOWS_COUNT. Every trail frame is
      // then more than SHADOWS_COUNT steps old and clamps to alpha 0, so flushing them leaves only
      // the last frame visible.
      for (int i = 0; i < this.ITERATIONS_COUNT - 1; i++)
        if (this.image_data_array[i] != null)
          this.image_data_array[i].image.flush();
    }

    public final CreditsPane.ImageData getScaledImageData(int iteration)
    {
      // Linear blend between the initial and final values. With 30 iterations, step 15 gives 0.5
      // each, so the default scale is (0.8 + 0.23) / 2 = 0.515 and alpha 0.75.
      double coeff_init = ((double)this.ITERATIONS_COUNT - iteration) / this.ITERATIONS_COUNT;
      double coeff_final = (double)iteration / this.ITERATIONS_COUNT;

      double dx = this.LOGO_INIT_X * coeff_init + this.LOGO_FINAL_X * coeff_final;
      double dy = this.LOGO_INIT_Y * coeff_init + this.LOGO_FINAL_Y * coeff_final;

      int iw = this.editor_logo.getIconWidth();
      int ih = this.editor_logo.getIconHeight();
      double scale = this.LOGO_INIT_SCALE * coeff_init + this.LOGO_FINAL_SCALE * coeff_final;

      int dw = (int)(iw * scale);
      int dh = (int)(ih * scale);
      float alpha = (float)(this.LOGO_INIT_ALPHA * coeff_init + this.LOGO_FINAL_ALPHA * coeff_final);

      return getScaledImageData(this.editor_logo.getImage(), dx, dy, dw, dh, alpha);
    }

    public final CreditsPane.ImageData getScaledImageData(Image image, double x, double y, int width, int height, float alpha)
    {
      Image scaled_image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);

      // getScaledInstance produces its pixels lazily, so the frame is loaded here before it is
      // stored. An interrupted wait is printed, and the image is used as it stands.
      waitForImage(scaled_image);

      return new CreditsPane.ImageData(scaled_image, x, y, width, height, alpha);
    }

    private final void waitForImage(Image image)
    {
      try
      {
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        tracker.waitForID(0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private final class ImageData
  {
    private Image image;
    private double x;
    private double y;
    private float alpha;
    private float original_alpha;

    public ImageData(Image image, double x, double y, int width, int height, float alpha)
    {
      this.image = image;
      this.x = x;
      this.y = y;
      this.alpha = alpha;
      this.original_alpha = alpha;
    }

    public final void draw(Graphics2D g2d) {
      Composite composite = g2d.getComposite();
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
      // Translating by doubles keeps sub-pixel positions. Undoing the translation and composite
      // leaves the shared Graphics unchanged for the next frame drawn.
      g2d.translate(this.x, this.y);
      g2d.drawImage(this.image, 0, 0, null);
      g2d.translate(-this.x, -this.y);
      g2d.setComposite(composite);
    }
  }
}
