import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

//
// # The animated scene in the middle of the applet: a row of houses
//  under a cloud base, and the funnel.  Once set moving, the funnel
//  crosses from left to right, damages each house it passes by the
//  EF number, then hands the applet over to the guessing phase.
//

public class TwisterCanvas extends Canvas implements Runnable
{
	 /**
	  * House centres sit at (i + 1) / (HOUSES + 1) of the width, which is 200, 400, 600 and 800
	  * thousandths for four houses.
	  */
	 static final int HOUSES = 4;
	 /**
	  * 60 puts the funnel centre at 6% of the width, left of the first house at 200.
	  */
	 static final int START = 60;	 // funnel centre, in 1/1000 of the canvas width

	 Twister applet;
	 String msg1;
	 String msg2;
	 int funnelWidth;
	 int funnelSpeed; 			 // MPH; sets how fast the whirl turns
	 int fscale;
	 int pos;
	 int spin;
	 int damage[] = new int[HOUSES]; // EF number shown by each house, -1 when whole
	 /**
	  * These flags are set on the AWT event thread and read by the animation thread.
	  */
	 volatile boolean isMoving = false;
	 volatile boolean suspended = false;
	 Image buf;

	 public TwisterCanvas(Twister t)
	 {
			applet = t;
			funnelWidth = t.funnelWidth;
			funnelSpeed = t.speed;
			setBackground(new Color(190, 215, 240));
			resetScene();
	 }

	 public void start()
	 {
			Thread runner = new Thread(this);
			runner.setDaemon(true);
			runner.start();
	 }

	 public void run()
	 {
			while (true)
			{
				 // One tick every 50 ms, about 20 frames a second; an interrupt ends the loop.
				 try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				 // signalDone() runs on this animation thread, not on the event thread.
				 if (!suspended && tick())
						applet.signalDone();
				 repaint();
			}
	 }

	 /**
	  * One step of the animation; true once, when the moving funnel has left the canvas.
	  */
	 synchronized boolean tick()
	 {
			// The whirl turns even while parked, e.g. 130 MPH adds 26 degrees a tick.
			spin = (spin + funnelSpeed / 5) % 360;
			if (!isMoving)
				 return false;
			// Each tick moves the funnel 12 thousandths, 1.2% of the width.
			pos += 12;
			for (int i=0; i<HOUSES; i++)
				 if (damage[i] < 0 && pos >= (i + 1) * 1000 / (HOUSES + 1))
						damage[i] = fscale;
			int w = getSize().width;
			// funnelWidth / 8 is half the funnel top, so the crossing ends once the top's left
			// edge is past the right border.
			if (pos * w / 1000 - funnelWidth / 8 <= w)
				 return false;
			// Clearing the flag makes this return true only once per crossing.
			isMoving = false;
			return true;
	 }

	 public void setMessage(String a, String b)
	 {
			msg1 = a;
			msg2 = b;
			repaint();
	 }

	 public void setFScale(int f)
	 {
			fscale = f;
	 }

	 public void setIsMoving(boolean m)
	 {
			isMoving = m;
	 }

	 public void setSuspend(boolean s)
	 {
			suspended = s;
	 }

	 public synchronized void resetScene()
	 {
			pos = START;
			for (int i=0; i<HOUSES; i++)
				 damage[i] = -1;
			repaint();
	 }

	 public void setFunnelWidth(int w)
	 {
			funnelWidth = w;
			repaint();
	 }

	 public void setFunnelSpeed(int s)
	 {
			funnelSpeed = s;
	 }

	 public void update(Graphics g)
	 {
			Dimension d = getSize();
			// The buffer is rebuilt on every resize and kept at least 1 pixel in each dimension.
			if (buf == null || buf.getWidth(null) != d.width || buf.getHeight(null) != d.height)
				 buf = createImage(Math.max(d.width, 1), Math.max(d.height, 1));
			Graphics bg = buf.getGraphics();
			bg.setColor(getBackground());
			bg.fillRect(0, 0, d.width, d.height);
			paint(bg);
			bg.dispose();
			g.drawImage(buf, 0, 0, null);
	 }

	 public void paint(Graphics g)
	 {
			Dimension d = getSize();
			int ground = d.height * 4 / 5;
			g.setColor(new Color(110, 150, 70));
			g.fillRect(0, ground, d.width, d.height - ground);
			for (int i=0; i<HOUSES; i++)
				 drawHouse(g, (i + 1) * d.width / (HOUSES + 1), ground, damage[i]);

			// The funnel narrows from the cloud base to the ground; its top is a quarter of the
			// slider's width in pixels.  Debris circles it at the whirl's angle.
			int cx = pos * d.width / 1000;
			int top = funnelWidth / 4;
			// The bottom is a fifth of the top, e.g. funnelWidth 600 gives a 150-pixel top and a
			// 30-pixel base.
			int xs[] = { cx - top / 2, cx + top / 2, cx + top / 10, cx - top / 10 };
			int ys[] = { 30, 30, ground, ground };
			g.setColor(Color.gray);
			g.fillPolygon(xs, ys, 4);
			g.setColor(Color.darkGray);
			g.fillRect(0, 0, d.width, 30);
			for (int k=0; k<8; k++) {
				 int y = 30 + (ground - 30) * k / 8;
				 // The debris radius shrinks from top / 2 to top / 10 over 8 levels, which sit 45
				 // degrees apart.
				 int r = top / 2 - (top / 2 - top / 10) * k / 8;
				 // The -3 centres the 6-pixel dot.
				 g.fillOval(cx + (int)(r * Math.cos(Math.toRadians(spin + k * 45))) - 3, y, 6, 6);
			}

			g.setColor(Color.black);
			if (msg1 != null)
				 g.drawString(msg1, 10, 50);
			if (msg2 != null)
				 g.drawString(msg2, 10, 68);
	 }

	 /**
	  * A house standing on the ground at x: whole for -1, else as left by an EF-0 to EF-5
	  * tornado, from a few roof pieces gone to a bare foundation.
	  */
	 void drawHouse(Graphics g, int x, int y, int ef)
	 {
			int w = 50, h = 36;
			g.setColor(Color.gray);
			g.fillRect(x - w / 2 - 4, y - 4, w + 8, 6);
			// EF-5 leaves only the foundation.
			if (ef == 5)
				 return;
			// Walls stay full up to EF-2; EF-3 keeps 24 pixels and EF-4 keeps 12.
			int wall = (ef < 3) ? h : h * (5 - ef) / 3;
			g.setColor(new Color(210, 180, 130));
			g.fillRect(x - w / 2, y - wall, w, wall);
			g.setColor(new Color(90, 60, 40));
			g.fillRect(x - 5, y - Math.min(wall, 20), 10, Math.min(wall, 20));
			if (ef >= 2)
				 return;
			// At EF-1 the third point folds onto the ridge, so the right half of the roof is gone.
			int rx[] = { x - w / 2 - 6, x, (ef == 1) ? x : x + w / 2 + 6 };
			int ry[] = { y - h, y - h - 24, y - h };
			g.setColor(new Color(150, 40, 40));
			g.fillPolygon(rx, ry, 3);
			if (ef == 0) {
				 // Sky-coloured patches stand for missing roof pieces at EF-0.
				 g.setColor(getBackground());
				 g.fillRect(x - 14, y - h - 10, 7, 5);
				 g.fillRect(x + 6, y - h - 14, 6, 5);
			}
	 }
}
