import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The game's 320x240 canvas and loop: key input, the state the menu screens share, the saves and
 * records, and the level on which the dialog panel and sprite effects run.
 */
public final class WinMap extends Canvas implements Runnable
{
	static MIDlet midlet;
	static boolean running = true;
	static int frameInterval = 100;
	// 1 once the main menu has been drawn
	static int menuMode;

	static Image menuBackground;
	static Image menuStrip;
	static Image numberImage;
	static Image fontImage;

	static boolean hardMode;
	static int savedLevel;
	static int level;

	static String[] textLines;
	static int pageIndex;
	static int pageCount;

	// rows {record id, label, score}, highest score first
	static int[][] records = new int[0][];
	static PageList recordList;

	// [0] the name panel, [1] the dialog panel
	static boolean[] dialogShown = new boolean[2];
	static int nameOffset;
	static int dialogOffset;
	private static String[] dialogTexts =
	{ "第一关" };

	static Animation[] animations;
	static int cameraX;
	static int cameraY;
	private static Vector effects = new Vector();

	static String leftSoftKey = "";
	static String rightSoftKey = "";

	WinMap(MIDlet m)
	{
		midlet = m;
		setFullScreenMode(true);
		menuBackground = GraphicsUtil.loadImage("menubg");
		menuStrip = GraphicsUtil.loadImage("menu");
		// Animation 0, the level's opening effect: two 32x32 clips, one step each, 3 ticks a step.
		short[][] clips =
		{
		{ 0, 0, 0, 32, 32 },
		{ 1, 32, 0, 32, 32 }, };
		short[][][] actions =
		{
		{ { 0, 0, 0 }, { 1, 0, 0 } }, };
		animations = new Animation[]
		{ new Animation(GraphicsUtil.loadImage("effect"), clips, actions, 3) };
		try
		{
			DataInputStream in = readRecord("settings");
			hardMode = in != null && in.readBoolean();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void run()
	{
		while (running)
		{
			tick();
			try
			{
				Thread.sleep(frameInterval);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * One frame: the keys pressed since the last one, the menu, the level while no menu screen is
	 * stacked, then the drawing.
	 */
	void tick()
	{
		Input.keys = Input.pressed;
		Input.pressed = 0;
		GameMenu.update();
		if (GameMenu.state < 0)
		{
			// The panels slide in, then confirm closes them; after that the left soft key opens
			// the in-game menu.
			nameOffset = Math.max(nameOffset - 8, 0);
			dialogOffset = Math.max(dialogOffset - 8, 0);
			if (dialogShown[0] || dialogShown[1])
			{
				if (Input.isKeyPressed(327680))
				{
					dialogShown[0] = dialogShown[1] = false;
				}
			}
			else if (Input.isKeyPressed(65536))
			{
				GameMenu.pushState(2);
			}
		}
		// Once exitGame has run, the MIDlet is gone and nothing would serve the repaint.
		if (running)
		{
			repaint();
			serviceRepaints();
		}
	}

	protected void paint(Graphics g)
	{
		g.setFont(Fonts.font);
		leftSoftKey = rightSoftKey = "";
		if (GameMenu.state < 0)
		{
			g.setColor(0);
			g.fillRect(0, 0, 320, 240);
			for (int i = 0; i < effects.size();)
			{
				if (((SpriteEffect) effects.elementAt(i)).drawAndAdvance(g, 160, 120, 0))
				{
					effects.removeElementAt(i);
				}
				else
				{
					++i;
				}
			}
			GameMenu.drawDialog(g, 327680, level, false);
		}
		GameMenu.render(g);
		g.setColor(0xffffff);
		g.drawString(leftSoftKey, 0, 240, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(rightSoftKey, 320, 240, Graphics.RIGHT | Graphics.BOTTOM);
	}

	protected void keyPressed(int keyCode)
	{
		// Soft keys and '5' by their codes, the rest by game action.
		if (keyCode == -6)
		{
			Input.pressed |= 65536;
		}
		else if (keyCode == -7)
		{
			Input.pressed |= 131072;
		}
		else if (keyCode == '5')
		{
			Input.pressed |= 512;
		}
		else
		{
			int a = getGameAction(keyCode);
			Input.pressed |= a == LEFT ? 1 : a == RIGHT ? 2 : a == UP ? 4 : a == DOWN ? 8 : a == FIRE ? 262144 : 0;
		}
	}

	static void resetKeys()
	{
		Input.pressed = Input.keys = 0;
	}

	static void exitGame()
	{
		running = false;
		midlet.notifyDestroyed();
	}

	/**
	 * Leaves the menu for level n, saves it as the one to continue, and opens its dialog and
	 * opening effect.
	 */
	static void startLevel(int n)
	{
		menuMode = 0;
		resetKeys();
		level = n;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try
		{
			new DataOutputStream(b).writeInt(n);
			writeRecord("save", b.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dialogShown[0] = dialogShown[1] = true;
		// The panels start off screen by the name panel's width and the dialog's height.
		nameOffset = 80;
		dialogOffset = 58;
		effects.removeAllElements();
		effects.addElement(new SpriteEffect((short) 0, (short) 0, 160, 120, 0, 0, false, 1, 0));
	}

	static void loadGame()
	{
		try
		{
			DataInputStream in = readRecord("save");
			savedLevel = in == null ? 0 : in.readInt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static void saveSettings()
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try
		{
			new DataOutputStream(b).writeBoolean(hardMode);
			writeRecord("settings", b.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads every record of "records", two ints each (label, score), ranked by score.
	 */
	static void loadRecords()
	{
		Vector rows = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("records", true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement())
			{
				int id = re.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
				int[] row =
				{ id, in.readInt(), in.readInt() };
				int i = 0;
				while (i < rows.size() && ((int[]) rows.elementAt(i))[2] >= row[2])
				{
					++i;
				}
				rows.insertElementAt(row, i);
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		records = new int[rows.size()][];
		rows.copyInto(records);
	}

	/**
	 * The one record of store name, or null while it has none.
	 */
	private static DataInputStream readRecord(String name) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(name, true);
		byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
		rs.closeRecordStore();
		return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
	}

	private static void writeRecord(String name, byte[] data) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(name, true);
		if (rs.getNumRecords() == 0)
		{
			rs.addRecord(data, 0, data.length);
		}
		else
		{
			rs.setRecord(1, data, 0, data.length);
		}
		rs.closeRecordStore();
	}

	/**
	 * Breaks s at '&' and before a character that would pass width. A new text opens on its
	 * first page.
	 */
	static String[] splitText(String s, Font font, int width)
	{
		Vector lines = new Vector();
		int start = 0;
		int w = 0;
		for (int i = 0; i < s.length(); ++i)
		{
			char c = s.charAt(i);
			if (c == '&')
			{
				lines.addElement(s.substring(start, i));
				start = i + 1;
				w = 0;
			}
			else if ((w += font.charWidth(c)) > width)
			{
				lines.addElement(s.substring(start, i));
				start = i;
				w = font.charWidth(c);
			}
		}
		lines.addElement(s.substring(start));
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		pageIndex = 0;
		return out;
	}

	/**
	 * Draws the title and page pageIndex of textLines, as many lines as fit above the soft keys.
	 */
	static void drawTextPage(Graphics g, String title)
	{
		g.setColor(0);
		g.fillRect(0, 0, 320, 240);
		g.setColor(0xffffff);
		g.drawString(title, 160, 4, Graphics.HCENTER | Graphics.TOP);
		int perPage = (240 - 8 - 2 * Fonts.lineHeight) / Fonts.lineHeight;
		pageCount = (textLines.length + perPage - 1) / perPage;
		for (int i = 0, n = pageIndex * perPage; i < perPage && n < textLines.length; ++i, ++n)
		{
			g.drawString(textLines[n], 10, 8 + (i + 1) * Fonts.lineHeight, Graphics.LEFT | Graphics.TOP);
		}
	}

	static void drawSoftKeys(String left, String right)
	{
		leftSoftKey = left;
		rightSoftKey = right;
	}

	/**
	 * Darkens the whole screen below top, taking back the full screen clip.
	 */
	static void drawBackdrop(Graphics g, int top)
	{
		g.setClip(0, 0, 320, 240);
		GraphicsUtil.fillAlphaRect(g, 0, top, 320, 240 - top, 0x99000000);
	}

	/**
	 * Draws cell label of fontImage (cells one under another, each the box's size) into box
	 * {id, x, y, w, h}.
	 */
	static void drawLabel(Graphics g, int label, int[] box, int transform)
	{
		drawRegion(g, fontImage, 0, label * box[4], box[3], box[4], box[1], box[2], Graphics.LEFT | Graphics.TOP, transform);
	}

	/**
	 * Draws text textID with its bottom centre at (x, y).
	 */
	static void drawDialogText(Graphics g, byte kind, int textID, int x, int y)
	{
		g.setColor(0xffffff);
		g.drawString(dialogTexts[textID], x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * A null img stands for the menu background.
	 */
	static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y, int anchor, int transform)
	{
		g.drawRegion(img == null ? menuBackground : img, sx, sy, w, h, transform, x, y, anchor);
	}
}
