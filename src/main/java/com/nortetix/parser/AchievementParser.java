/*
 * Builds the achievement list by SAX-parsing achievements.xml from the app assets, then syncs each
 * entry's achieved value with a text file named .achievement through FileIO, one integer per line.
 * loadAchievement must run before loadAchievedAchievements, because saved line i is applied to
 * list entry i and lines past the list's length are dropped. Saving writes the values in list
 * order, so the file stays aligned with the XML order.
 */
package com.nortetix.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class AchievementParser extends DefaultHandler{
	
	StringBuffer currentValue=null;
	Achievement currentAchievement;
	public ArrayList<Achievement> achievements=new ArrayList<Achievement>();
    FileIO files;
	
	public AchievementParser(Context c){
		files=new AndroidFileIO(c);
	}
	
	public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{

		currentValue =new StringBuffer();

		// Each achievement element is added at its start tag, so list order is document order and
		// index i matches line i of the saved file.
		if (localName.equalsIgnoreCase("achievement")){
			currentAchievement =new Achievement();
			currentAchievement.name=attributes.getValue("name");
			currentAchievement.icon=attributes.getValue("icon");
			currentAchievement.iconOff=attributes.getValue("iconOff");
			currentAchievement.description=attributes.getValue("description");
			currentAchievement.achieved=0;
			achievements.add(currentAchievement);
		}


	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {

        
		
	}

	public void characters(char[] ch, int start, int length) throws SAXException {			
		currentValue.append(ch, start, length);			
	}

	public void loadAchievedAchievements(){
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(files.readFile(".achievement")));
			String line;

			line = in.readLine();
			int i = 0;
			boolean endFile=false;
			// lines beyond the list are left out
			while (!endFile && line != null && i < achievements.size()) {
				// Example: with three achievements and a file reading 1 then 0, entries 0 and 1
				// become 1 and 0 and entry 2 keeps its value. A non-numeric line ends loading at
				// that index.
				achievements.get(i).achieved = Integer.valueOf(line);
				i++;
				line = in.readLine();
			}
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			// in is still null only when opening or wrapping the file threw; after a parse error
			// it is non-null and just gets closed.
			try {
				if (in != null) {
					in.close();
				} else {
					// no saved file yet, so create one with the current state
					saveAchievedAchievements();
				}
			} catch (IOException e) {
			}
		}
	}

	public void saveAchievedAchievements() {
		BufferedWriter out = null;
		try {
			// Opening the output replaces any previous content, and each value is written as
			// decimal text.
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".achievement")));

			for (int i = 0; i < achievements.size(); i++) {
				out.write(String.valueOf(achievements.get(i).achieved));
				out.newLine();
			}
		} catch (IOException e) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}

		}
	}
	
	
	public synchronized void loadAchievement(Context c) throws Exception{
		SAXParserFactory spf=SAXParserFactory.newInstance();

		SAXParser sp=spf.newSAXParser();

		// ParserAdapter presents the SAX1 parser as a SAX2 reader so this handler's callbacks
		// receive a local name.
		ParserAdapter pa=new ParserAdapter( sp.getParser());

		pa.setContentHandler(this);

		InputSource is=new InputSource(c.getResources().getAssets().open("achievements.xml"));

        pa.parse(is);
	}

}
