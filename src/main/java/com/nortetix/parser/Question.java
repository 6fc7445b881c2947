/*
 * Question text, image name and answers; id follows parse order from zero.
 */
package com.nortetix.parser;

import java.util.ArrayList;

public class Question {
	public String questionText;
	public String questionImage;
	public ArrayList<Answer> answers=new ArrayList<Answer>(4);
	public boolean set=false;
	public int id;
}
