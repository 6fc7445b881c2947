/*
 * Saves a Statistics object's eleven values to the private file ".quizzes" and reads them back,
 * one value per line. loadStatistics fills the shared field s line by line in a fixed order, and
 * saveStatistics writes the same fields in the same order, so the two methods must change
 * together. If the file cannot be opened, loading writes the current values of s instead.
 */
package com.nortetix.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class StatisticsParser {
	
	// Load statistics from internal storage
	Context con;
	FileIO files;
	public Statistics s;
	
	public StatisticsParser(Context context){
		files = new AndroidFileIO(context);
		// Fields keep their initial values until loadStatistics overwrites them, and it only
		// overwrites fields whose lines exist.
		s = new Statistics();
	}
	
	public void loadStatistics(){
		BufferedReader in = null;
		try{
			in = new BufferedReader(
					new InputStreamReader(files.readFile(".quizzes")));
			int count = 0;
			String str = "";
			boolean EOF = false;
			// One value per line, in the order written by saveStatistics()
			while ((!EOF) && (str = in.readLine()) != null)
			{
				if(count ==0){
					// A malformed line raises NumberFormatException and ends the load. Earlier
					// fields keep their parsed values, later fields stay unchanged, and the file
					// is not rewritten because in is non-null.
					s.points = Long.valueOf(str);
				}
				else if(count == 1){
					s.correctAnswer = Integer.valueOf(str);
				}
				else if(count == 2){
					s.incorrectAnswer = Integer.valueOf(str);
				}
				else if(count == 3){
					s.averageTime = Double.valueOf(str);
				}
				else if(count == 4){
					s.longestStrike = Integer.valueOf(str);
				}
				else if(count == 5){
					s.longestWrongStrike = Integer.valueOf(str);
				}
				else if(count == 6){
					s.highScoreTen = Integer.valueOf(str);
				}
				else if(count == 7){
					s.highScoreTwenty = Integer.valueOf(str);
				}
				else if(count == 8){
					s.highScoreFifty = Integer.valueOf(str);
				}
				else if(count == 9){
					s.highScoreErrors = Integer.valueOf(str);
				}
				else if(count == 10){
					s.level = Integer.valueOf(str);
				}
				count++;
			}
		}catch (IOException e){ }
		  catch (NumberFormatException e){ }
		  finally { if (in != null) {try {in.close();} catch (IOException e){} }
		  			else { saveStatistics(); } 	}
	}
	
	public void saveStatistics() {
		
		BufferedWriter out = null;
		try{
			// The write order must match the count indices in loadStatistics. A double such as 2.5
			// is written as "2.5", which Double.valueOf reads back.
			out = new BufferedWriter(
					new OutputStreamWriter(files.writeFile(".quizzes")));
				
					out.write(String.valueOf(s.points));
					out.newLine();
					out.write(String.valueOf(s.correctAnswer));
					out.newLine();
					out.write(String.valueOf(s.incorrectAnswer));
					out.newLine();
					out.write(String.valueOf(s.averageTime));
					out.newLine();
					out.write(String.valueOf(s.longestStrike));
					out.newLine();
					out.write(String.valueOf(s.longestWrongStrike));
					out.newLine();
					out.write(String.valueOf(s.highScoreTen));
					out.newLine();
					out.write(String.valueOf(s.highScoreTwenty));
					out.newLine();
					out.write(String.valueOf(s.highScoreFifty));
					out.newLine();
					out.write(String.valueOf(s.highScoreErrors));
					out.newLine();
					out.write(String.valueOf(s.level));
					out.newLine();
		}catch (IOException e){ }
		  finally { if (out != null) {try {out.close();} catch (IOException e){} } 	}
	}
}
