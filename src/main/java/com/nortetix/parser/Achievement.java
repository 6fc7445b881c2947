/*
 * Holds one achievement's attributes; achieved starts at zero and is later overwritten from the
 * saved file.
 */
package com.nortetix.parser;

public class Achievement {
	public String name;
	public String description;
	public String icon;
	public String iconOff;
	public int achieved;
}
