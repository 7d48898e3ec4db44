/*
 * Plays an entry of WinMap.animations for a set number of cycles, drawn either at a world position
 * minus the camera or at an offset from a caller's origin. The caller runs drawAndAdvance each
 * frame. It updates and draws only when the passed animation value equals triggerState, and counts
 * one cycle each time both timers are back at zero after an update. It returns true once the count
 * reaches zero.
 */
import javax.microedition.lcdui.Graphics;

public final class SpriteEffect
{
	private short[] timers = new short[2];
	short spriteIndex = 0;
	short frame = 0;
	int x = -100;
	int y = -100;
	boolean cameraRelative;
	private int triggerState = 0;

	private int offsetX = 0;
	private int offsetY = 0;

	public int remainingCycles;

	public SpriteEffect(short spriteIndex, short frame, int x, int y, int offsetX, int offsetY, boolean cameraRelative, int remainingCycles, int triggerState)
	{

		this.spriteIndex = spriteIndex;
		this.frame = frame;

		reset();
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.cameraRelative = cameraRelative;
		this.remainingCycles = remainingCycles;
		this.triggerState = triggerState;
	}

	public final boolean drawAndAdvance(Graphics g, int ox, int oy, int animation)
	{
		boolean isOver = false;
		// A count of 0 reports done at once without drawing; a negative count only decreases
		// further, so it never ends.
		if (this.remainingCycles == 0)
		{
			return true;
		}

		if (triggerState == animation)
		{
			WinMap.animations[spriteIndex].update(frame, timers);

			try
			{				
				Animation m = WinMap.animations[spriteIndex];
				if (cameraRelative)
				{
					m.drawFrame(g, frame, timers[0], x - WinMap.cameraX, y - WinMap.cameraY, false);
				}else{
					m.drawFrame(g, frame, timers[0], ox + offsetX, oy + offsetY, false);
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (isFinished())
			{
				this.remainingCycles--;
				if (this.remainingCycles == 0)
				{
					isOver = true;
				}
			}
		}
		return isOver;
	}

	public final void reset()
	{
		timers[1] = 0;
		timers[0] = 0;
	}


	public final boolean isFinished()
	{

		if (timers[0] == 0 && timers[1] == 0)
		{
			return true;
		}
		return false;
	}
}
