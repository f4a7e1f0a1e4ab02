import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Frame;
import java.net.URL;

//
// # Stands in for the applet host (a browser plug-in or applet viewer),
//  which JDK 17 no longer ships: opens a window holding the Twister
//  applet and hands it the applet parameters given as name=value
//  arguments, e.g. sliderscale=speed sliderunits=hpa.
//

public class TwisterViewer implements AppletStub
{
	 String args[];

	 public static void main(String args[])
	 {
			open(args);
	 }

	 /**
	  * Shows the window and returns the started applet.
	  */
	 static Twister open(String args[])
	 {
			Frame f = new Frame("Twister")
			{
				 public boolean handleEvent(Event evt)
				 {
						// Closing the window ends the whole JVM.
						if (evt.id == Event.WINDOW_DESTROY)
							 System.exit(0);
						return super.handleEvent(evt);
				 }
			};
			TwisterViewer stub = new TwisterViewer();
			stub.args = args;
			Twister t = new Twister();
			// The stub must be in place before init(), which reads parameters through it.
			t.setStub(stub);
			f.add("Center", t);
			f.setSize(700, 450);
			// init() and start() are called here, in the order a host would call them.
			t.init();
			t.start();
			f.setVisible(true);
			return t;
	 }

	 public String getParameter(String name)
	 {
			for (int i=0; i<args.length; i++)
				 if (args[i].startsWith(name + "="))
						return args[i].substring(name.length() + 1);
			// A parameter that is not given comes back as null.
			return null;
	 }

	 public boolean isActive()
	 {
			return true;
	 }

	 public URL getDocumentBase()
	 {
			return null;
	 }

	 public URL getCodeBase()
	 {
			return null;
	 }

	 public AppletContext getAppletContext()
	 {
			return null;
	 }

	 public void appletResize(int width, int height)
	 {
	 }
}
