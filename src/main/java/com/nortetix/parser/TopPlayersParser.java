/*
 * Submits a user's quiz score to a remote scores service and parses the XML reply into leaderboard
 * entries. loadTopPlayers builds the request URL and streams the response through a SAX parser,
 * with this object as content handler. The attributes of each "score" element become one
 * TopPlayers, appended to topPlayers. loadTopPlayers does not clear the list, so each call adds to
 * the entries from earlier calls.
 */
package com.nortetix.parser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class TopPlayersParser extends DefaultHandler {
	
	StringBuffer currentValue = null;
	TopPlayers currentPlayer;
	/**
	 * The capacity of 21 only presizes the list; it grows if more entries arrive.
	 */
	public ArrayList <TopPlayers> topPlayers = 
			new ArrayList <TopPlayers> (21);
	
	public TopPlayersParser() {	}
	
	@Override
	public void startElement(String  uri, String localName, String qName, 
			Attributes attributes) throws SAXException {
		
		// The text buffer restarts at every element; characters appends into it.
		currentValue = new StringBuffer();
		if (localName.equalsIgnoreCase( "score" ))
		{
			currentPlayer = new TopPlayers();
			// An attribute absent from the element leaves its field null.
			currentPlayer.name = attributes.getValue("name");
    		currentPlayer.userID = attributes.getValue("userid");
    		currentPlayer.points = attributes.getValue("score");
    		currentPlayer.positon = attributes.getValue("pos"); 
    		topPlayers.add(currentPlayer);
		}
	}
	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		currentValue.append(ch,start,length);
	}
	
	/**
	 * synchronized lets only one parse at a time use this handler's shared state.
	 */
	public synchronized void loadTopPlayers(String userID, String quizname, 
			String discipline, String score) throws Exception {
		 SAXParserFactory spf = SAXParserFactory.newInstance();
		 // Do not resolve external entities from the downloaded document
		 try {
			 spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		 } catch (Exception e) { }
		 SAXParser sp = spf.newSAXParser();
		 ParserAdapter pa = new ParserAdapter(sp.getParser());
		 pa.setContentHandler(this);
		 URL sourceUrl = new URL("http://www.scores.example/content/quizzes/statistics/quizzes.php?type=submitGet&score="+
		 URLEncoder.encode(userID + "*!*" + quizname + "*!*" + discipline+ "*!*" + score, "UTF-8"));
		 InputStream in = sourceUrl.openStream();
		 try {
			 pa.parse(new InputSource(in));
		 } finally {
			 // The stream is closed even when parsing throws; exceptions still reach the caller.
			 in.close();
		 }
		 
       }
}
