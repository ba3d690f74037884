/*
 * Applies an upload's request settings to a connection before it opens. It sets the given method,
 * 30-second connect and read timeouts, input and output, no caching and a fixed content-type. It
 * also adds a "type" header from the owning uploader's file suffix and, when that uploader has a
 * file, a Content-Length equal to the file's current length.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

class UploadRequestConfigurator
{

	final OfflineFileUploader owner;
	private String method;

	UploadRequestConfigurator(OfflineFileUploader owner, String method)
	{
		this.owner = owner;
		this.method = method;
	}

	public void configure(HttpURLConnection urlConnection) throws ProtocolException
	{
		urlConnection.setRequestMethod(this.method);
		urlConnection.setConnectTimeout(30000);
		urlConnection.setReadTimeout(30000);
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);
		urlConnection.setUseCaches(false);
		urlConnection.setRequestProperty("content-type", "image/x-xbitmap");
		urlConnection.setRequestProperty("type", owner.fileSuffix);

		if (owner.getFile() != null)
		{
			urlConnection.addRequestProperty("Content-Length", "" + owner.getFile().length());
		}

	}
}
