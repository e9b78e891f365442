/*
 * Makes a new MainCanvas the current display and runs it on its own thread; pausing and destroying
 * do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MidletGenerico extends MIDlet{
    
    public MainCanvas gameCanvas;
    public Display display;
    
    /**
     * Each call builds a new canvas and starts a new thread.
     */
    public void startApp(){
        this.display = Display.getDisplay(this);
        gameCanvas = new MainCanvas(this);
        this.display.setCurrent(gameCanvas);
        
        Thread runner;
        runner = new Thread(gameCanvas);
        runner.start();
    }
    
    public void pauseApp(){
        
    }
    
    public void destroyApp(boolean unconditional )throws MIDletStateChangeException{
        
    }
    
}
