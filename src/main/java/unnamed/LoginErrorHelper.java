/*
 * Turns a login error code into a message string and shows it in an info dialog through
 * DialogUtil. If the context's window can't take the dialog, nothing is shown.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

public class LoginErrorHelper 
{

    
    public static void showLoginError(Context context, int errorCode)
    {   
    	Log.i("jdoe","code: " + errorCode);
        String ok = context.getString(R.string.alert_dialog_confirm);
        String message = null;                
        // 1003 means the user does not exist and 1004 a wrong password. 1001, 1002, 1032 and 1040
        // share the third-party server message, 500 is the connection error, and any other code
        // gets the service error.
        switch (errorCode)
        {
            case 1003:{
            		message = context.getString(R.string.login_user_no_exist);
            		//"用户不存在"
            	break;
            }	                
            case 1004:{
            		message = context.getString(R.string.login_error_password);
            		// "密码错误"
            	break;
            }
	        case 1001:
	        case 1002:
	        case 1032:
	        case 1040:{
	            	message = context.getString(R.string.login_error_third_server);
	            	//"第三方服务器错误"
	            break;            
	        } 
	        // The default label comes before case 500, but switch matching does not depend on
	        // order, so 500 still selects the connection message.
	        default:{
	        		message = context.getString(R.string.login_error_service);
	        		//"Dsm服务器错误"
	        	break;
	        }
	        
	        case 500:
	        {
	        		message = context.getString(R.string.login_error_conn_error);
	        		// "连接dsm服务器错误"
	        	break;
	        }        	            	
        }        
        try {
        // The title string comes from the app-wide context, while the dialog is attached to the
        // given context.
        DialogUtil.createMessageDialog(context,DsmApp.getContext().getString(R.string.t_info),message,null).show();
        }
        catch (WindowManager.BadTokenException b)
        {
        	
        }
    }
}
