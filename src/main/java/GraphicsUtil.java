import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
	/**
	 * Loads /name.png from the resources, or returns null if it can't be read.
	 */
	static Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Blends argb, alpha included, over the rectangle. Drawn as an image: MicroEmulator's drawRGB
	 * neither blends nor clips.
	 */
	static void fillAlphaRect(Graphics g, int x, int y, int w, int h, int argb)
	{
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; ++i)
		{
			rgb[i] = argb;
		}
		g.drawImage(Image.createRGBImage(rgb, w, h, true), x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Draws value's decimal digits from the strip digits (cells 0 to 9 side by side) from the
	 * box's left and top.
	 */
	static void drawNumber(Graphics g, Image digits, int value, int[] box, int digitWidth, int digitHeight)
	{
		String s = String.valueOf(value);
		for (int i = 0; i < s.length(); ++i)
		{
			WinMap.drawRegion(g, digits, (s.charAt(i) - '0') * digitWidth, 0, digitWidth, digitHeight, box[1] + i * digitWidth, box[2], Graphics.LEFT | Graphics.TOP, 0);
		}
	}
}
