/*
 * Forwards every action event from the component it is registered on to Scanner.handleFieldAction
 * unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FieldActionListener
implements ActionListener
{

    public final void actionPerformed(ActionEvent e)
    {
		Scanner.handleFieldAction(e);
    }

    public FieldActionListener()
    {
    }
}
