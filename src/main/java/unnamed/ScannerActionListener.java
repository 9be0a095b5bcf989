package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event to Scanner.handleCommand; holds no state itself.
 */
final class ScannerActionListener implements ActionListener 
{
	public ScannerActionListener()
	{
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) 
	{
		// forward the event to the static Scanner handler
		Scanner.handleCommand(e);
	}
}
