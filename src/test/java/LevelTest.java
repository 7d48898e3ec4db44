/*
 * Follows a level from the main menu to the in-game menu, then drives SpriteEffect and
 * drawWrappedText directly on off-screen images.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelTest extends GameTestBase
{
	@Test
	public void levelFromTheMainMenu() throws Exception
	{
		press(FIRE);
		assertEquals(0, readInt("save"));
		assertTrue(WinMap.dialogShown[0] && WinMap.dialogShown[1]);
		// The panels start at offsets 80 and 58 and lose 8 a tick down to 0, so ten ticks take
		// even the 80 all the way.
		for (int i = 0; i < 10; ++i)
		{
			canvas.tick();
		}
		assertEquals(0, WinMap.nameOffset);
		assertEquals(0, WinMap.dialogOffset);
		// The dialog panel's placeholder colour, then the cleared screen once confirm closes it.
		assertEquals(0x404060, pixel(10, 230));
		// Confirm is mask 327680, FIRE's 262144 plus the left soft key's 65536.
		press(FIRE);
		assertFalse(WinMap.dialogShown[0] || WinMap.dialogShown[1]);
		assertEquals(0, pixel(10, 230));
		// Only with both panels closed does the left soft key open state 2.
		press(LEFT_SOFT);
		assertEquals(2, GameMenu.state);
		press(RIGHT_SOFT);
		assertEquals(0, GameMenu.state);
	}

	@Test
	public void spriteEffectPlaysItsCycles()
	{
		// An 8x8 red clip, two steps of one tick: a cycle is two frames.
		Image red = Image.createImage(8, 8);
		Graphics g = red.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 8, 8);
		WinMap.animations = new Animation[]
		{ new Animation(red, new short[][] { { 0, 0, 0, 8, 8 } }, new short[][][] { { { 0, 0, 0 }, { 0, 0, 0 } } }, 1) };
		WinMap.cameraX = 10;
		WinMap.cameraY = 20;
		SpriteEffect onCamera = new SpriteEffect((short) 0, (short) 0, 100, 50, 5, 6, true, 2, 0);
		Image img = Image.createImage(320, 240);
		g = img.getGraphics();
		int[] rgb = new int[2];

		assertFalse(onCamera.drawAndAdvance(g, 0, 0, 1));
		assertEquals(2, onCamera.remainingCycles);
		// One tick a step and two steps make a cycle, so each two calls take one cycle: 2 to 1
		// here, then 1 to 0 at the first true.
		assertFalse(onCamera.drawAndAdvance(g, 0, 0, 0));
		assertFalse(onCamera.drawAndAdvance(g, 0, 0, 0));
		assertEquals(1, onCamera.remainingCycles);
		assertFalse(onCamera.drawAndAdvance(g, 0, 0, 0));
		assertTrue(onCamera.drawAndAdvance(g, 0, 0, 0));
		assertTrue(onCamera.drawAndAdvance(g, 0, 0, 0));
		assertEquals(0, onCamera.remainingCycles);

		SpriteEffect atOrigin = new SpriteEffect((short) 0, (short) 0, 100, 50, 5, 6, false, 1, 0);
		atOrigin.drawAndAdvance(g, 200, 100, 0);
		// (90, 30) holds the first effect's draws, its (100, 50) less the camera (10, 20); (205,
		// 106) holds this one's, (200, 100) plus (5, 6).
		img.getRGB(rgb, 0, 1, 90, 30, 1, 1);
		img.getRGB(rgb, 1, 1, 205, 106, 1, 1);
		assertEquals(0xff0000, rgb[0] & 0xffffff);
		assertEquals(0xff0000, rgb[1] & 0xffffff);
	}

	@Test
	public void drawWrappedTextBreaksAtAmpersandsAndTheBoxWidth()
	{
		Graphics g = Image.createImage(320, 240).getGraphics();
		g.setFont(Fonts.font);
		int line = Fonts.lineHeight + 2;
		assertEquals(20 + 2 * line, GameMenu.drawWrappedText(g, "ab&cd", 0, new int[] { 0, 10, 20, 300, 100 }, 0));
		// A width of two 'a's breaks before the third, so both texts take two lines of lineHeight
		// plus 2.
		assertEquals(20 + 2 * line, GameMenu.drawWrappedText(g, "aaa", 0, new int[] { 0, 10, 20, 2 * Fonts.font.charWidth('a'), 100 }, 0));
	}
}
