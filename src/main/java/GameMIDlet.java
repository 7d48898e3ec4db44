import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the game's canvas with the main menu and runs the game loop on its own thread.
 */
public final class GameMIDlet extends MIDlet
{
	private WinMap canvas;

	protected void startApp()
	{
		// startApp runs again after a pause: the game is made once.
		if (canvas == null)
		{
			canvas = new WinMap(this);
			Display.getDisplay(this).setCurrent(canvas);
			GameMenu.pushState(0);
			new Thread(canvas).start();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
