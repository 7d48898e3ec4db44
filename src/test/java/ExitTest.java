/*
 * UP wraps the main menu to exit and two FIREs confirm, ending both the loop and the MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameTestBase
{
	@Test
	public void confirmingExitEndsTheLoopAndTheMIDlet()
	{
		press(UP, FIRE, FIRE);
		assertFalse(WinMap.running);
		assertNull(MIDletBridge.getMIDletContext(WinMap.midlet));
	}
}
