/*
 * Initializes Scanner, then plays an error sound on a nonzero result and a start sound otherwise.
 */
package unnamed;

final class ScanStartTask implements Runnable 
{
	@Override
	public final void run() 
	{
		if (Scanner.initialize() != 0)
			Scanner.playSound("/sounds/error.wav");
		else
			Scanner.playSound("/sounds/start.wav");
	}
}
