/*
 * Paints a rounded line with a fading shadow outside it on the chosen sides. getBorderInsets
 * reserves lineWidth on every side plus shadowSize on each shown side, and paintBorder takes its
 * geometry from those same insets, so the rings and the line fill exactly that room.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Line (none when its width is 0) and a soft rounded shadow on the chosen sides of the donate
 * banner; the insets leave room for both.
 */
final class DonateBorder extends AbstractBorder
{
	private final Color lineColor;
	private final int lineWidth;
	private final int shadowSize;
	private final float shadowOpacity;
	private final int cornerSize;
	private final boolean showTop, showLeft, showBottom, showRight;

	DonateBorder(Color lineColor, int lineWidth, int shadowSize, float shadowOpacity, int cornerSize,
			boolean showTop, boolean showLeft, boolean showBottom, boolean showRight)
	{
		this.lineColor = lineColor;
		this.lineWidth = lineWidth;
		this.shadowSize = shadowSize;
		this.shadowOpacity = shadowOpacity;
		this.cornerSize = cornerSize;
		this.showTop = showTop;
		this.showLeft = showLeft;
		this.showBottom = showBottom;
		this.showRight = showRight;
	}

	@Override
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// A copy, so the hint, colour and stroke set here don't reach the caller's Graphics.
		final Graphics2D g2 = (Graphics2D) g.create();
		final Insets in = getBorderInsets(c);
		// These give the line's box inside the shadows, and w and h are one short because
		// drawRoundRect covers width + 1 pixels. For width 200, lineWidth 1 and shadowSize 3, the
		// insets are 4, left = x + 3 and w = 193, so the box runs from x + 3 to x + 196.
		final int left = x + in.left - lineWidth, top = y + in.top - lineWidth;
		final int w = width - in.left - in.right + 2 * lineWidth - 1, h = height - in.top - in.bottom + 2 * lineWidth - 1;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Each ring lies one pixel further out on the shadowed sides and is fainter than the last.
		for (int i = 1; i <= shadowSize; i++)
		{
			// Alpha fades from 255 * shadowOpacity / 2 on the innermost ring; shadowSize 3 and
			// opacity 0.6 give 77, 51 and 26.
			g2.setColor(new Color(0, 0, 0, Math.round(255 * shadowOpacity * (shadowSize - i + 1) / shadowSize / 2)));
			final int l = showLeft ? i : 0, t = showTop ? i : 0;
			g2.drawRoundRect(left - l, top - t, w + l + (showRight ? i : 0), h + t + (showBottom ? i : 0), cornerSize, cornerSize);
		}

		if (lineWidth > 0)
		{
			g2.setColor(lineColor);
			g2.setStroke(new BasicStroke(lineWidth));
			// Drawn last, so it covers the rings on sides without shadow; the half-width offset
			// keeps the centred stroke inside the box.
			g2.drawRoundRect(left + lineWidth / 2, top + lineWidth / 2, w - lineWidth + 1, h - lineWidth + 1, cornerSize, cornerSize);
		}

		g2.dispose();
	}

	@Override
	public final Insets getBorderInsets(Component c)
	{
		return new Insets(lineWidth + (showTop ? shadowSize : 0), lineWidth + (showLeft ? shadowSize : 0),
				lineWidth + (showBottom ? shadowSize : 0), lineWidth + (showRight ? shadowSize : 0));
	}
}
