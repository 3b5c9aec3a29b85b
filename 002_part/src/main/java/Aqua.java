import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Aqua extends MIDlet
{
    private Display display = Display.getDisplay(this);
    private AquaCanvas canvas;
    
    public Aqua() {
    }

    public void startApp(){
        // The canvas is built on the first start, once the MIDlet exists, so that its loader thread
        // finds the images. startApp also runs after each resume, so the canvas is shown again.
        if (canvas == null) canvas = new AquaCanvas(this);
        display.setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
