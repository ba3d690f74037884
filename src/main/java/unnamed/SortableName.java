/*
 * Builds up name text through append and compares, searches and sorts it ignoring case; compareTo
 * casts its argument to SortableName.
 */
package unnamed;

import android.text.TextUtils;

public class SortableName implements Comparable {
	
	private String text="";
	
	public char getFirstChar(){
		// Returns char 255 when the text is empty.
		return TextUtils.isEmpty(text)?(char)255:text.charAt(0);
	}
	
	public int compareNameIgnoreCase(SortableName name){
		return text.compareToIgnoreCase(name.text);
	}
	
	public void append(String string){
		text=text+string;
	}
	
	public boolean containsIgnoreCase(String part){
		return -1!=text.toLowerCase().indexOf(part.toLowerCase());
	}

	@Override
	public int compareTo(Object another) {
		return compareNameIgnoreCase((SortableName)another);
	}
	

}
