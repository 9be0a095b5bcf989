/*
 * A right-aligned Swing table cell renderer that shows values with exactly two decimal places.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.table.DefaultTableCellRenderer;

final class DecimalCellRenderer extends DefaultTableCellRenderer 
{
	public DecimalCellRenderer()
	{
		super();
		setHorizontalAlignment(RIGHT);	
	}
	
	@Override
    public final void setValue(final Object v) 
	{
		final DecimalFormat df = new DecimalFormat("0.00");
		final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		
		// Fixing the separator as '.' stops the default locale from giving a comma, so 3.5 always
		// shows as 3.50.
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		setText(df.format(v));
	}
}
