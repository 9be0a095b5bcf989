/*
 * Notifies Scanner whenever the clipboard's available data flavors change, without inspecting the
 * event.
 */
package unnamed;

import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;

final class ClipboardChangeListener implements FlavorListener 
{
	public ClipboardChangeListener()
	{
	}
	
	@Override
	public final void flavorsChanged(final FlavorEvent e) 
	{
		Scanner.onClipboardChanged();
	}
}
