import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Clips {id, sx, sy, w, h} of one image, and actions whose steps are runs of (clip, x, y)
 * triples drawn around a point, each step shown for a set number of ticks.
 */
public final class Animation
{
	private Image image;
	private short[][] clips;
	private short[][][] actions;
	private int ticks;

	public Animation(Image image, short[][] clips, short[][][] actions, int ticks)
	{
		this.image = image;
		this.clips = clips;
		this.actions = actions;
		this.ticks = ticks;
	}

	/**
	 * Advances timers[1], the ticks spent in step timers[0] of action frame. Both wrap to 0 at
	 * the end of the action.
	 */
	public void update(short frame, short[] timers)
	{
		if (++timers[1] >= ticks)
		{
			timers[1] = 0;
			if (++timers[0] >= actions[frame].length)
			{
				timers[0] = 0;
			}
		}
	}

	/**
	 * Draws each clip of the step centred at (x, y) plus its offset, mirrored about x when flip.
	 */
	public void drawFrame(Graphics g, short frame, short step, int x, int y, boolean flip)
	{
		short[] cell = actions[frame][step];
		for (int i = 0; i < cell.length; i += 3)
		{
			short[] c = clips[cell[i]];
			int dx = flip ? -cell[i + 1] : cell[i + 1];
			WinMap.drawRegion(g, image, c[1], c[2], c[3], c[4], x + dx - c[3] / 2, y + cell[i + 2] - c[4] / 2, Graphics.LEFT | Graphics.TOP, flip ? Sprite.TRANS_MIRROR : 0);
		}
	}
}
