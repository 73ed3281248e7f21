/*
 * The request methods an api can name; HttpClient checks for POST only.
 */
package com.dralato.sdk.http;

public enum HttpMethed {
	GET, POST
}
