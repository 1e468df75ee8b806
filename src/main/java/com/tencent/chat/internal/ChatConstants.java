/*
 * Shared failure code and message; both fields are public, static and reassignable.
 */
package com.tencent.chat.internal;

public class ChatConstants {
	public static int CHAT_FAILED_CODE = -1;
	public static String SOMETHING_WRONG = "maybe something happended...";
}
