/*
 * Stand-in for the Facebook Android SDK's FacebookError: an error that the service answers.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
