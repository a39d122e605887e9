/*
 * Builds an undecorated Swing window whose top eighth is a title bar panel holding close and
 * minimize buttons and a title label, with a content panel below that subclasses fill in start().
 * Pressing on the bar records the cursor offset, and dragging inside the top sixth of the frame
 * moves the window by that offset. A middle-button press returns the window to its centered start
 * position. showLoadingScreenFor swaps in a second undecorated window whose label grows in four
 * timed steps. getWidth and getHeight return stored fields instead of the component's size.
 */
package me.coconut.open.jlb.betterframe;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class JLFrame extends JFrame{
   JPanel panel;
   JPanel bpanel;
   private String windowTitle;
   private int width;
   private int height;
   private static String[] strings;
   public void setIcon(Image icon) {
      super.setIconImage(icon);
   }
   /**
    * The WINDOW_CLOSING event is handled as if the frame's own close control were used, so the
    * default close operation set in the constructor runs.
    */
   final ActionListener acclose = new ActionListener() {
      private static int[] constants;
      
      private static void initConstants() {
         constants = new int[1];
         // WindowEvent.WINDOW_CLOSING
         constants[0] = 201;
      }
      
      static {
         initConstants();
      }
      
      @Override
      public void actionPerformed(ActionEvent e) {
         JLFrame.this.dispatchEvent(new WindowEvent(JLFrame.this, constants[0]));
      }
   };
   public void setWindowTitle(String title) {
      this.windowTitle = title;
   }
   /**
    * Size comes from the outer frame's stored width and height at construction. The label is bold,
    * 20 point, white, and gets 12 pixels of width per title character. Its y is height minus its
    * 32 pixel height, so it sits on the window's bottom edge.
    */
   class loadingLabel extends JFrame{
      public String TEXT;
      public JLabel lab;
      private static int[] constants;
      
      private static void initConstants()
      {
         constants = new int[5];
         constants[0] = 1;
         constants[1] = 20;
         constants[2] = 4;
         constants[3] = 32;
         constants[4] = 12;
      }
      
      static
      {
         initConstants();
      }
      
      public loadingLabel(Color bpanel) {
         this.TEXT = JLFrame.this.windowTitle;
         this.lab = new JLabel(this.TEXT);
         this.TEXT = JLFrame.this.windowTitle;
         this.setSize(JLFrame.this.width, JLFrame.this.height);
         this.setUndecorated(constants[0] != 0);
         this.setLocationRelativeTo(null);
         JPanel panel = new JPanel(null);
         panel.setBackground(bpanel);
         this.lab.setFont(new Font(this.lab.getFont().getName(), constants[0], constants[1]));
         this.lab.setBounds(constants[2], JLFrame.this.height - constants[3], constants[4] * TEXT.length(), constants[3]);
         this.lab.setForeground(Color.white);
         panel.add(this.lab);
         this.getContentPane().add(panel);
      }
   }
   /**
    * Blocks the calling thread for about time seconds in four steps, each sleeping time*1000/4 ms
    * truncated to a long, so 2.0 gives four 500 ms pauses. An interruption is printed and the loop
    * goes on. Each step appends strings[0] to the label. At the end the loading window is hidden,
    * not disposed.
    */
   public void showLoadingScreenFor(float time, Color bpanel) {
      final JLFrame.loadingLabel lb = new JLFrame.loadingLabel(bpanel);
      lb.show();
      this.hide();
      for (int i = JLFrame.constants[1]; isLessThan(i, JLFrame.constants[11]); ++i) {
         try {
            Thread.sleep(((long)((time * 1000.0f) / JLFrame.constants[11])));
         }
         catch (InterruptedException e) {
            e.printStackTrace();
         }
         lb.TEXT = lb.TEXT + strings[JLFrame.constants[1]];
         lb.lab.setText(lb.TEXT);
      }
      this.show();
      lb.hide();
   }
   private static boolean isNonZero(int n) {
      return n != 0;
   }

   public void setHeight(int height) {
      this.height = height;
   }
   /**
    * Start location after centering, restored by a middle-button press on the bar.
    */
   int defx;
   private static void initStrings() {
      strings = new String[constants[3]];
      strings[constants[1]] = decodeString("", "");
   }
   /**
    * Runs at the end of the constructor, once the bar controls exist. It runs before a subclass's
    * own field initializers, so those fields still hold their defaults there.
    */
   public abstract void start();
   int yMouse;
   public void setWidth(int width) {
      this.width = width;
   }
   private static boolean isLessThan(int a, int b) {
      return a < b;
   }
   int defy;
   /**
    * For 600 by 400, the bar is 600 by 50 at the top and the content panel starts at y 50. Both
    * panels use null layouts, so their children need explicit bounds. Close operation 3 is
    * EXIT_ON_CLOSE, and setUndecorated(true) has to happen before the frame is shown.
    */
   public JLFrame(int width,int height,String title,Color borderPanelColor,Color panelColor) {
      this.width = width;
      this.height = height;
      this.windowTitle = title;
      super.setSize(width, height);
      super.setLocationRelativeTo(null);
      this.defx = super.getX();
      this.defy = super.getY();
      super.setTitle(title);
      super.setDefaultCloseOperation(constants[0]);
      this.bpanel = new JPanel(null);
      this.bpanel.setBounds(constants[1], constants[1], width, height / constants[2]);
      this.bpanel.setBackground(borderPanelColor);
      this.bpanel.setBorder(BorderFactory.createBevelBorder(constants[1]));
      this.panel = new JPanel(null);
      this.panel.setBounds(constants[1], height / constants[2], width, height);
      this.panel.setBackground(panelColor);
      super.getContentPane().add(this.panel);
      super.getContentPane().add(this.bpanel);
      this.bpanel.addMouseListener(this.maus);
      this.bpanel.addMouseMotionListener(this.mous);
      super.setUndecorated(constants[3] != 0);
      this.initDefComponents();
      this.start();
   }
   public Image getIcon() {
      return super.getIconImage();
   }

   private static void initConstants()
   {
      constants = new int[13];
      constants[0] = 3;
      constants[1] = 0;
      constants[2] = 8;
      constants[3] = 1;
      constants[4] = 5;
      constants[5] = 40;
      constants[6] = 20;
      constants[7] = 70;
      constants[8] = 10;
      constants[9] = 13;
      constants[10] = 27;
      constants[11] = 4;
      constants[12] = 6;
   }

   /**
    * setWidth changes only this stored value, which hovered reads, not the frame's actual size.
    */
   @Override
   public int getWidth() {
      return this.width;
   }

   private static boolean isNonPositive(int n) {
      return n <= 0;
   }

   final ActionListener minimize = new ActionListener() {
      private static int[] constants;
      
      private static void initConstants() {
         constants = new int[1];
         // Frame.ICONIFIED
         constants[0] = 1;
      }
      
      static {
         initConstants();
      }
      
      @Override
      public void actionPerformed(ActionEvent e) {
         JLFrame.this.setState(constants[0]);
      }
   };
   /**
    * For 600 by 400, the buttons sit at y 400/8/3 = 16, with close at x 560 and minimize at x 530,
    * each 20 by 20. The title label starts at x 10 and is 13 pixels wide per character.
    */
   private final void initDefComponents() {
      OvalButton but = new OvalButton(Color.red, constants[4]);
      but.setBorder(BorderFactory.createEmptyBorder());
      but.setBounds(this.width - constants[5], this.height / constants[2] / constants[0], constants[6], constants[6]);
      but.setColorHighlighted(Color.red.brighter());
      but.addActionListener(this.acclose);
      this.bpanel.add(but);
      OvalButton minButton = new OvalButton(Color.green, constants[4]);
      minButton.setBorder(BorderFactory.createEmptyBorder());
      minButton.setBounds(this.width - constants[7], this.height / constants[2] / constants[0], constants[6], constants[6]);
      minButton.setColorHighlighted(Color.green.brighter());
      minButton.addActionListener(this.minimize);
      this.bpanel.add(minButton);
      JLabel titleLabel = new JLabel(this.windowTitle);
      titleLabel.setBounds(constants[8], this.height / constants[2] / constants[0], constants[9] * this.windowTitle.length(), constants[10]);
      titleLabel.setFont(new Font(titleLabel.getFont().getName(), constants[3], constants[6]));
      titleLabel.setForeground(Color.white);
      this.bpanel.add(titleLabel);
   }
   /**
    * This and compareDoublesSigned give the same -1, 0, 1 ordering and differ only for NaN, where
    * this one returns -1 and the other returns 1.
    */
   private static int compareDoubles(double a, double b) {
      return (a > b) ? 1 : ((a == b) ? 0 : -1);
   }
   // Base64-decodes str, then XORs it with the repeating key
   private static String decodeString(String str, String key) {
      str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyArr = key.toCharArray();
      int b = constants[1];
      char[] strArr = str.toCharArray();
      int strArrLen = strArr.length;
      int strArrLen4Loop = constants[1];
      while (isLessThan(strArrLen4Loop, strArrLen)) {
         char str2;
         str2 = strArr[strArrLen4Loop];
         char charAt = str2;
         char key2 = keyArr[b % keyArr.length];
         sb.append((char) (charAt ^ key2));
         ++b;
         ++strArrLen4Loop;
      }
      return String.valueOf(sb);
   }
   final MouseMotionListener mous = new MouseMotionListener() {
      private static boolean isNonZero(int n) {
         return n != 0;
      }
      
      @Override
      public void mouseDragged(MouseEvent e) {
         int x = e.getXOnScreen();
         int y = e.getYOnScreen();
         if (isNonZero(JLFrame.this.hovered(x, y) ? 1 : 0)) {
            JLFrame.this.setLocation(x - JLFrame.this.xMouse, y - JLFrame.this.yMouse);
         }
      }
      
      @Override
      public void mouseMoved(MouseEvent e) {
      }
   };
   private static int compareDoublesSigned(double a, double b) {
     return a < b ? -1 : a == b ? 0 : 1;
   }
   final MouseListener maus = new MouseListener() {
      private static int[] constants;
      
      private static void initConstants()
      {
         constants = new int[1];
         constants[0] = 2;
      }
      
      static
      {
         initConstants();
      }
      
      @Override
      public void mouseClicked(MouseEvent e) {
      }
      
      @Override
      public void mousePressed(MouseEvent e) {
         // middle button puts the window back where it started
         if (isEqual(e.getButton(), constants[0])) {
            JLFrame.this.setLocation(JLFrame.this.defx, JLFrame.this.defy);
         }
         // The offset is relative to the bar, which sits at the content pane's top-left corner.
         JLFrame.this.xMouse = e.getX();
         JLFrame.this.yMouse = e.getY();
      }
      
      private static boolean isEqual(int a, int b) {
         return a == b;
      }
      
      @Override
      public void mouseReleased(MouseEvent e) {
      }
      
      @Override
      public void mouseEntered(MouseEvent e) {
      }
      
      @Override
      public void mouseExited(MouseEvent e) {
      }
   };
   private static boolean isNonNegative(int n) {
      return n >= 0;
   }
   // true when the screen point lies over the top sixth of the frame
   boolean hovered(int x, int y) {
      boolean isXHover;
      if (isNonNegative(compareDoubles(x, this.getLocation().getX())) && isNonPositive(compareDoublesSigned(x, this.getWidth() + this.getLocation().getX()))) {
         isXHover = constants[3] != 0;
      } else {
         isXHover = constants[1] != 0;
      }
      final boolean isX = isXHover;
      boolean isYHover;
      if (isNonNegative(compareDoubles(y, this.getLocation().getY())) && isNonPositive(compareDoublesSigned(y, this.getHeight() / constants[12] + this.getLocation().getY()))) {
         isYHover = constants[3] != 0;
      } else {
         isYHover = constants[1] != 0;
      }
      final boolean isY = isYHover;
      return isNonZero(isX ? 1 : 0) && isNonZero(isY ? 1 : 0);
   }
   int xMouse;
   public JLFrame(int width,int height,String title) {
      // Dark gray is darkened four times for the bar and three times for the content, so the bar
      // is the darker of the two.
      this(width, height, title, Color.DARK_GRAY.darker().darker().darker().darker(), Color.DARK_GRAY.darker().darker().darker());
   }
   public JPanel getPanel() {
      return this.panel;
   }
   @Override
   public int getHeight() {
      return this.height;
   }

   public String getWindowTitle() {
      return windowTitle;
   }
   private static int[] constants;
   /**
    * initConstants must run before initStrings, which sizes and indexes its array from constants.
    */
   static
   {
      initConstants();
      initStrings();
   }
}
