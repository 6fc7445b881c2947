/*
 * Reads bot entries from the bots.xml asset with a SAX parser and keeps each one as a Bot in the
 * public bots list, in document order. loadBots hooks this handler into the parser, and
 * startElement builds one Bot for each bot element it meets.
 */
package com.nortetix.parser;

import android.content.Context;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class BotParser extends DefaultHandler{
	
	Bot currentBot;
	public ArrayList<Bot> bots=new ArrayList<Bot>();
	
	public BotParser(){
	}
	
	public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{

		// Element names are matched ignoring case, and an attribute missing from an element leaves
		// its field null, because getValue returns null for it.
		if (localName.equalsIgnoreCase("bot")){
			currentBot =new Bot();
			currentBot.name=attributes.getValue("name");
			currentBot.sex=attributes.getValue("sex");
			currentBot.avatar=attributes.getValue("avatar");
			bots.add(currentBot);
		}
	}
	
	/**
	 * Appends to bots, so a second call adds every entry again.
	 */
	public synchronized void loadBots(Context c) throws Exception{
		SAXParserFactory spf=SAXParserFactory.newInstance();

		SAXParser sp=spf.newSAXParser();

		ParserAdapter pa=new ParserAdapter( sp.getParser());

		pa.setContentHandler(this);

		InputSource is=new InputSource(c.getResources().getAssets().open("bots.xml"));

        pa.parse(is);
	}

}
