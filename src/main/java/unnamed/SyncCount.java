/*
 * Accumulates the text of a count in pieces and parses it on demand.
 */
package unnamed;

public class SyncCount {

	private String name;
	
	private StringBuffer text = new StringBuffer();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Trims and parses all appended text, so " 1" then "2 " gives 12; empty or non-numeric text
	 * throws NumberFormatException.
	 */
	public int getCount() {
		return Integer.valueOf(text.toString().trim()).intValue();
	}

	public void appendText(String s) {
		text.append(s);
	}
}
