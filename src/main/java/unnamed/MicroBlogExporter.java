/*
 * Serializes a list of MicroBlog entries to an RSS-like XML file when the thread runs. writeRss
 * builds the whole document in memory with an XmlSerializer, then saveToFile replaces the file at
 * TrendsAdapter2.rssFilePath with that text. The save sits in a finally block, so a file is
 * written even when serialization fails, holding whatever was produced before the failure.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MicroBlogExporter extends Thread{

	
	private List items;
	/**
	 * Written as the count element exactly as given; it is not checked against the list size.
	 */
	private int count;
	
	public MicroBlogExporter(List items,int count) {
		this.items = items;
		this.count = count;
	}
	
	private synchronized void writeRss(){
		StringWriter outString;
		outString = new StringWriter();
		List lst = getItems();
		try{
			XmlSerializer parser = XmlPullParserFactory.newInstance().newSerializer();
			parser.setOutput(outString);
			// Declares UTF-8 and standalone="yes" in the XML header.
			parser.startDocument("utf-8", true);
			parser.startTag(null, "rss");
			parser.startTag(null, "count");
			parser.text(String.valueOf(count));
			parser.endTag(null, "count");
			Iterator iterator = lst.iterator();
			while (iterator.hasNext()) {
				// Every element must be a MicroBlog. Any other type throws ClassCastException,
				// which is caught below, and the file then holds the document only up to that
				// point.
				MicroBlog item = (MicroBlog) iterator.next();
				parser.startTag(null, "mblog");
				// Each text field is written only when non-empty; TextUtils.isEmpty treats null
				// and "" alike, so a missing value produces no element at all rather than an empty
				// one.
				if (!TextUtils.isEmpty(item.uid)) {
					parser.startTag(null, "uid");
					parser.text(item.uid);
					parser.endTag(null, "uid");
				}
				if (!TextUtils.isEmpty(item.mblogId)) {
					parser.startTag(null, "mblogid");
					parser.text(item.mblogId);
					parser.endTag(null, "mblogid");
				}
				if (!TextUtils.isEmpty(item.nick)) {
					parser.startTag(null, "nick");
					parser.text(item.nick);
					parser.endTag(null, "nick");
				}

				if (!TextUtils.isEmpty(item.portrait)) {
					parser.startTag(null, "portrait");
					parser.text(item.portrait);
					parser.endTag(null, "portrait");
				}

				if (!TextUtils.isEmpty(item.feedType)) {
					parser.startTag(null, "feedType");
					parser.text(item.feedType);
					parser.endTag(null, "feedType");
				}

				if (!TextUtils.isEmpty(item.smallPortrait)) {
					parser.startTag(null, "smallportrait");
					parser.text(item.smallPortrait);
					parser.endTag(null, "smallportrait");
				}
				if (!TextUtils.isEmpty(item.source)) {
					parser.startTag(null, "source");
					parser.text(item.source);
					parser.endTag(null, "source");
				}
				if (!TextUtils.isEmpty(item.time)) {
					parser.startTag(null, "time");
					parser.text(item.time);
					parser.endTag(null, "time");
				}
				if (!TextUtils.isEmpty(item.rtNum)) {
					parser.startTag(null, "rtnum");
					parser.text(item.rtNum);
					parser.endTag(null, "rtnum");
				}

				if (!TextUtils.isEmpty(item.commentNum)) {
					parser.startTag(null, "commentnum");
					parser.text(item.commentNum);
					parser.endTag(null, "commentnum");
				}
				if (!TextUtils.isEmpty(item.content)) {
					parser.startTag(null, "content");
					parser.text(item.content);
					parser.endTag(null, "content");
				}
				if (!TextUtils.isEmpty(item.rtRootId)) {
					parser.startTag(null, "rtrootid");
					parser.text(item.rtRootId);
					parser.endTag(null, "rtrootid");
				}
				if (!TextUtils.isEmpty(item.rtRootNick)) {
					parser.startTag(null, "rtrootnick");
					parser.text(item.rtRootNick);
					parser.endTag(null, "rtrootnick");
				}
				if (!TextUtils.isEmpty(item.rtContent)) {
					parser.startTag(null, "rtcontent");
					parser.text(item.rtContent);
					parser.endTag(null, "rtcontent");
				}
				// pics and rtPics must be non-null lists, because a null one throws inside the try
				// and ends the document at this item; an empty list is skipped, so no empty
				// piclist element appears.
				if (item.pics.size() > 0) {
					parser.startTag(null, "piclist");
					Iterator picit = item.pics.iterator();
					while (picit.hasNext()) {
						// Each picture is an AddressInfo whose country, province, district and
						// city fields are written as picurl, smallpicurl, picdescription and
						// pictitle.
						AddressInfo pi = (AddressInfo) picit.next();
						parser.startTag(null, "pic");

						if (!TextUtils.isEmpty(pi.country)) {
							parser.startTag(null, "picurl");
							parser.text(pi.country);
							parser.endTag(null, "picurl");
						}
						if (!TextUtils.isEmpty(pi.province)) {
							parser.startTag(null, "smallpicurl");
							parser.text(pi.province);
							parser.endTag(null, "smallpicurl");
						}
						if (!TextUtils.isEmpty(pi.district)) {
							parser.startTag(null, "picdescription");
							parser.text(pi.district);
							parser.endTag(null, "picdescription");
						}
						if (!TextUtils.isEmpty(pi.city)) {
							parser.startTag(null, "pictitle");
							parser.text(pi.city);
							parser.endTag(null, "pictitle");
						}
						parser.endTag(null, "pic");
					}
					parser.endTag(null, "piclist");
				}
				if (item.rtPics.size() > 0) {
					parser.startTag(null, "rtpiclist");
					Iterator rtpicit = item.rtPics.iterator();
					while (rtpicit.hasNext()) {
						// Same mapping as pics, with an rt prefix on every tag name, e.g. country
						// becomes rtpicurl.
						AddressInfo pi = (AddressInfo) rtpicit.next();
						parser.startTag(null, "rtpic");

						if (!TextUtils.isEmpty(pi.country)) {
							parser.startTag(null, "rtpicurl");
							parser.text(pi.country);
							parser.endTag(null, "rtpicurl");
						}
						if (!TextUtils.isEmpty(pi.province)) {
							parser.startTag(null, "rtsmallpicurl");
							parser.text(pi.province);
							parser.endTag(null, "rtsmallpicurl");
						}
						if (!TextUtils.isEmpty(pi.district)) {
							parser.startTag(null, "rtpicdescription");
							parser.text(pi.district);
							parser.endTag(null, "rtpicdescription");
						}
						if (!TextUtils.isEmpty(pi.city)) {
							parser.startTag(null, "rtpictitle");
							parser.text(pi.city);
							parser.endTag(null, "rtpictitle");
						}
						parser.endTag(null, "rtpic");
					}
					parser.endTag(null, "rtpiclist");
				}
				parser.endTag(null, "mblog");
			}
			
			// Example: count 2 and two items with only uid set give, after the XML declaration,
			// <rss><count>2</count><mblog><uid>a</uid></mblog><mblog><uid>b</uid></mblog></rss>.
			parser.endTag(null, "rss");
			parser.endDocument();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally {
		
			// Runs on success and failure alike; after an exception the StringWriter holds a
			// truncated, unclosed document, and that is what gets saved.
			saveToFile(outString);
		}
		
	}
	
	/**
	 * Deletes any existing file first, then copies the in-memory string into a new file through a
	 * FileWriter in 1024-char chunks.
	 */
	private void saveToFile(StringWriter outString){
		try {
			if(new File(TrendsAdapter2.rssFilePath).exists())
			{
				new File(TrendsAdapter2.rssFilePath).delete();
			}
			File file = new File(TrendsAdapter2.rssFilePath);
			BufferedReader input = new BufferedReader(
					new StringReader(outString.toString()));
			BufferedWriter output = new BufferedWriter(new FileWriter(file));

			int charRead;
			char[] chBuffer = new char[1024];

			while ((charRead = input.read(chBuffer)) != -1) {
				output.write(chBuffer, 0, charRead);
			}
			output.flush();
			input.close();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private List getItems() {
		return items;
	}


	@Override
	public void run() {
		// The file is written first; super.run only calls a Runnable target, and this constructor
		// passes none, so it adds nothing.
		writeRss();
		super.run();
	}
	

}
