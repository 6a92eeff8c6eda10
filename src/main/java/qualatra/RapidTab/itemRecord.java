/*
 * Plain holder for a URL, an integer item type and a description, which the constructor takes as
 * chaneldesc and stores as urldesc.
 */
package qualatra.RapidTab;

class itemRecord {
	public itemRecord(String url, int typeItem, String chaneldesc) {
		super();
		this.url = url;
		this.typeItem = typeItem;
		this.urldesc = chaneldesc;
	}

	public String url;
	public int typeItem;
	public String urldesc;
}
