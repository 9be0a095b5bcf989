/*
 * Appends fixed text to Scanner's log pane by setting its whole text to the old text plus the new,
 * then repainting it.
 */
package unnamed;

final class TextAppendRunnable
implements Runnable
{
    private final String text;

    TextAppendRunnable(String s)
    {
        text = s;
    }

    public final void run()
    {
        Scanner.logPane.setText(Scanner.logPane.getText() + text);
        Scanner.logPane.repaint();
    }
}
