/*
 * A right-aligned table cell renderer for float values that shows two decimals with a '.'
 * separator.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.table.DefaultTableCellRenderer;

final class FloatCellRenderer extends DefaultTableCellRenderer 
{
	public FloatCellRenderer()
	{
		super();
		setHorizontalAlignment(RIGHT);	
	}
	
	/**
	 * The value must be a Float, because the cast fails on any other type.
	 */
	@Override
    public final void setValue(final Object v) 
	{
		// negative values are shown as an empty cell
		if ((float)v < 0.0f)
		{
			setText("");
			return;
		}

		// The pattern pads to two places, so 7f shows as 7.00 and 0.5f as 0.50.
		final DecimalFormat df = new DecimalFormat("0.00");
		final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		setText(df.format(v));
	}
}
