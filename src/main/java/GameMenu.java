/*
 * Runs the front-end menu screens as a stack of integer states and draws in-game dialog frames on
 * a 320x240 canvas. pushState and popState keep stateStack, stackTop and state in step. update
 * reads keys for the top state only and mostly changes screens by popping and then pushing. render
 * draws every state on the stack from the bottom up, so overlay screens paint over the ones
 * beneath. Entering some states loads their data (records, images, split help text), and static
 * tables built at class load give the box layouts and effect frames that drawDialog,
 * getAnchorPosition and doSpriteEffect read.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu
{

	/**
	 * Each row is a clip whose element 0 is tested for a negative value and whose elements 4 and 5
	 * the initializer takes as width and height.
	 */
	private static final short[][] clipTable = new short[0][];
	/**
	 * Indexed [group][column][row] to a flat list of (clip index, x, y) triples; each clip index
	 * is looked up among the rows of clipTable.
	 */
	private static short[][][][] frameTable = new short[0][][][];

	/**
	 * Only its length is read, setting the item count in menucur[1] to five, which the cursor
	 * wraps over.
	 */
	private static final String[] menuLabels;
	// [0] selected item, [1] item count, [2] navigation mode
	private static byte[] menucur;
	/**
	 * While true, update handles only key codes 327680 and 131072 for the prompt, and render draws
	 * the prompt over the main menu.
	 */
	private static boolean exitConfirm;
	/**
	 * Grows by one on each render pass while the help state is on the stack.
	 */
	private static int helpTicks;
	private static final String[] optionLabels;
	/**
	 * Same three-byte layout as menucur, filled by initMenuState.
	 */
	private static byte[] optionCursor;
	// sprite boxes keyed by (group << 16 | column << 8 | row)
	private static Hashtable spriteBoxes;
	/**
	 * Elements 1 to 4 give the source x, y, width and height passed to WinMap.drawRegion; an
	 * optional element 5 is the transform.
	 */
	private static short[][] effectClips;
	/**
	 * Indexed [effect][schedule][frame] to (clip, dx, dy) triples; a frame of length 1 holds only
	 * a clip index.
	 */
	private static short[][][][] effectFrames;
	/**
	 * getDialogBoxes picks a row by dialog type, and drawDialog anchors text to box 2 only in rows
	 * with more than two boxes.
	 */
	private static int[][][] dialogBoxes;

	public GameMenu()
	{
	}

	static
	{
		// Created before the scan so it is non-null even when no clip qualifies.
		spriteBoxes = new Hashtable();
		Hashtable ht = new Hashtable();
		for (int ex = 0; ex < clipTable.length; ++ex)
		{
			// Only clips with a negative first element are indexed, keyed by their row number as a
			// string so frame entries can find them by String.valueOf of the clip index.
			if (clipTable[ex][0] < 0)
			{
				ht.put(String.valueOf(ex), clipTable[ex]);
			}
		}
		// With no indexed clip no frame entry could match, so the frame scan is skipped.
		if (ht.size() == 0)
		{
		}
		else
		{
			for (int gi = 0; gi < frameTable.length; ++gi)
			{
				int column = 0;
				for (; column < frameTable[gi].length; ++column)
				{
					int row = 0;
					for (; row < frameTable[gi][column].length; ++row)
					{
						Vector col = new Vector();
						int tmp = 0;
						int appearCnt = 0;
						// A row with fewer than three entries is still treated as one entry.
						if ((appearCnt = frameTable[gi][column][row].length / 3) == 0)
						{
							appearCnt = 1;
						}
						for (int ai = 0; ai < appearCnt; ++ai)
						{
							String str = String.valueOf(frameTable[gi][column][row][ai * 3]);
							if (ht.containsKey(str) == true)
							{
								// The box id is the clip's negative first element.
								tmp = ((short[]) ht.get(str))[0];

								int clipWidth = ((short[]) ht.get(str))[4];
								int clipHeight = ((short[]) ht.get(str))[5];

								int clipX = frameTable[gi][column][row][ai * 3 + 1];
								int clipY = frameTable[gi][column][row][ai * 3 + 2];

								// Frame x and y are centre offsets from the screen centre
								// (160,120), so the top-left is the centre minus half the size; x
								// 10 with width 40 gives 10 - 20 + 160 = 150.
								int[] image =
								{ tmp, clipX - (clipWidth >> 1) + 160, clipY - (clipHeight >> 1) + 120, clipWidth, clipHeight };
								col.addElement(image);
							}
						}
						if (col.size() != 0)
						{
							int[][] content = new int[col.size()][5];
							for (int e1 = 0; e1 < content.length; ++e1)
							{
								content[e1] = (int[]) col.elementAt(e1);
							}
							// The key packs group, column and row into one int: group 1, column 2,
							// row 3 gives 65536 + 512 + 3 = 66051, stored as "66051". The packing
							// stays unique only while column and row are below 256. Rows with no
							// matching clip get no entry.
							spriteBoxes.put(String.valueOf((gi << 16) | (column << 8) | row), content);
						}
					}
				}
			}
		}

		optionLabels = new String[]
		{ "xx", "yy" };
		optionCursor = new byte[3];
		initMenuState(optionCursor, optionLabels.length, 0);

		menuLabels = new String[]
		{ "新游戏", "继续游戏", "帮助", "关于","退出"};
		menucur = new byte[3];

		// Same layout initMenuState produces: item 0 selected, five items, mode 0 so update moves
		// the cursor with key codes 4 and 8.
		menucur[0] = 0;
		menucur[1] = (byte) menuLabels.length;
		menucur[2] = 0;

		helpTicks = 0;

		// Index n serves dialog type 327680 + n through getDialogBoxes. Each box is {id, x, y, w, h},
		// the layout getAnchorPosition reads.
		dialogBoxes = new int[][][]
		{
		{ { -1, 8, 182, 304, 58 }, { -1, 8, 148, 80, 22 }, { -1, 250, 120, 70, 50 } },
				{ { -1, 8, 182, 304, 58 }, { -1, 312, 148, 80, 22 }, { -1, 0, 120, 70, 50 } },
				{ { -1, 0, 182, 320, 58 }, { -1, 0, 166, 16, 16 } },
				{ { -1, 85, 120 - Fonts.lineHeight, 150, 2 * Fonts.lineHeight } }, };

		// One 320x240 clip from source (0,0); drawn centred on (160,120), it covers the whole
		// screen.
		effectClips = new short[][]
		{
		{ 0, 0, 0, 320, 240 }, };

		// Effects 0 and 1 each have one schedule with one frame showing clip 0 at zero offset; the
		// settings screen plays effect 1.
		effectFrames = new short[][][][]
		{
		{ { { 0, 0, 0 }, } },
				{ { { 0, 0, 0 }, }, }, };

	}

	/**
	 * Selects item 0, sets mode 0 and stores max as the count; the byte cast means max must stay
	 * below 128.
	 */
	private static void initMenuState(byte[] menucur, int max, int controlMode)
	{
		menucur[0] = 0;
		menucur[1] = (byte) max;
		menucur[2] = 0;
	}

	/**
	 * Returns the point of box {id, x, y, w, h} named by an anchor pair, halving width or height
	 * with a shift for centres. Box {-1, 8, 182, 304, 58} with BOTTOM|HCENTER gives (8 + 152, 182
	 * + 58) = (160, 240). BASELINE|HCENTER takes the vertical centre plus Fonts.baselineOffset,
	 * and any other anchor gives (0,0).
	 */
	private static int[] getAnchorPosition(int[] spriteInfo, int anchor)
	{
		int[] tmp =
		{ 0, 0 };

		switch (anchor)
		{
			case Graphics.VCENTER | Graphics.HCENTER:
				tmp[0] = spriteInfo[1] + (spriteInfo[3] >> 1);
				tmp[1] = spriteInfo[2] + (spriteInfo[4] >> 1);
				break;

			case Graphics.VCENTER | Graphics.LEFT:

				tmp[0] = spriteInfo[1];
				tmp[1] = spriteInfo[2] + (spriteInfo[4] >> 1);
				break;

			case Graphics.VCENTER | Graphics.RIGHT:
				tmp[0] = spriteInfo[1] + (spriteInfo[3]);
				tmp[1] = spriteInfo[2] + (spriteInfo[4] >> 1);
				break;

			case Graphics.HCENTER | Graphics.TOP:
				tmp[0] = spriteInfo[1] + (spriteInfo[3] >> 1);
				tmp[1] = spriteInfo[2];
				break;

			case Graphics.LEFT | Graphics.TOP:
				tmp[0] = spriteInfo[1];
				tmp[1] = spriteInfo[2];
				break;

			case Graphics.TOP | Graphics.RIGHT:
				tmp[0] = spriteInfo[1] + (spriteInfo[3]);
				tmp[1] = spriteInfo[2];
				break;

			case Graphics.BOTTOM | Graphics.HCENTER:
				tmp[0] = spriteInfo[1] + (spriteInfo[3] >> 1);
				tmp[1] = spriteInfo[2] + spriteInfo[4];
				break;

			case Graphics.BOTTOM | Graphics.LEFT:
				tmp[0] = spriteInfo[1];
				tmp[1] = spriteInfo[2] + spriteInfo[4];
				break;

			case Graphics.BOTTOM | Graphics.RIGHT:
				tmp[0] = spriteInfo[1] + (spriteInfo[3]);
				tmp[1] = spriteInfo[2] + spriteInfo[4];
				break;

			case Graphics.BASELINE | Graphics.HCENTER:
				tmp[0] = spriteInfo[1] + (spriteInfo[3] >> 1);
				tmp[1] = spriteInfo[2] + (spriteInfo[4] >> 1) + Fonts.baselineOffset;
				break;

			default:
				break;
		}

		return tmp;
	}

	/**
	 * Draws s inside box {id, x, y, w, h}, starting a new line at each '&' and wherever the
	 * running width passes w. Each line is shifted down by y, and the next starts Fonts.lineHeight
	 * + 2 lower. Returns the y below the last drawn line, or 0 if nothing was drawn. The clip is
	 * limited to the box while a line is drawn and reset to the full screen afterwards.
	 */
	public static final int drawWrappedText(Graphics g, String s, int y, int[] menuItemInfo, int textColor)
	{
		String ts = null;
		int offset = 0;
		int dx = menuItemInfo[1];
		int dy = menuItemInfo[2];
		int maxWidth = menuItemInfo[3];
		int ty = 0;
		int sIndex = 0;
		for (int i = 0; i < s.length(); ++i)
		{
			// The width is added before the '&' test, but the reset to zero after a break discards
			// it.
			offset += g.getFont().charWidth(s.charAt(i));
			if (s.charAt(i) == '&')
			{
				// An '&' ends the line before it and is itself dropped; "&&" gives an empty line
				// that still moves dy down.
				ts = s.substring(sIndex, i);
				sIndex = i + 1;
				offset = 0;
			}
			else
			{
				if (offset > maxWidth)
				{
					// Stepping i back ends the line at the previous character; the loop's ++i then
					// revisits the overflowing character, which starts the next line with its
					// width counted again.
					--i;
					ts = s.substring(sIndex, i + 1);
					offset = 0;
					sIndex = i + 1;
				}
				else if (i == s.length() - 1)
				{
					// The last segment is flushed only when the final character fits; after a
					// trailing '&' nothing more is drawn.
					ts = s.substring(sIndex, i + 1);
					offset = 0;
				}
			}
			if (ts != null)
			{
				g.setClip(menuItemInfo[1], menuItemInfo[2], menuItemInfo[3], menuItemInfo[4]);

				int[] spriteInfo =
				{ -1, dx, dy, menuItemInfo[3], Fonts.lineHeight + 2 };
				int[] point = getAnchorPosition(spriteInfo, Graphics.LEFT | Graphics.TOP);

				point[1] += y;

				g.drawString(ts, point[0], point[1], Graphics.LEFT | Graphics.TOP);
				dy += Fonts.lineHeight + 2;
				ty = dy;
				ts = null;
				g.setClip(0, 0, 320, 240);
			}
		}
		return ty;
	}

	/**
	 * Handles one frame of input for the top state only; state -1 (nothing stacked) does nothing.
	 */
	public static void update()
	{
		switch (state)
		{
			case 0:
				// Main-menu input runs only after render has set menuMode to 1; choosing help or
				// about sets it back to 0.
				if (WinMap.menuMode != 0)
				{
					// Key 327680 pops the menu and calls WinMap.exitGame; key 131072 closes the
					// prompt. The break blocks cursor movement while the prompt is up.
					if (exitConfirm == true)
					{
						if (Input.isKeyPressed(327680) == true)
						{
							GameMenu.popState();
							WinMap.exitGame();
						}
						else if (Input.isKeyPressed(131072) == true)
						{
							WinMap.menuMode = 0;
							WinMap.resetKeys();
							exitConfirm = false;
						}
						break;
					}
					byte[] cv = menucur;
					int key = 0;
					// Mode 0 moves with key codes 4 and 8, mode 1 with 1 and 2. Both directions
					// wrap: moving back from item 0 goes to count-1 (4 with five items), moving
					// forward from the last item goes to 0.
					if ((cv[2] == 0 && Input.isKeyPressed(4)) || (cv[2] == 1 && Input.isKeyPressed(1)))
					{
						cv[0] -= 1;
						cv[0] = cv[0] < 0 ? (byte) (cv[1] - 1) : cv[0];
					}
					if ((cv[2] == 0 && Input.isKeyPressed(8)) || (cv[2] == 1 && Input.isKeyPressed(2)))
					{
						cv[0] += 1;
						cv[0] = cv[0] > cv[1] - 1 ? (byte) (0) : cv[0];
					}
					// Key 327680 acts on the selected item; 131072 sets -2, which has no case that
					// acts.
					if (Input.isKeyPressed(327680))
					{
						key = -1;
					}
					else if (Input.isKeyPressed(131072))
					{
						key = -2;
					}
					switch (key)
					{
						case -2:
							break;
						case -1:
							switch (menucur[0])
							{
								// Items 0 and 1 pop the menu before starting a level, so with
								// nothing beneath it state becomes -1.
								case 0:
									WinMap.savedLevel = 0;
									GameMenu.popState();
									WinMap.frameInterval = 0x46;
									WinMap.startLevel(0);
									break;
								case 1:
									// loadGame runs before startLevel reads savedLevel, so the
									// level it loads is the one resumed.
									WinMap.loadGame();
									GameMenu.popState();
									WinMap.startLevel(WinMap.savedLevel);
									WinMap.frameInterval = 0x46;
									break;
								// Help and about replace the menu rather than stacking on it.
								case 2:
									WinMap.menuMode = 0;
									WinMap.resetKeys();
									GameMenu.popState();
									pushState(3);
									break;
								case 3:
									WinMap.menuMode = 0;
									WinMap.resetKeys();
									GameMenu.popState();
									pushState(4);
									break;
								case 4:
									exitConfirm = true;
									break;
							}

					}
				}
				break;

			// Records screen: key 131072 returns to the main menu.
			case 1:
				if (Input.isKeyPressed(131072) == true)
				{
					GameMenu.popState();
					pushState(0);
				}
				break;

			// Key 131072 saves settings and returns to the menu; the break skips toggling in that
			// frame. Keys 65536, 262144 or 512 flip hardMode once per frame, even if several are
			// pressed.
			case 2:
				if (Input.isKeyPressed(131072) == true)
				{
					WinMap.saveSettings();
					GameMenu.popState();
					pushState(0);
					break;
				}
				if (Input.isKeyPressed(65536) == true || Input.isKeyPressed(262144) == true || Input.isKeyPressed(512) == true)
				{
					WinMap.hardMode = !WinMap.hardMode;
				}
				break;

			// Help and about page through WinMap.pageIndex within 0 to pageCount-1 with keys 8 and
			// 4. The back test has no break, so paging keys still act in the frame the screen is
			// left.
			case 3:

				if (Input.isKeyPressed(131072) == true)
				{
					GameMenu.popState();
					pushState(0);
				}
				if (Input.isKeyPressed(8))
				{
					if (WinMap.pageIndex < WinMap.pageCount - 1)
					{
						++WinMap.pageIndex;
					}
				}
				else if (Input.isKeyPressed(4))
				{
					if (WinMap.pageIndex > 0)
					{
						--WinMap.pageIndex;
					}
				}
				break;

			case 4:
				if (Input.isKeyPressed(131072) == true)
				{
					GameMenu.popState();
					pushState(0);
				}
				if (Input.isKeyPressed(8))
				{
					if (WinMap.pageIndex < WinMap.pageCount - 1)
					{
						++WinMap.pageIndex;
					}
				}
				else if (Input.isKeyPressed(4))
				{
					if (WinMap.pageIndex > 0)
					{
						--WinMap.pageIndex;
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Walks the stack from index 0 to stackTop, so the records and settings screens paint over
	 * whatever lies beneath them.
	 */
	public static void render(Graphics g)
	{
		for (int i = 0; i <= stackTop; ++i)
		{
			switch (stateStack[i])
			{
				case 0:

					g.setClip(0, 0, 320, 240);
					// Setting menuMode here is what enables main-menu input in update.
					WinMap.menuMode = 1;
					g.drawImage(WinMap.menuBackground, 0, 0, 0);

					if (WinMap.menuMode == 1)
					{
						// The strip is clipped to a 130x28 window and moved up 28 pixels per
						// selected item, so only the selected row shows; item 2 draws it at y 205
						// - 56 = 149.
						g.setClip(105, 205, 130, 28);
						g.drawImage(WinMap.menuStrip, 160, 205 - menucur[0] * 28, Graphics.HCENTER | Graphics.TOP);
					}
					if (exitConfirm == true)
					{
						WinMap.drawBackdrop(g, 0);
						g.setColor(0xffffff);
						g.drawString("退出游戏吗？", 160, 120, Graphics.HCENTER | Graphics.BASELINE);
						WinMap.drawSoftKeys("确定", "返回");
					}
					break;

				case 1:
					g.fillRect(0, 0, 120, 320);
					g.fillRect(120, 0, 120, 320);
					g.setClip(0, 0, 320, 240);
					// Alpha 0x66 black dims the layers drawn beneath.
					GraphicsUtil.fillAlphaRect(g, 0, 0, 320, 240, 0x66000000);
					if (WinMap.records.length != 0)
					{
						// Rows are spaced 20 pixels apart from y 42; records[rank] supplies a
						// label at [1] and a number at [2].
						byte count = WinMap.recordList.getVisibleCount();
						for (int rank = 0; rank < count; ++rank)
						{
							g.setColor(0xffffff);
							g.drawString("第" + (rank + 1) + "名", 30, 42 + rank * 20, 0);
							WinMap.drawLabel(g, WinMap.records[rank][1], new int[]
							{ 0, 70, 46 + rank * 20, 55, 12 }, 0);
							GraphicsUtil.drawNumber(g, WinMap.numberImage, WinMap.records[rank][2], new int[]
							{ 0, 150, 46 + rank * 20, 55, 12 }, 8, 10);
							g.setClip(0, 0, 320, 240);
						}
					}
					else
					{
						g.drawString("没有任何记录快玩游戏留下的记录", 160, 120, Graphics.HCENTER | Graphics.TOP);
					}
					WinMap.drawSoftKeys("", "返回");
					break;

				case 2:

					// Draws effect 1, frame 0, then dims it and shows the difficulty for
					// WinMap.hardMode; the returned next frame is not kept.
					doSpriteEffect(g, 1, 0, 0, 160, 120);
					GraphicsUtil.fillAlphaRect(g, 0, 0, 320, 240, 0x66000000);
					g.setColor(0xA7A7A7);
					g.setColor(0xffffff);
					if (WinMap.hardMode)
					{
						g.drawString("难度：困难", 160, 140, Graphics.HCENTER | Graphics.TOP);
					}
					else
					{
						g.drawString("难度：容易", 160, 140, Graphics.HCENTER | Graphics.TOP);
					}
					g.drawString("返回", 284, 210, 0);

					break;

				case 3:
					helpTicks++;
					WinMap.drawTextPage(g, "帮助");
					WinMap.drawSoftKeys("", "返回");
					break;

				case 4:
					WinMap.drawTextPage(g, "关于");
					WinMap.drawSoftKeys("", "返回");
					break;

				default:
					break;
			}
		}
	}

	// States: 0 main menu, 1 records, 2 settings, 3 help, 4 about
	private static int[] stateStack = new int[15];
	/**
	 * Index of the top entry, -1 when empty; the stack holds at most 15 entries.
	 */
	private static int stackTop = -1;
	// WinMap reads -1, an empty stack, as a level being played.
	static int state = -1;

	static
	{
		// Unused slots hold -1, which matches no case in render or pushState.
		for (int i = stateStack.length - 1; i >= 0; --i)
		{
			stateStack[i] = -1;
		}
	}

	/**
	 * If s is already on the stack, every entry above it is dropped and it becomes the top again
	 * instead of being pushed twice: stack [0, 2] with pushState(0) leaves [0]. Otherwise s is
	 * appended. Either way the entry actions below run, so re-entering records reloads them.
	 */
	public static void pushState(int s)
	{
		boolean b = false;

		for (int i = 0; i <= stackTop; ++i)
		{
			if (stateStack[i] == s)
			{
				b = true;
				stackTop = i;
				state = stateStack[stackTop];
				if (stackTop > 0)
				{
				}
				break;
			}
		}
		if (b == false)
		{
			state = s;
			stackTop++;
			stateStack[stackTop] = state;
		}
		switch (state)
		{
			case 0:

				break;
			case 1:
				WinMap.loadRecords();
				// Pages the loaded records ten at a time; render draws its visible count.
				WinMap.recordList = new PageList(WinMap.records.length, 10);
				WinMap.numberImage = GraphicsUtil.loadImage("shuzi");
				WinMap.fontImage = GraphicsUtil.loadImage("font");
				break;

			case 3:
				// Text is split to 300 pixels only when textLines is null; popState clears it, so
				// help and about each split their own text on entry.
				if (WinMap.textLines == null)
				{
					WinMap.textLines = WinMap.splitText("《内容简介》&&功夫熊猫2又来了，新的一集里敌人更加强大，剧情更加丰富。熊猫人的身世之谜也即将解开，而且还有精彩的爱情故事等待熊猫人来挑战哦。&&《主菜单操作》&&方向键：移动选项&左软键：确定&右软键：返回&&游戏操作：&方向键或(1,3,7,9,2,4,6,8键)：控制主角移动&连续按2下方向键或(连续按2下1,3,7,9,2,4,6,8键)：控制主角跑动&中间键或(5键)：攻击&跑动下按攻击键：跑攻击&*，0，#键控制主角释放大招。&游戏中:左软键调出菜单", Fonts.font, 300);
				}
				break;

			case 4:
				if (WinMap.textLines == null)
				{
					WinMap.textLines = WinMap.splitText("1.0.0", Fonts.font, 300);
				}
				break;
		}
	}

	/**
	 * Drops the top state and exposes the one below. Popping the last entry sets state to -1, and
	 * the clamp holds stackTop at -1 if it is popped again. textLines is cleared on every call.
	 */
	private static void popState()
	{
		WinMap.textLines = null;
		if (--stackTop >= 0)
		{
			state = stateStack[stackTop];
			if (stackTop > 0)
			{
			}
		}
		else
		{
			state = -1;
			if (stackTop < -1)
			{
				stackTop = -1;
			}
		}
	}

	/**
	 * Loaded by drawDialog on its first call.
	 */
	private static Image dialogImage;
	private static Image dialogImage2;
	private static Image nameImage;

	/**
	 * Draws the dialog frame for types 327680 to 327683 and restores the caller's colour at the
	 * end; boxes.length is read, so type must be one of these. A failed load can leave dialogImage
	 * null, in which case the next call retries and no frame is drawn. Types 327680 and 327681
	 * mirror each other, with the name plate at the left or right edge; 327683 draws only dlg2,
	 * centred.
	 */
	public static final void drawDialog(Graphics g, int type, int textID, boolean doesEver)
	{
		int color = g.getColor();
		int[][] boxes = getDialogBoxes(type);
		if (dialogImage == null)
		{
			try
			{
				nameImage = GraphicsUtil.loadImage("dlgname");
				dialogImage = GraphicsUtil.loadImage("dlg");
				dialogImage2 = GraphicsUtil.loadImage("dlg2");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (dialogImage != null && type != 327683)
		{

			// dialogShown[1] gates the panel, slid vertically by dialogOffset; dialogShown[0]
			// gates the name plate and its text.
			if (WinMap.dialogShown[1])
			{
				// Each translate is undone right after drawing, so later drawing uses the original
				// origin.
				g.translate(0, WinMap.dialogOffset);
				g.drawImage(dialogImage, 0, 240 - dialogImage.getHeight(), Graphics.LEFT | Graphics
						.TOP);
				g.translate(0, -WinMap.dialogOffset);
			}
			if (type == 327680)
			{

				if (WinMap.dialogShown[0])
				{
					g.translate(-WinMap.nameOffset, 0);

					g.drawImage(nameImage, 0, 240 - dialogImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
					g.translate(WinMap.nameOffset, 0);
				}

			}
			else if (type == 327681)
			{
				if (WinMap.dialogShown[0])
				{
					g.translate(WinMap.nameOffset, 0);

					g.drawImage(nameImage, 320, 240 - dialogImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
					g.translate(-WinMap.nameOffset, 0);
				}

			}
		}
		if (dialogImage2 != null && type == 327683)
		{
			g.drawImage(dialogImage2, 160, 120, Graphics.VCENTER | Graphics.HCENTER);
		}
		// Only types 327680 and 327681 have a third box; its bottom-centre anchor is (250 + 35,
		// 120 + 50) = (285, 170) for 327680 and (35, 170) for 327681.
		if (boxes.length > 2)
		{
			int[] s = boxes[2];
			int[] point = getAnchorPosition(s, Graphics.BOTTOM | Graphics.HCENTER);
			if (type == 327680)
			{
				if (WinMap.dialogShown[0])
				{
					g.translate(WinMap.nameOffset, 0);

					WinMap.drawDialogText(g, (byte) (1), textID, point[0], point[1]);
					g.translate(-WinMap.nameOffset, 0);
				}

			}
			else if (type == 327681)
			{
				if (WinMap.dialogShown[0])
				{
					g.translate(-WinMap.nameOffset, 0);

					WinMap.drawDialogText(g, (byte) (1), textID, point[0], point[1]);
					g.translate(WinMap.nameOffset, 0);
				}

			}
		}
		g.setColor(color);
	}

	/**
	 * Maps type 327680 + n to dialogBoxes[n] for n from 0 to 3 and returns null for any other
	 * type.
	 */
	public static final int[][] getDialogBoxes(int type)
	{
		int[][] i = null;
		switch (type)
		{
			case 327680:
				i = dialogBoxes[0];
				break;
			case 327681:
				i = dialogBoxes[1];
				break;
			case 327682:
				i = dialogBoxes[2];
				break;
			case 327683:
				i = dialogBoxes[3];
				break;
			default:
				break;
		}

		return i;
	}

	/**
	 * Draws one frame of the given effect and schedule as (clip, dx, dy) triples around the screen
	 * centre, then returns the next frame index, wrapping to 0 after the last. With the one-frame
	 * tables here it returns 0.
	 */
	private static int doSpriteEffect(Graphics g, int effect, int scheduleID, int frame, int centerX, int centerY)
	{
		int frameCount = effectFrames[effect][scheduleID].length;
		int clipCount = 0;
		if ((clipCount = effectFrames[effect][scheduleID][frame].length / 3) == 0)
		{
			clipCount = 1;
		}
		int dx = 0;
		int dy = 0;
		for (int ei = 0; ei < clipCount; ++ei)
		{
			dx = 0;
			dy = 0;
			// A frame holding only a clip index is drawn at zero offset.
			if (effectFrames[effect][scheduleID][frame].length == 1)
			{
				dx = dy = 0;
			}
			else
			{
				dx = effectFrames[effect][scheduleID][frame][ei * 3 + 1];
				dy = effectFrames[effect][scheduleID][frame][ei * 3 + 2];
			}
			int clip = effectFrames[effect][scheduleID][frame][ei * 3];
			int transform = 0;
			if (effectClips[clip].length > 5)
			{
				transform = effectClips[clip][5];
			}
			// The clip's centre goes to (160 + dx, 120 + dy); the full-screen clip 0 at zero
			// offset lands at (0,0).
			WinMap.drawRegion(g, null, effectClips[clip][1], effectClips[clip][2], effectClips[clip][3],
					effectClips[clip][4], 160 + dx - effectClips[clip][3] / 2, 120 + dy
							- effectClips[clip][4] / 2, Graphics.LEFT | Graphics.TOP, transform);
		}

		// With frameCount 3, frame 2 returns 0 and frame 1 returns 2.
		if (frame >= frameCount - 1)
		{
			return 0;
		}
		else
		{
			return frame + 1;
		}
	}

}
