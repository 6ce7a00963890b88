/*
 * Starts the game: on start it builds a GameCanvas, shows it on the display, then starts its
 * timer, while pause and destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameAppBase extends MIDlet
{
	public final void startApp()
	{
		canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
		canvas.startTimer();
	}

	public final void pauseApp()
	{

	}

	public final void destroyApp(boolean v_unconditional)
	{

	}

	public GameCanvas canvas;

}
