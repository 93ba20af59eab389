/*
 * Pairs an index with an array of strings in public fields.
 */
package app.seltabex;

public class TextListItem
{
	public int index;
	public String[] items;

	public TextListItem(int index, String[] items)
	{
		this.index = index;
		this.items = items;
	}
}
