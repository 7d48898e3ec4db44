/**
 * A list of total rows shown perPage at a time.
 */
public final class PageList
{
	private int total;
	private int perPage;

	public PageList(int total, int perPage)
	{
		this.total = total;
		this.perPage = perPage;
	}

	/**
	 * Rows on the first page.
	 */
	public byte getVisibleCount()
	{
		return (byte) Math.min(total, perPage);
	}
}
