/*
 * Parses the raw quizz resource into Question objects, acting only at closing tags. A Question
 * closing tag starts a new question with its text and the next sequential id, each choice closing
 * tag adds an answer to it, and an image closing tag sets the image and appends the question to
 * the list. A question therefore enters the list only once its image element closes, and choices
 * must follow the question text.
 */
package com.nortetix.parser;

import android.content.Context;

import com.torsavex.quiz.game.R;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class QuestionsParser extends DefaultHandler{

	StringBuffer currentValue=null;
	public ArrayList<Question> questions=new ArrayList<Question>();
	public Question question;
	public Answer answer;
	public int choiceOffset=0;
	public int nextId=0;
	
	public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{

		currentValue =new StringBuffer();
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if(localName.equalsIgnoreCase("Question")){
			question=new Question();
			question.questionText=currentValue.toString();
			choiceOffset=0;
			// Example: ids run 0, 1, 2 in document order, and a question without an image still
			// consumes its id.
			question.id=nextId;
			nextId++;
		}else if(localName.equalsIgnoreCase("choice")){
			answer=new Answer();
			// the first choice of each question is the correct one
			if(choiceOffset==0){
				answer.isTrue=true;
			}else{
				answer.isTrue=false;
			}
			answer.answerText=currentValue.toString();
			// choiceOffset is reset for every new question, so only the first choice after each
			// question text is marked correct.
			choiceOffset++;
			question.answers.add(answer);
		}else if(localName.equalsIgnoreCase("image")){
			question.questionImage=currentValue.toString();
			questions.add(question);
		}
        
		
	}

	public void characters(char[] ch, int start, int length) throws SAXException {			
		currentValue.append(ch, start, length);			
	}
	
	public synchronized void parseQuestion(Context c) throws Exception{
		SAXParserFactory spf=SAXParserFactory.newInstance();

		SAXParser sp=spf.newSAXParser();

		ParserAdapter pa=new ParserAdapter( sp.getParser());

		pa.setContentHandler(this);

		InputSource is=new InputSource(c.getResources().openRawResource(R.raw.quizz));

        pa.parse(is);
	}
	
}
