/*
 * Runs on its own thread to count one friend's received chatMessage rows whose status is not
 * 'displayed', and stores that number on the friend through setCount. A query failure is printed
 * and leaves the count unchanged.
 */
package unnamed;

import android.database.Cursor;

class UnreadCountLoader extends Thread{
	final ChatMessageImpl dbProvider;
	final BaseMsgData friend;
	
	UnreadCountLoader(ChatMessageImpl dbProvider, BaseMsgData friend){
		this.dbProvider=dbProvider;
		this.friend=friend;
	}

	@Override
	public void run() {
		StringBuffer selection = new StringBuffer(
		"select count(*) from chatMessage where status!='displayed' " 
		+ "and messageType='receive' and friendNumber=?");
		
		Cursor cursor = null;
		try{
			
			cursor = dbProvider.getDatabase().rawQuery(selection.toString(),
					new String[]{String.valueOf(friend.getNumber())});
			if(cursor != null && cursor.moveToFirst()){
				
				// The column is read by the name "count(*)", which SQLite gives to the unaliased
				// expression; if no row comes back, the count stays as it was.
				friend.setCount(cursor.getInt(cursor.getColumnIndex("count(*)")));
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

}
