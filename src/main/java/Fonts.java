import javax.microedition.lcdui.Font;

public final class Fonts
{
	static final Font font = Font.getDefaultFont();
	static final int lineHeight = font.getHeight();
	// From the vertical centre of a line to its baseline.
	static final int baselineOffset = font.getBaselinePosition() - lineHeight / 2;
}
