/*
 * Holds one match: a screen position and a percentage, both -1 until set, printed as [x,y] (p%).
 */
package unnamed;

import java.awt.Point;

final class ScanResult
{
	public Point position;
	public long percent;
	
	public ScanResult()
	{
		position = new Point(-1, -1);
		percent  = -1;
	}
	
	@Override
    public final String toString()
	{
        return "[" + position.x + "," + position.y + "] (" + percent + "%)";
	}
}
