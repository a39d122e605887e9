/*
 * Opens a real JLFrame subclass and drives its title bar: moving the frame with the mouse and
 * putting it back, the minimise and close oval buttons, the title label, and the timed loading
 * splash. Mouse events go straight to the frame's maus and mous listener fields. The window close
 * is seen through a window listener.
 */
package me.coconut.open.jlb.betterframe;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

// Needs a display: run under xvfb-run with -Djava.awt.headless=false; skipped when headless.
class JLFrameTest {

	/** The smallest use of JLFrame: a subclass fills the content panel in start(). */
	static class ExampleFrame extends JLFrame {
		ExampleFrame() {
			super(600, 400, "Example");
		}

		@Override
		public void start() {
			JLabel hello = new JLabel("Hello");
			hello.setForeground(Color.white);
			hello.setBounds(20, 20, 200, 30);
			getPanel().add(hello);
		}
	}

	/**
	 * Builds a one-click mouse event at (x, y) in c's coordinates, with the matching screen
	 * position. getLocationOnScreen needs c to be showing, so this is called only after
	 * setVisible.
	 */
	private static MouseEvent mouse(Component c, int id, int x, int y, int button) {
		Point s = c.getLocationOnScreen();
		return new MouseEvent(c, id, 0, 0, x, y, s.x + x, s.y + y, 1, false, button);
	}

	@Test
	void titleBarDragsMinimisesClosesAndShowsTheSplash() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		ExampleFrame f = new ExampleFrame();
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// A one-element array lets the anonymous listener record the close request, because inner
		// classes can only capture effectively final locals.
		boolean[] closing = { false };
		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closing[0] = true;
			}
		});
		f.setVisible(true);
		try {
			assertTrue(f.isUndecorated());
			// The title panel is expected to hold the close button, the minimise button and the
			// title label, in that order.
			OvalButton close = (OvalButton) f.bpanel.getComponent(0), min = (OvalButton) f.bpanel.getComponent(1);
			assertEquals("Example", ((JLabel) f.bpanel.getComponent(2)).getText());
			assertEquals("Hello", ((JLabel) f.getPanel().getComponent(0)).getText());

			// drag the title bar by (+30, +20), then a middle click puts the frame back
			Point home = f.getLocation();
			f.maus.mousePressed(mouse(f.bpanel, MouseEvent.MOUSE_PRESSED, 100, 10, MouseEvent.BUTTON1));
			f.mous.mouseDragged(mouse(f.bpanel, MouseEvent.MOUSE_DRAGGED, 130, 30, MouseEvent.BUTTON1));
			assertEquals(new Point(home.x + 30, home.y + 20), f.getLocation());
			f.maus.mousePressed(mouse(f.bpanel, MouseEvent.MOUSE_PRESSED, 100, 10, MouseEvent.BUTTON2));
			assertEquals(home, f.getLocation());

			min.doClick();
			assertEquals(Frame.ICONIFIED, f.getState());
			f.setState(Frame.NORMAL);

			// The splash blocks for its whole duration, so 0.6 s must take at least 600 ms and
			// allows 150 ms of slack. The frame must stay visible afterwards.
			long t0 = System.currentTimeMillis();
			f.showLoadingScreenFor(0.6f, Color.blue);
			long took = System.currentTimeMillis() - t0;
			assertTrue(took >= 600 && took < 750, "splash took " + took + " ms");
			assertTrue(f.isVisible());

			close.doClick();
			assertTrue(closing[0]);
		} finally {
			f.dispose();
		}
	}
}
