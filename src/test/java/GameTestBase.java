import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;

/**
 * Starts the game in MicroEmulator's headless host, stops its loop and steps the frames itself.
 */
public abstract class GameTestBase
{
	// Key codes as MicroEmulator gives them.
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static WinMap canvas;

	@BeforeClass
	public static void start() throws Exception
	{
		org.microemu.app.Headless.main(new String[]
		{ "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "320", "240", "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		// The loop's next sleep outlasts the test, which steps the frames itself.
		WinMap.frameInterval = Integer.MAX_VALUE;
		Thread.sleep(500);
		canvas = (WinMap) Display.getDisplay(WinMap.midlet).getCurrent();
	}

	/**
	 * Presses the keys, a frame each.
	 */
	static void press(int... keyCodes)
	{
		for (int i = 0; i < keyCodes.length; ++i)
		{
			canvas.keyPressed(keyCodes[i]);
			canvas.tick();
		}
	}

	/**
	 * The RGB of a pixel of the next frame drawn.
	 */
	static int pixel(int x, int y)
	{
		Image img = Image.createImage(320, 240);
		canvas.paint(img.getGraphics());
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static int readInt(String store) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(store, false);
		int n = new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1))).readInt();
		rs.closeRecordStore();
		return n;
	}
}
