/*
 * Dialog item listener that dials the number the user picked; which indexes the same array the
 * dialog's items were built from.
 */
package unnamed;

import android.content.DialogInterface;

class CallNumberListener implements DialogInterface.OnClickListener{
    
    final CommunicationLogPanel panel;
    final String[] numbers;
    
    CallNumberListener(CommunicationLogPanel panel, String[] the_number){
        this.panel = panel;
        this.numbers = the_number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        panel.dialNumber(numbers[which]);
    }
}
