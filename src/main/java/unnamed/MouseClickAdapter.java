/*
 * Every mouse click, of any button or count, asks Scanner to open the donate page.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class MouseClickAdapter extends MouseInputAdapter
{
	public MouseClickAdapter()
	{
	}
	
	@Override
    public final void mouseClicked(final MouseEvent e)
	{
		Scanner.openDonatePage();
	}
}
