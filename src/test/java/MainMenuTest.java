/*
 * Drives the main menu by key presses; the menu state is static and shared, so each test moves the
 * selection back to the first entry before it ends.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class MainMenuTest extends GameTestBase
{
	@After
	public void backToMainMenu()
	{
		// A test that starts a level leaves it for the main menu, as the in-game menu does.
		GameMenu.pushState(0);
		// One tick runs the pushed main menu before the next test.
		canvas.tick();
	}

	@Test
	public void startShowsTheMainMenu()
	{
		WinMap.menuMode = 0;
		assertEquals(0x283040, pixel(10, 10));
		assertEquals(1, WinMap.menuMode);
		assertEquals(0, GameMenu.state);
	}

	@Test
	public void selectionWrapsAndTheExitPromptGoesBack()
	{
		press(UP, FIRE);
		// The prompt over the whole screen darkened.
		assertEquals(0x10131a, pixel(10, 10));
		assertEquals("确定", WinMap.leftSoftKey);
		press(RIGHT_SOFT);
		assertEquals("", WinMap.leftSoftKey);
		// The selection is still on exit; DOWN wraps it to the first entry, whose FIRE starts a
		// level.
		press(DOWN, FIRE);
		assertEquals(-1, GameMenu.state);
	}

	@Test
	public void newGameStartsLevelZero() throws Exception
	{
		WinMap.savedLevel = 3;
		press(FIRE);
		assertEquals(-1, GameMenu.state);
		assertEquals(0, WinMap.level);
		assertEquals(0, WinMap.savedLevel);
		assertEquals(0x46, WinMap.frameInterval);
	}

	@Test
	public void continueStartsTheSavedLevel() throws Exception
	{
		try
		{
			// With no save, loadGame reads no record and sets savedLevel to 0, so continue starts
			// level 0 and saves it.
			RecordStore.deleteRecordStore("save");
		}
		catch (Exception e)
		{
		}
		WinMap.savedLevel = 3;
		press(DOWN, FIRE);
		assertEquals(-1, GameMenu.state);
		assertEquals(0, WinMap.level);
		assertEquals(0, readInt("save"));
		backToMainMenu();
		// Continue is the second entry, so UP takes the selection back to the first.
		press(UP);
	}

	@Test
	public void helpPagesWithinItsBoundsAndOpensOnItsFirstPage()
	{
		press(DOWN, DOWN, FIRE);
		assertEquals(3, GameMenu.state);
		assertTrue(WinMap.pageCount > 1);
		press(UP);
		assertEquals(0, WinMap.pageIndex);
		// pageCount DOWNs is one more than reaching the last page needs, so the index must stop
		// there.
		for (int i = 0; i < WinMap.pageCount; ++i)
		{
			press(DOWN);
		}
		assertEquals(WinMap.pageCount - 1, WinMap.pageIndex);
		press(RIGHT_SOFT);
		assertEquals(0, GameMenu.state);
		press(FIRE);
		assertEquals(0, WinMap.pageIndex);
		press(RIGHT_SOFT, UP, UP);
	}

	@Test
	public void aboutShowsTheVersionAndGoesBack()
	{
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(4, GameMenu.state);
		assertArrayEquals(new String[] { "1.0.0" }, WinMap.textLines);
		press(DOWN);
		assertEquals(0, WinMap.pageIndex);
		press(RIGHT_SOFT, UP, UP, UP);
		assertEquals(0, GameMenu.state);
	}

	@Test
	public void splitTextBreaksAtAmpersandsAndTheWidth()
	{
		assertArrayEquals(new String[] { "ab", "", "cd" }, WinMap.splitText("ab&&cd", Fonts.font, 300));
		// Two '&' in a row give an empty line; a width of two 'a's breaks before the third.
		assertArrayEquals(new String[] { "aa", "a" }, WinMap.splitText("aaa", Fonts.font, 2 * Fonts.font.charWidth('a')));
	}
}
