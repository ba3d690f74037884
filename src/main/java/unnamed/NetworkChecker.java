/*
 * Tests mobile and Wi-Fi connectivity and stores each result in AppPaths static flags. For an
 * active network that is not Wi-Fi, it then stores the proxy host and port. Returns true only when
 * an active network exists.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

public class NetworkChecker {
	public static boolean checkNetwork( Context cxt )
	{
		// A null context returns false before any AppPaths field changes.
		if( cxt == null )
		{
			Log.e("CheckNetworkUtil", "Error !! Context is null..");
			return false;
		}

		ConnectivityManager conn = (ConnectivityManager)cxt.getSystemService( "connectivity" );
		NetworkInfo network = conn.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		// Any state other than DISCONNECTED or UNKNOWN counts as up, including CONNECTING and
		// SUSPENDED; the mobile result goes to networkReady.
		if( network != null && (NetworkInfo.State.DISCONNECTED != network.getState()) && (NetworkInfo.State.UNKNOWN != network.getState()))
		{
		    AppPaths.networkReady = true;
		}
		else
		{
		    AppPaths.networkReady = false;
		}

		// Same test for Wi-Fi, with the result stored in serviceRunning.
		network = conn.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		if( network != null && (NetworkInfo.State.DISCONNECTED != network.getState()) && (NetworkInfo.State.UNKNOWN != network.getState()))
		{
		    AppPaths.serviceRunning = true;
		}
		else
		{
		    AppPaths.serviceRunning = false;
		}

        Log.e("CheckNetworkUtil", "check network FusionCode.isSIMNetConnected is " + AppPaths.networkReady);
        Log.e("CheckNetworkUtil", "check network FusionCode.isWifiNetConnected is " + AppPaths.serviceRunning);

        // ThirdPartyImManager is reached only when either network is up and both stored
        // credentials are non-empty.
        if ( AppPaths.networkReady || AppPaths.serviceRunning )
        {
            if (!TextUtils.isEmpty(AppConfig.username)
                    && !TextUtils.isEmpty(AppConfig.password))
            {
                Log.e("CheckNetworkUtil", "In the checkNetwork try to connect IM server..");
                ThirdPartyImManager.getInstance().isConnected();
            }
        }

        // Null when no network is active, which gives the false return below.
        network = conn.getActiveNetworkInfo();
		if( network != null )
		{
			// On Wi-Fi, the proxy fields are reset: isInitialized is false and both path fields
			// are empty.
			if( ConnectivityManager.TYPE_WIFI == network.getType() )
			{
				Log.i("CheckNetworkUtil", "Using WIFI Network...");
				AppPaths.isInitialized = false;
				AppPaths.tempImagePath = "";
				AppPaths.tempVideoPath = "";
			}
			else
			{
				String defaultHost = Proxy.getDefaultHost();
				int defaultPort = Proxy.getDefaultPort();
				Log.i("CheckNetworkUtil", "^_^@^_^@^_^ defaultHost:"+defaultHost+"defaultPort:"+defaultPort);
				// A null or empty default host also resets the fields. Otherwise the host goes to
				// tempImagePath and the port, as text, to tempVideoPath, e.g. 80 becomes "80".
				if( defaultHost != null && defaultHost.length() > 0 )
				{			
				    AppPaths.isInitialized = true;
				    AppPaths.tempImagePath = defaultHost;
				    AppPaths.tempVideoPath = String.valueOf(defaultPort);
				}
				else
				{
					AppPaths.isInitialized = false;
					AppPaths.tempImagePath = "";
					AppPaths.tempVideoPath = "";
				}
			}
			return true;
		}
		return false;
	}
}
