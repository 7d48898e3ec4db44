/*
 * Writes the records store directly and checks the records screen's ranking, drawing and empty
 * message, then that the settings toggle is saved and read back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RecordsSettingsTest extends GameTestBase
{
	/**
	 * Makes "records" anew with one (label, score) record a pair.
	 */
	static void storeRecords(int[] labelsAndScores) throws Exception
	{
		try
		{
			// Deleting fails while the store doesn't exist; either way a fresh store follows,
			// numbering its records from 1.
			RecordStore.deleteRecordStore("records");
		}
		catch (Exception e)
		{
		}
		RecordStore rs = RecordStore.openRecordStore("records", true);
		for (int i = 0; i < labelsAndScores.length; i += 2)
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeInt(labelsAndScores[i]);
			out.writeInt(labelsAndScores[i + 1]);
			rs.addRecord(b.toByteArray(), 0, b.size());
		}
		rs.closeRecordStore();
	}

	@Test
	public void recordsAreRankedByScoreAndDrawn() throws Exception
	{
		storeRecords(new int[] { 0, 50, 1, 300, 2, 120 });
		// No tick runs, so pushing state 1 must load the records itself.
		GameMenu.pushState(1);
		// Insertion walks past scores at least as high: 50, then 300 ahead of it, then 120 between
		// them, giving ids 2, 3, 1.
		assertArrayEquals(new int[] { 2, 1, 300 }, WinMap.records[0]);
		assertArrayEquals(new int[] { 3, 2, 120 }, WinMap.records[1]);
		assertArrayEquals(new int[] { 1, 0, 50 }, WinMap.records[2]);
		assertEquals(3, WinMap.recordList.getVisibleCount());
		// The first row's score, in the digit strip's placeholder grey.
		assertEquals(0xc8c8c8, pixel(151, 47));
		press(RIGHT_SOFT);
		assertEquals(0, GameMenu.state);
	}

	@Test
	public void noRecordsShowsTheMessage() throws Exception
	{
		storeRecords(new int[0]);
		GameMenu.pushState(1);
		assertEquals(0, WinMap.records.length);
		// The message, from y 120, is the only thing darker than the dimmed menu there.
		boolean drawn = false;
		for (int x = 60; x < 260; ++x)
		{
			// Blue under 0x10 is darker than the dimmed menu.
			drawn |= (pixel(x, 126) & 0xff) < 0x10;
		}
		assertTrue(drawn);
		press(RIGHT_SOFT);
	}

	@Test
	public void settingsToggleAndLastToTheNextStart()
	{
		GameMenu.pushState(2);
		assertFalse(WinMap.hardMode);
		press(FIRE);
		assertTrue(WinMap.hardMode);
		press('5', LEFT_SOFT, RIGHT_SOFT);
		assertEquals(0, GameMenu.state);
		WinMap.hardMode = false;
		// A new WinMap reads "settings" in its constructor, so hardMode comes back true only if
		// the toggle was written.
		new WinMap(WinMap.midlet);
		assertTrue(WinMap.hardMode);
	}
}
