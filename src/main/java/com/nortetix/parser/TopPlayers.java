/*
 * Holds one leaderboard entry, with every field kept as a raw attribute string.
 */
package com.nortetix.parser;

public class TopPlayers {
	
	public String name;
	public String points;
	public String positon;
	public String userID;
	
	public TopPlayers(){	};
}
