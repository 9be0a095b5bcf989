/*
 * Saves Scanner preferences when the user asks to close the window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ScannerWindowListener extends WindowAdapter 
{	
	@Override
	public final void windowClosing(final WindowEvent e) 
	{
		Scanner.savePreferences();
	}
}
