/*
 * An applet where the user sets a tornado funnel's width and either its core pressure difference
 * or its wind speed, then clicks GO to run the TwisterCanvas animation and guess the EF rating
 * from checkboxes. init builds the sliders, labels and buttons and starts the canvas. handleEvent
 * keeps speed in MPH in step with the speed slider. action rates that speed on the 0–5 scale at
 * GO, judges each guess against it, and restores the controls on Reset. signalDone switches the
 * controls into the guessing phase.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

//
// # Display and alter the parameters of a tornado.  All necessary
//  controls and input fields are displayed at the top of the
//  applet.  Results are displayed in the middle of the applet
//  window, using two dimensional animation.  Describes the
//  tornado altered from your settings.  Also provides a way
//  for the user to guess at tornadic intensity.
//

public class Twister extends Applet
{
	 boolean doinginit = true;
	 boolean showFunnel = true;
	 Scrollbar sbWidth;
	 Scrollbar sbSpeed;
	 /**
	  * Raw slider value, in MPH in speed mode or in tenths of inHg in pressure mode; handleEvent
	  * compares against it to skip events that change nothing.
	  */
	 int spdslider;
	 int speed; 				 // speed in MPH.
	 int funnelWidth;
	 Button go;
	 Button reset;
	 String message;

	 Checkbox fbox[];
	 CheckboxGroup fgroup;


	 Panel p1;
	 Panel p2;

	 Panel p3;
	 Panel p22;

	 /**
	  * EF rating from speed, fixed when GO is clicked and compared with each checkbox guess.
	  */
	 int fscale;

	 Panel pset;
	 Panel pbox;

	 TwisterCanvas tc;

   /**
    * Both flags come from applet parameters in init and pick how the speed slider is read and how
    * its label is printed.
    */
   boolean sliderScaleSpeed = true;
   boolean sliderUnitsMB = false;
   Label speedLabel;
   Label widthLabel;


	 public void init()
	 {
			doinginit = true;
			System.out.println("####  Twister Applet ver 1.4");

			setBackground(Color.white);
			setForeground(Color.black);
			setFont(new Font("SansSerif", Font.PLAIN, 13));

      // Initialize look of slider.
			setLayout(new BorderLayout());
      sliderScaleSpeed = false;   // default is "pressure" scale
      String sliderScale = getParameter("sliderscale");
      if (sliderScale != null && sliderScale.equalsIgnoreCase("speed") )
         sliderScaleSpeed = true;
      sliderUnitsMB = false;      // default is "inHg" unit display
      String sliderUnits = getParameter("sliderunits");
      if (sliderUnits != null && sliderUnits.equalsIgnoreCase("hpa") )
         sliderUnitsMB = true;

			funnelWidth = 400;
			spdslider = 7;
      speed = 94;
			// Scrollbar arguments are value, visible amount, minimum and maximum, so the width
			// starts at 400 within 300 to 850.
			sbWidth = new Scrollbar(Scrollbar.HORIZONTAL, funnelWidth, 50, 300, 850);
      if (sliderScaleSpeed)
      {
			   // Speed mode reads the slider directly as MPH, so both fields start at 94.
			   sbSpeed = new Scrollbar(Scrollbar.HORIZONTAL, speed, 10, 65, 220);
         spdslider = speed;
      }
      else
      {
   		 sbSpeed = new Scrollbar(Scrollbar.HORIZONTAL, spdslider, 5, 1, 55);
   		 // Speed from the slider's pressure, as handleEvent works it out: slider 7 gives 109 MPH.
   		 speed = (int)Math.round( Math.sqrt( 33.86363636363636 * (spdslider/10.0) * 100.0) * 2.237);
      }

			// Components at top to set values
      widthLabel = new Label("Adjust the funnel width", Label.CENTER);
      speedLabel = new Label("Adjust core pressure difference", Label.CENTER);

			p1 = new Panel();
			p1.setLayout(new BorderLayout(2,2));
			 	p1.add("North", sbWidth);
			 	p1.add("South", widthLabel);

			p2 = new Panel();
			p2.setLayout( new BorderLayout(0,0) );
			 	p2.add("North", sbSpeed);
			 	p2.add("South", speedLabel);

			go = new Button("GO");

			pset = new Panel();
			pset.setLayout( new FlowLayout(FlowLayout.CENTER, 40, 5) );
			 pset.add(p1);
			 pset.add(p2);
			 pset.add(go);

			p3 = new Panel();
			p3.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));

				fgroup = new CheckboxGroup();
				fbox = new Checkbox[6];
				for (int i=0; i<6; i++) {
					fbox[i] = new Checkbox("EF-" + i, fgroup, false);
					fbox[i].setEnabled(false);
					p3.add(fbox[i]);
				}
			reset = new Button("Reset");
			reset.setEnabled(false);
			pbox = new Panel();
			pbox.setLayout( new FlowLayout(FlowLayout.CENTER, 40, 5) );
			 pbox.add(p3);
			 pbox.add(reset);

			// While doinginit is true, paint shows a wait message instead of an empty window.
			repaint();


			tc = new TwisterCanvas(this);

			add("North", pset);
			add("Center", tc);
			add("South", pbox);

			// The canvas is started only after it has been added to the layout.
			tc.start();


			tc.setMessage("Using controls at top, adjust your tornado funnel - then click 'GO'.", "(Core pressure difference is between core of funnel and surrounding air.)");

			// Cleared last, so the wait message only shows while the controls are still being
			// built.
			doinginit = false;

	 }


	 /**
	  * Puts the applet into the guessing phase: the setup controls stay off and the six EF
	  * checkboxes are turned on. Reset stays off until a guess is right.
	  */
	 public void signalDone()
	 {
			tc.setMessage("Use buttons at bottom to pick what EF-scale your tornado was.", null);
			go.setEnabled(false);
			sbWidth.setEnabled(false);
			sbSpeed.setEnabled(false);
      widthLabel.setEnabled(false);
      speedLabel.setEnabled(false);
			for (int i=0; i<6; i++)
				fbox[i].setEnabled(true);
			reset.setEnabled(false);
			validate();
	 }


	 public boolean action(Event evt, Object arg)
	 {
		if (evt.target == go) {
     // Thresholds run from highest to lowest, so the last one that matches wins: 109 MPH fails the
     // 200, 166 and 136 tests and stops at 111, giving 1.
     fscale = 5;
     if (speed < 200) fscale = 4;
     if (speed < 166) fscale = 3;
     if (speed < 136) fscale = 2;
     if (speed < 111) fscale = 1;
     if (speed < 86) fscale = 0;

			tc.setFScale(fscale);

			go.setEnabled(false);
			sbWidth.setEnabled(false);
			sbSpeed.setEnabled(false);
      widthLabel.setEnabled(false);
      speedLabel.setEnabled(false);
			validate();

			// Clearing the message before setIsMoving stops the setup prompt from staying over the
			// animation.
			tc.setMessage(null,null);
			tc.setIsMoving(true);
		 return true;
		}

		if (evt.target == reset) {
			// The canvas is suspended while its state and the controls are put back, and resumed
			// only after resetScene.
			tc.setSuspend(true);
			tc.setIsMoving(false);
			tc.setMessage(null, null);

			sbWidth.setEnabled(true);
			sbSpeed.setEnabled(true);
      widthLabel.setEnabled(true);
      speedLabel.setEnabled(true);
			go.setEnabled(true);
			for (int i=0; i<6; i++) {
				fbox[i].setEnabled(false);
				fbox[i].setState(false);
			}
			// Clears the group selection as well as each box, so no guess stays picked for the
			// next round.
			fgroup.setCurrent(null);
			reset.setEnabled(false);
			validate();

			tc.resetScene();
			tc.setSuspend(false);
		 return true;
		}

		for (int i=0; i<6; i++) {
		 if (evt.target == fbox[i] && fbox[i].getState()) {
		     // Distance between guess and rating picks the reply; only an exact match turns Reset
		     // on. A distance of 5 can only come from EF-0 against EF-5.
		     int df = Math.abs(i - fscale);
		     if (df == 0) {
					 tc.setMessage("Congratulations! Speed = " + speed + " MPH.  Click 'Reset' to go again.", null);
					 reset.setEnabled(true);
					 validate();
				 } else if (df == 1) {
					 tc.setMessage("Almost right...try again!", null);
				 } else if (df == 2) {
					 tc.setMessage("Not quite...try again!", null);
				 } else if (df == 3) {
					 tc.setMessage("Not even close!! Try again!", null);
				 } else if (df == 4) {
					 tc.setMessage("Big numbers mean more damage...please try again!", null);
				 } else {
					 tc.setMessage("You're kidding, right?  Better try again!", null);
				 }
				return true;
		 }
		}
	 return false;
	 }

   public void paint(Graphics g)
   {
      // paint draws nothing else, because the canvas and controls draw themselves.
      if (doinginit)
         g.drawString("Please wait for images to download...", 100, 200);
   }

	 public boolean handleEvent(Event evt)
	 {
		if (evt.target == sbWidth) {
			 // An unchanged value goes to the default handler and does not trigger a redraw.
			 if (sbWidth.getValue() == funnelWidth)
					return super.handleEvent(evt);
			 funnelWidth = sbWidth.getValue();
			 tc.setFunnelWidth( funnelWidth );
		 return true;
		}

		if (evt.target == sbSpeed) {
			 if (sbSpeed.getValue() == spdslider)
					return super.handleEvent(evt);
			 spdslider = sbSpeed.getValue();

       double pressurediff=0;
       int pdint=0;  // in 1/10 of inHg
       if (sliderScaleSpeed)
       {
          // Speed mode turns MPH into pressure in pascals: 94 MPH gives (94/2.237)² ≈ 1766 Pa.
          // That is 5 tenths of inHg, shown as "0.5 inHg", or 17.7 hPa.
          pressurediff = Math.pow(spdslider/2.237, 2.0);
          pdint = (int)Math.round(pressurediff * 0.02953020134228188/10);
          // ...0.02953020134228188 converts Pascal to 1/100 of inHg.
          if (pdint < 1) pdint = 1;
          pressurediff = pressurediff / 100.0;  // Pa to hPa, as the hPa label reads it.
          speed = spdslider;
       }
       else
       {
				 	  // Pressure mode: each slider step is a tenth of an inHg, about 3.386 hPa.
				 	  // The speed is the square root of the pressure in pascals times 2.237.
				 	  pressurediff = 33.86363636363636 * (spdslider/10.0);
				 	  speed = (int)Math.round( Math.sqrt( pressurediff*100.0) * 2.237);
            pdint = spdslider;
       }

       if (sliderUnitsMB)
       {
				 	  // Rounds to one decimal for display: 23.71 gives tenths = 237, printed as
				 	  // "23.7".
				 	  int tenths = (int)(pressurediff * 10 + 0.5);
				 	  speedLabel.setText("Pressure difference = " + (tenths/10) + "." + (tenths%10) + " hPa");
       }
       else
       {
				 	  // pdint is in tenths, so 7 prints as "0.7".
				 	  speedLabel.setText("Pressure difference = " + (pdint/10) + "." + (pdint%10) + " inHg.");
       }
			 tc.setFunnelSpeed( speed );

			 validate();
		 return true;
		}


	 // Events from other components go to the default handler, which hands button and checkbox
	 // events on to action.
	 return super.handleEvent(evt);
	 }


};
