/*
 * Keeps a list of question IDs in a text file named .quizzesInnactive, one integer per line.
 * Loading appends every parsed line to the list without clearing it, stopping at the end or at the
 * first non-numeric line; if the file cannot be opened, the current list is written to create it.
 * Saving overwrites the file with the list in order.
 */
package com.nortetix.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class InactiveQuestionsParser {
	public ArrayList<Integer> innactiveQuestionID=new ArrayList<Integer>();
	FileIO files;

	public InactiveQuestionsParser(Context c){
		files=new AndroidFileIO(c);
	}
	
	public void loadinnactiveQuestions(){
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					files.readFile(".quizzesInnactive")));
			String line;

			line = in.readLine();
			boolean endFile=false;
			while (!endFile && line != null) {
				innactiveQuestionID.add(Integer.valueOf(line));
				line = in.readLine();
			}
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				} else {
					// no saved file yet, so create one with the current state
					saveInnactiveQuestions();
				}
			} catch (IOException e) {
			}
		}
	}

	public void saveInnactiveQuestions() {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".quizzesInnactive")));

			for (int i = 0; i < innactiveQuestionID.size(); i++) {
				out.write(String.valueOf(innactiveQuestionID.get(i)));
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
}
