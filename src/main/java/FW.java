import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener {
	
	public static FW fw;
	public static List L;
	public static Displayable CD;
	public static Form F;
	// M spins on LC in loops that call nothing else, so a new value must be seen there.
	public static volatile Command LC;
	
	/**
	 * Shows the canvas and starts R() on its own thread. I, G and T are set first, because R()
	 * reads them at once.
	 */
	public void startApp() {
		fw=this;
		M.T=new M();
		Display.getDisplay(this).setCurrent(M.T); CD=M.T;
		M.I=Image.createImage(M.T.getWidth(),M.T.getHeight());
		M.G=M.I.getGraphics();
		F=new Form(""); F.setCommandListener(this);
		new Thread(M.T).start();
		}
	
	public void pauseApp() {
		}
	
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
		}
	
	public void commandAction(Command c, Displayable d) {
		LC=c;
		}
}
