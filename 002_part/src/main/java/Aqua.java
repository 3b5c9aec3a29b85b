import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Aqua extends MIDlet
{
    private Display display = Display.getDisplay(this);
    private AquaCanvas canvas = new AquaCanvas(this);
    
    public Aqua() {
    }

    public void startApp(){
        // startApp also runs after each resume, so the canvas is shown again.
        display.setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
