package unnamed;

/**
 * Wraps Scanner.createAndShowGui so it can go where a Runnable is required.
 */
final class ScannerAccessTask implements Runnable 
{
	@Override
	public final void run() 
	{
		Scanner.createAndShowGui();
	}
}
