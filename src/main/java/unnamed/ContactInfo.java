package unnamed;

public class ContactInfo {
	public String key;
	
	/**
	 * first name 
	 */
	public String firstName;
	
	/**
	 * middle name 
	 */
	public String middleName;
	
	/**
	 * last name 
	 */
	public String lastName;
	
	public String email;
	
	public String sortKey;
	
	/**
	 * get the full name
	 * @return full name, as 'first middle last'
	 */
	@Override
	public String toString (){
		// Null parts are skipped, and each present part adds a trailing space. For example, first
		// "A" and last "B" give "A B ".
		return (firstName == null ? "":firstName+" ")+
		(middleName == null ? "":middleName+" ")+
		(lastName == null ? "":lastName+" ");
	}
}
