package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScannerActionListener2
implements ActionListener
{

    public final void actionPerformed(ActionEvent actionevt)
    {
		// This only forwards the event; all handling is in Scanner.handleFieldAction.
		Scanner.handleFieldAction(actionevt);
    }

    public ScannerActionListener2()
    {
    }
}
