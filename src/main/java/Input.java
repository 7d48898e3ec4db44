/**
 * Key bits the game reads: 1 LEFT, 2 RIGHT, 4 UP, 8 DOWN, 512 the '5' key, 65536 left soft key,
 * 131072 right soft key, 262144 FIRE. WinMap sets them from its key events.
 */
public final class Input
{
	// Pressed since the last frame, and what this frame reads: each press counts in one frame.
	static int pressed;
	static int keys;

	public static boolean isKeyPressed(int mask)
	{
		return (keys & mask) != 0;
	}
}
