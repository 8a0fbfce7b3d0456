/*
 * Paints a fixed-size, tab-shaped button for one presentation document in a MainPane menu, or one
 * with no document. Clicking notifies the document's selector with its sequence; without a
 * document, it sets MainPane's current document to null. Colours and the label come from menu item
 * attributes, resolved through the document on every paint, with the constructor's colours as
 * fallback. Whether the tab looks selected is asked of MainPane on each paint, and hover state
 * comes from the mouse listener.
 */
package com.fenrotec.tec;

import com.fenrotec.common.Config;
import com.fenrotec.toolbox.ColorUtils;
import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.xml_presentation.XMLPresentationDocument;
import com.fenrotec.xml_presentation.elements.Document;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import org.jdom.Element;

public final class DocumentToggleButton extends JButton
  implements ActionListener, MouseListener
{
  /**
   * Shared by every button and read from configuration when the class loads. Minimum, preferred
   * and maximum sizes all use it, so layouts cannot stretch the button.
   */
  protected static final Dimension SIZE = new Dimension(
    ConfigProperties.getInt("tec.document.menu.button.width", 70), 
    ConfigProperties.getInt("tec.document.menu.button.height", 30));
  private MainPane main_pane;
  private XMLPresentationDocument xml_document;
  /**
   * Flips only on enter and exit, and repaints only when it changes.
   */
  private boolean mouse_over;
  private Color bg_color;
  private Color text_color;
  private Color selected_bg_color;
  private Color selected_text_color;
  private String title;
  /**
   * Raw attribute strings, null when the attribute is absent. They are resolved against the
   * document on every paint.
   */
  private String bg_color_str;
  private String selected_bg_color_str;
  private String text_color_str;
  private String selected_text_color_str;

  public DocumentToggleButton(MainPane main_pane, String title, Color selected_bg_color, Color bg_color)
  {
    this.main_pane = main_pane;
    this.mouse_over = false;

    this.selected_bg_color = selected_bg_color;
    this.bg_color = bg_color;
    // Text is white when hovered and black otherwise, until document colours replace these
    // defaults.
    this.selected_text_color = Color.WHITE;
    this.text_color = Color.BLACK;

    this.title = title;

    setAlignmentX(CENTER_ALIGNMENT);
    setPreferredSize(SIZE);
    setSize(SIZE);
    setMinimumSize(SIZE);
    setMaximumSize(SIZE);
    setOpaque(false);
    setBorder(null);
    addActionListener(this);
    addMouseListener(this);
  }

  public DocumentToggleButton(MainPane main_pane, XMLPresentationDocument xml_document, Element menu_item) {
    // Chained with a null title. The "label" attribute replaces it; when that is absent too, the
    // first paint takes the document's title.
    this(main_pane, null, Config.LIGHT_GRADIENT_COLOR, Config.DARK_GRADIENT_COLOR);

    this.xml_document = xml_document;

    this.bg_color_str = menu_item.getAttributeValue("background-color");
    this.selected_bg_color_str = menu_item.getAttributeValue("selected-background-color");
    this.text_color_str = menu_item.getAttributeValue("text-color");
    this.selected_text_color_str = menu_item.getAttributeValue("selected-text-color");
    this.title = menu_item.getAttributeValue("label");
  }

  public final void actionPerformed(ActionEvent e) {
    if (this.xml_document != null)
    {
      this.xml_document.notifySelector(this.xml_document.getDocument().getSequence());
    }
    else this.main_pane.setCurrentDocument(null);
  }

  public final void mouseClicked(MouseEvent e)
  {
  }

  public final void mouseEntered(MouseEvent e) {
    if (!this.mouse_over) {
      this.mouse_over = true;
      repaint();
    }
  }

  public final void mouseExited(MouseEvent e) {
    if (this.mouse_over) {
      this.mouse_over = false;
      repaint();
    }
  }

  public final void mousePressed(MouseEvent e)
  {
  }

  public final void mouseReleased(MouseEvent e)
  {
  }

  protected final void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;
    Font old_font = g2d.getFont();

    g2d.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING, 
      RenderingHints.VALUE_ANTIALIAS_ON);

    int width = getWidth();
    int height = getHeight();
    int y = 0;
    int arc = height;
    // Asked on every paint, so the button needs only a repaint, not a notification, when the
    // current document changes.
    boolean selected = this.main_pane.isCurrentDocument(this.xml_document);

    if (this.xml_document != null) {
      Document document = this.xml_document.getDocument();

      // Re-parsed on every paint, so the colours follow the document's values. A null result keeps
      // the colour already held.
      String bg_color_var = document.parseValue(this.bg_color_str);

      if (bg_color_var != null) this.bg_color = ColorUtils.parseColor(bg_color_var);

      String text_color_var = document.parseValue(this.text_color_str);

      if (text_color_var != null) this.text_color = ColorUtils.parseColor(text_color_var);

      String selected_bg_color_var = document.parseValue(this.selected_bg_color_str);

      if (selected_bg_color_var != null) this.selected_bg_color = ColorUtils.parseColor(selected_bg_color_var);

      String selected_text_color_var = document.parseValue(this.selected_text_color_str);

      if (selected_text_color_var != null) this.selected_text_color = ColorUtils.parseColor(selected_text_color_var);

      if (this.title == null) this.title = document.getTitle();
    }

    int x0 = 0;
    int x1 = arc / 2;
    if (selected)
    {
      g2d.setColor(this.selected_bg_color);
      // The shape is drawn width + arc wide, so its right rounded end falls past the component
      // edge and is cut off. Only the left end looks rounded; a 30 px height gives arc 30.
      g2d.fillRoundRect(x0, y, width + arc, height - 1, arc, arc);

      Shape clip = g2d.getClip();

      // ym lies two thirds down (20 for height 30). The white outline is clipped to the top 22
      // rows. Three grey outlines follow, each clipped 3 px lower and shifted down 0.9, 0.6 and
      // 0.3 px, softening the lower edge.
      int ym = y + 2 * height / 3;
      Composite composite = g2d.getComposite();
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));

      g2d.clip(new Rectangle(x0, y, width + arc, ym - y + 2));
      g2d.setColor(Color.WHITE);
      g2d.drawRoundRect(x0, y, width + arc, height - 1, arc, arc);

      int d = 3;

      int y_bottom = y + height - 1;

      // clip() intersects with the current clip, so the saved clip is restored before each new
      // band. Otherwise the bands would shrink one another.
      g2d.setClip(clip);
      g2d.clip(new Rectangle(x0, ym + d, width + arc, height + y - ym - d + 1));

      g2d.translate(0.0D, 0.9D);
      g2d.setColor(Color.LIGHT_GRAY);
      g2d.drawRoundRect(x0, y, width + arc, height - 1, arc, arc);
      g2d.translate(0.0D, -0.9D);

      g2d.setClip(clip);
      g2d.clip(new Rectangle(x0, ym + 2 * d, width + arc, height + y - ym - 2 * d + 1));

      g2d.translate(0.0D, 0.6D);
      g2d.setColor(Color.GRAY);
      g2d.drawRoundRect(x0, y, width + arc, height - 1, arc, arc);
      g2d.translate(0.0D, -0.6D);

      g2d.setClip(clip);
      g2d.clip(new Rectangle(x0, ym + 3 * d, width + arc, height + y - ym - 3 * d + 1));

      g2d.translate(0.0D, 0.3D);
      g2d.setColor(new Color(0x888888));
      g2d.drawRoundRect(x0, y, width + arc, height - 1, arc, arc);
      g2d.translate(0.0D, -0.3D);

      g2d.setColor(new Color(0x7f7f7f));
      g2d.drawLine(x1 - 2, y_bottom, x1 + 1, y_bottom);
      g2d.setColor(new Color(0x666666));
      g2d.drawLine(x1, y_bottom, x1 + 1, y_bottom);

      g2d.setComposite(composite);

      g2d.setClip(clip);
      g2d.setColor(Config.BORDER_COLOR);
      // Drawn after the composite is restored, so this border line is opaque, unlike the shading
      // above it.
      g2d.drawLine(x1 + 1, y_bottom, width - 2, y_bottom);

      // Bold for the selected tab and plain otherwise.
      g2d.setFont(old_font.deriveFont(Font.BOLD, 13.0F));
    } else {
      g2d.setColor(this.mouse_over ? this.selected_bg_color : this.bg_color);

      // Fills only from x1, leaving the left half-arc strip unpainted. A hovered tab takes the
      // selected background.
      g2d.fillRect(x1, y, width - x1 - 1, height);

      g2d.setColor(Config.BORDER_COLOR);

      Composite composite = g2d.getComposite();
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));

      g2d.setColor(Color.WHITE);
      // Half-opacity white on the left and top edges and grey on the bottom edge give a raised
      // look.
      g2d.drawLine(x1, y, x1, y + height);
      g2d.drawLine(x1, y, width - 2, y);

      g2d.setColor(Color.GRAY);
      g2d.drawLine(x1 + 1, y + height - 1, width - 2, y + height - 1);

      g2d.setComposite(composite);

      if (this.mouse_over) {
        g2d.setColor(Color.WHITE);
        g2d.drawRect(x1, y, width - x1 - 2, height - 1);
      }
      g2d.setFont(old_font.deriveFont(Font.PLAIN, 13.0F));
    }
    // Centres the title in the area right of x1. With width 70, arc 30 and a 40 px title: 15 + (70
    // − 15 − 40) / 2 = 22. The baseline for height 30 and ascent 12 is (30 + 12) / 2 − 1 = 20.
    int xt = arc / 2 + (width - arc / 2 - g2d.getFontMetrics().stringWidth(this.title)) / 2;
    int yt = y + (height + g2d.getFontMetrics().getAscent()) / 2 - 1;

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    // Only a hovered, unselected tab uses selected_text_color. A selected tab uses text_color.
    g2d.setColor(selected || !this.mouse_over ? this.text_color : this.selected_text_color);

    g2d.translate(xt, yt);
    g2d.drawString(this.title, 0, 0);
    g2d.translate(-xt, -yt);

    // Restores the font of the Graphics that was passed in.
    g2d.setFont(old_font);
  }
}
