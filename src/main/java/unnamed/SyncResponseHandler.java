/*
 * Parses a SyncML server reply with SAX into one SyncResponse. startElement opens a new holder for
 * a Status, Alert, Sync, Add, Replace or Delete and records that command in currentCommand.
 * characters routes text by the current element and currentCommand together, and endElement
 * attaches the finished holder to the response or to the enclosing Sync's lists. Add, Replace and
 * Delete holders go into syncCommand, so they need an earlier Sync start in the same reply.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SyncResponseHandler extends BaseXmlHandler
{
	/**
	 * Created once with an empty list, so Status entries from the whole reply accumulate in it.
	 */
	private SyncResponse result;
	private String elementName;
	private SyncCount status;
	private SyncHeader alertCommand;
	private SyncText addCommand;
	private SyncData replaceCommand;
	private SyncTarget deleteCommand;
	private SyncChangeSet syncCommand;
	
	/**
	 * Reset to "default" when a command closes, so text after it is no longer routed to that
	 * holder.
	 */
	private String currentCommand;
	
	public SyncResponseHandler()
	{
		result = new SyncResponse();
		result.setItems(new ArrayList<SyncCount>());
	}
	
	@Override
	public Object getResult()
	{
		return getSyncResult();
	}

	public SyncResponse getSyncResult()
	{
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may split one element's text over several calls. Status, Add and Replace Data is
		// appended, while the other fields are set from each chunk, so the last chunk wins.
		String data = new String(ch, start, length);
		
		if ("cmd".equalsIgnoreCase(elementName)
				&& "Status".equalsIgnoreCase(currentCommand))
		{
			status.setName(data);
		}
		if ("Data".equalsIgnoreCase(elementName))
		{
			try
			{
				if ("Status".equalsIgnoreCase(currentCommand))
				{
					status.appendText(data);
				}
				else if ("Alert".equalsIgnoreCase(currentCommand))
				{
					// A non-numeric value makes Integer.valueOf throw; the catch below logs it and
					// leaves the size unset.
					alertCommand.setSize(Integer.valueOf(data));
				}
				else if ("Add".equalsIgnoreCase(currentCommand))
				{
					addCommand.append(data);
				}
				else if ("Replace".equalsIgnoreCase(currentCommand))
				{
					replaceCommand.appendPayload(data);
				}
			}
			catch (Exception e)
			{
				Log.e("SyncMLHandler", currentCommand + "  " + elementName +"  errror"
						+ e.toString());
			}
		}
		if ("CmdID".equalsIgnoreCase(elementName))
		{
			if ("Alert".equalsIgnoreCase(currentCommand))
			{
				alertCommand.setName(data);
			}
			else if ("Sync".equalsIgnoreCase(currentCommand))
			{
				syncCommand.setName(data);
			}
			else if ("Add".equalsIgnoreCase(currentCommand))
			{
				addCommand.setName(data);
			}
			else if ("Replace".equalsIgnoreCase(currentCommand))
			{
				replaceCommand.setId(data);
			}
			else if ("Delete".equalsIgnoreCase(currentCommand))
			{
				deleteCommand.setLocalUri(data);
			}
		}
		if ("next".equalsIgnoreCase(elementName)
				&& "Alert".equalsIgnoreCase(currentCommand))
		{
			alertCommand.setType(data);
		}

		if ("NumberOfChanges".equalsIgnoreCase(elementName))
		{
			// This parse is outside the try, so a non-numeric count throws out of the parser.
			syncCommand.setCount(Integer.valueOf(data));
		}
		if ("LocURI".equalsIgnoreCase(elementName))
		{
			if ("Add".equalsIgnoreCase(currentCommand))
			{
				addCommand.setValue(data);
			}
			else if ("Replace".equalsIgnoreCase(currentCommand))
			{
				replaceCommand.setType(data);
			}
			else if ("Delete".equalsIgnoreCase(currentCommand))
			{
				deleteCommand.setRemoteUri(data);
			}
		}
		if ("RespURI".equalsIgnoreCase(elementName))
		{
			result.setUri(data);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException
	{
		super.endElement(uri, localName, name);
		Log.d("SyncMLHandler", "endElement:" + localName + "  " + name);
		// Status and Final match ignoring case; the other command names must match case exactly in
		// startElement.
		if ("Status".equalsIgnoreCase(localName))
		{
			result.getItems().add(status);
			currentCommand = "default";
		}
		if ("Alert".equalsIgnoreCase(localName))
		{
			result.setHeader(alertCommand);
			currentCommand = "default";
		}
		if ("Sync".equalsIgnoreCase(localName))
		{
			result.setChanges(syncCommand);
			currentCommand = "default";
		}
		if ("Add".equalsIgnoreCase(localName))
		{
			syncCommand.getAdded().add(addCommand);
			currentCommand = "default";
		}
		if ("Delete".equalsIgnoreCase(localName))
		{
			syncCommand.getDeleted().add(deleteCommand);
			currentCommand = "default";
		}
		if ("Replace".equalsIgnoreCase(localName))
		{
			syncCommand.getReplaced().add(replaceCommand);
			currentCommand = "default";
		}
		// Clearing the element name keeps whitespace between tags from overwriting the last field.
		elementName = "default";
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, name, attributes);
		elementName = localName;
		Log.d("SyncMLHandler", "startElement:" + localName + "  " + name);
		if ("Status".equalsIgnoreCase(elementName))
		{
			currentCommand = "Status";
			status = new SyncCount();
		}
		if ("Alert".equals(elementName))
		{
			currentCommand = "Alert";
			alertCommand = new SyncHeader();
		}
		if ("Sync".equals(elementName))
		{
			currentCommand = "Sync";
			syncCommand = new SyncChangeSet();
		}
		if ("Replace".equals(elementName))
		{
			currentCommand = "Replace";
			replaceCommand = new SyncData();
		}
		if ("Add".equals(elementName))
		{
			currentCommand = "Add";
			addCommand = new SyncText();
		}
		if ("Delete".equals(elementName))
		{
			currentCommand = "Delete";
			deleteCommand = new SyncTarget();
		}
		if ("Final".equalsIgnoreCase(elementName))
		{
			// Marks that the server sent Final, ending its part of the exchange.
			result.setFinished(true);
		}
	}
}
