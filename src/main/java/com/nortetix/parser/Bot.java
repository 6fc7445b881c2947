/*
 * Plain holder of a bot's name, sex and avatar strings.
 */
package com.nortetix.parser;

public class Bot {
	public String name;
	public String sex;
	public String avatar;
}
