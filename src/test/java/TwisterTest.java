/*
 * Tests drive the applet through TwisterViewer.open with name=value parameters, then post AWT
 * events straight to its controls and check fields on Twister and on its canvas tc. The slide,
 * guess and play helpers stand in for a user's moves. The crossing itself runs on the canvas
 * thread, so tests that need the guessing phase poll through awaitGuessing before asserting. The
 * @After method closes the window each test opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Event;
import java.awt.Scrollbar;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

//
// # Plays the applet as TwisterViewer starts it, posting events the way
//  AWT delivers them.  Needs a display (xvfb-run).
//

public class TwisterTest
{
	 Twister tw;

	 Twister open(String... params)
	 {
			tw = TwisterViewer.open(params);
			return tw;
	 }

	 @After
	 public void close()
	 {
			// tw stays null in tests that never call open, such as the bean-info test.
			if (tw != null)
				 ((java.awt.Window)tw.getParent()).dispose();
	 }

	 static void post(Component c, int id, Object arg)
	 {
			c.postEvent(new Event(c, id, arg));
	 }

	 static void slide(Scrollbar sb, int v)
	 {
			// The bar is moved first and the event then carries the same value, as a real drag
			// would give both.
			sb.setValue(v);
			post(sb, Event.SCROLL_ABSOLUTE, Integer.valueOf(v));
	 }

	 static void guess(Twister t, int ef)
	 {
			// The box is checked before the action event is posted, matching a click that sets the
			// state and fires the event.
			t.fbox[ef].setState(true);
			post(t.fbox[ef], Event.ACTION_EVENT, Boolean.TRUE);
	 }

	 /** Clicks GO and waits until the funnel has crossed and the EF boxes are on. */
	 static void play(Twister t) throws InterruptedException
	 {
			post(t.go, Event.ACTION_EVENT, "GO");
			awaitGuessing(t);
	 }

	 static void awaitGuessing(Twister t) throws InterruptedException
	 {
			// This waits at most 200 × 50 ms = 10 s, ending early once the last EF box turns on.
			for (int i=0; i<200 && !t.fbox[5].isEnabled(); i++)
				 Thread.sleep(50);
			Thread.sleep(100);	 // lets signalDone() finish before the test goes on
	 }

	 @Test
	 public void startsReadyToSetUp()
	 {
			open();
			assertTrue(tw.go.isEnabled() && tw.sbWidth.isEnabled() && tw.sbSpeed.isEnabled());
			for (int i=0; i<6; i++)
				 assertFalse(tw.fbox[i].isEnabled());
			assertFalse(tw.reset.isEnabled());
			assertTrue(tw.tc.msg1.startsWith("Using controls at top"));
	 }

	 @Test
	 public void widthSliderReachesCanvas()
	 {
			slide(open().sbWidth, 600);
			assertEquals(600, tw.tc.funnelWidth);
	 }

	 @Test
	 public void pressureSliderSetsLabelAndSpeed()
	 {
			slide(open().sbSpeed, 10);
			assertEquals("Pressure difference = 1.0 inHg.", tw.speedLabel.getText());
			assertEquals(130, tw.speed);
			assertEquals(130, tw.tc.funnelSpeed);
	 }

	 @Test
	 public void speedSliderShowsHectopascals()
	 {
			slide(open("sliderscale=speed", "sliderunits=hpa").sbSpeed, 100);
			assertEquals("Pressure difference = 20.0 hPa", tw.speedLabel.getText());
	 }

	 @Test
	 public void goLocksControlsAndCrossingDamagesHouses() throws InterruptedException
	 {
			slide(open("sliderscale=speed").sbSpeed, 180);
			// postEvent hands the event to the component on this thread, so the assertions below
			// see its effect at once.
			post(tw.go, Event.ACTION_EVENT, "GO");
			assertFalse(tw.go.isEnabled() || tw.sbWidth.isEnabled() || tw.sbSpeed.isEnabled());
			assertFalse(tw.fbox[0].isEnabled());
			awaitGuessing(tw);
			for (int i=0; i<6; i++)
				 assertTrue(tw.fbox[i].isEnabled());
			for (int i=0; i<TwisterCanvas.HOUSES; i++)
				 assertEquals(4, tw.tc.damage[i]);
			assertTrue(tw.tc.msg1.startsWith("Use buttons at bottom"));
	 }

	 @Test
	 public void wrongGuessThenRightGuess() throws InterruptedException
	 {
			play(open());
			guess(tw, 3);
			assertEquals("Not quite...try again!", tw.tc.msg1);
			assertFalse(tw.reset.isEnabled());
			guess(tw, 1);
			// With no sliders touched the speed is 109 MPH, inside 86–110, which makes EF 1 the
			// right guess.
			assertTrue(tw.tc.msg1.startsWith("Congratulations! Speed = 109 MPH."));
			assertTrue(tw.reset.isEnabled());
	 }

	 @Test
	 public void resetStartsNewRound() throws InterruptedException
	 {
			play(open());
			guess(tw, 1);
			post(tw.reset, Event.ACTION_EVENT, "Reset");
			assertTrue(tw.go.isEnabled() && tw.sbWidth.isEnabled() && tw.sbSpeed.isEnabled());
			for (int i=0; i<6; i++)
				 assertFalse(tw.fbox[i].isEnabled());
			assertNull(tw.fgroup.getSelectedCheckbox());
			assertEquals(TwisterCanvas.START, tw.tc.pos);
			assertEquals(-1, tw.tc.damage[0]);
	 }

	 @Test
	 public void beanInfoListsAppletProperties() throws Exception
	 {
			List<String> names = new ArrayList<String>();
			for (PropertyDescriptor p : Introspector.getBeanInfo(Twister.class).getPropertyDescriptors())
				 names.add(p.getName());
			assertTrue(names.contains("appletContext") && names.contains("foreground"));
	 }

	 @Test
	 public void efThresholdsAtTheirEdges()
	 {
			open("sliderscale=speed");
			// Each pair is {MPH, expected EF}, with both sides of every threshold, e.g. 85 gives 0
			// and 86 gives 1.
			int cases[][] = { {85, 0}, {86, 1}, {110, 1}, {111, 2}, {135, 2}, {136, 3},
					 {165, 3}, {166, 4}, {199, 4}, {200, 5} };
			for (int c[] : cases) {
				 slide(tw.sbSpeed, c[0]);
				 post(tw.go, Event.ACTION_EVENT, "GO");
				 assertEquals("EF at " + c[0] + " MPH", c[1], tw.fscale);
				 // GO stays disabled after a round, so each case resets before the next slide.
				 post(tw.reset, Event.ACTION_EVENT, "Reset");
			}
	 }
}
