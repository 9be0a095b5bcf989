/*
 * Reacts to selection changes on Scanner's skill and profession tab panes by writing each tab's
 * title back from the matching stored title array; events from other sources are ignored. The
 * source is matched by reference against the two panes held in Scanner.
 */
package unnamed;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//----------------------------------------------------------
// Resets the tab titles of the skill and profession tab
// panes from their stored titles when the selection changes.
//----------------------------------------------------------
final class TabTitleChangeListener
implements ChangeListener
{
    public final void stateChanged(ChangeEvent e)
    {
        JTabbedPane tabs = (JTabbedPane)e.getSource();
        if(tabs == Scanner.skillsTabs)
            try
            {
                // If the title array is shorter than the tab count, the out-of-range index
                // exception is caught below, and the remaining tabs keep their previous titles.
                for(int i = 0; i < tabs.getTabCount(); i++)
                    tabs.setTitleAt(i, Scanner.skillTabTitles[i]);
            }
            catch(Exception exception)
            {
                System.out.println("Error: " + exception.toString());
            }
        else
        if(tabs == Scanner.professionsTabs)
            try
            {
                for(int i = 0; i < tabs.getTabCount(); i++)
                    tabs.setTitleAt(i, Scanner.professionTabTitles[i]);
            }
            catch(Exception exception)
            {
                System.out.println("Error2: " + exception.toString());
            }
    }
}
