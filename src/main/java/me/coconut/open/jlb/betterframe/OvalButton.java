package me.coconut.open.jlb.betterframe;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * A round button filled with one colour, and with the highlighted colour while the mouse is over it or pressing it.
 */
public class OvalButton extends JButton {
   private Color color;
   private Color colorHighlighted;
   // empty space kept between the button's bounds and the oval, in pixels
   private int inset;

   public OvalButton(Color color, int inset) {
      this.color = color;
      this.colorHighlighted = color;
      this.inset = inset;
      setContentAreaFilled(false);
      setFocusPainted(false);
      setRolloverEnabled(true);
   }

   public void setColorHighlighted(Color colorHighlighted) {
      this.colorHighlighted = colorHighlighted;
   }

   private Ellipse2D oval() {
      return new Ellipse2D.Double(inset, inset, getWidth() - 2 * inset, getHeight() - 2 * inset);
   }

   @Override
   protected void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      ButtonModel model = getModel();
      g2.setColor(model.isRollover() || model.isPressed() ? colorHighlighted : color);
      g2.fill(oval());
      g2.dispose();
   }

   // only the oval takes clicks and hover
   @Override
   public boolean contains(int x, int y) {
      return oval().contains(x, y);
   }
}
