/*
 * One answer choice; isTrue marks the correct choice of its question.
 */
package com.nortetix.parser;

public class Answer {
	public String answerText;
	public boolean isTrue;
}
