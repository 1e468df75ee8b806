/*
 * Converts plain integer codes into IM SDK enum values, one static method per enum. Each method
 * switches over the codes it knows and returns a fallback for anything else, so no method throws
 * on unexpected input. For priority, notify mode, conversation type and group receive option, the
 * codes equal those CastInt produces, so those values convert back and forth unchanged.
 */
package com.tencent.chat.internal;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessagePriority;

public class CastEnum {
	/**
	 * Codes 0 to 3 pick OFF through INFO; any other value, such as 4 or -1, gives DEBUG.
	 */
	public static TIMLogLevel cast2TIMLogLevel(int value) {
		switch (value) {
			case 0:
				return TIMLogLevel.OFF;
			case 1:
				return TIMLogLevel.ERROR;
			case 2:
				return TIMLogLevel.WARN;
			case 3:
				return TIMLogLevel.INFO;
		}
		return TIMLogLevel.DEBUG;
	}

	/**
	 * Codes 1 to 4 run from High to Lowest; 0 or anything out of range falls back to Normal.
	 */
	public static TIMMessagePriority cast2TIMMessagePriority(int value) {
		switch (value) {
			case 1:
				return TIMMessagePriority.High;
			case 2:
				return TIMMessagePriority.Normal;
			case 3:
				return TIMMessagePriority.Low;
			case 4:
				return TIMMessagePriority.Lowest;
		}
		return TIMMessagePriority.Normal;
	}

	public static TIMMessageOfflinePushSettings.NotifyMode cast2NotifyMode(int value) {
		switch (value) {
			case 0:
				return TIMMessageOfflinePushSettings.NotifyMode.Normal;
			case 1:
				return TIMMessageOfflinePushSettings.NotifyMode.Custom;
		}
		return TIMMessageOfflinePushSettings.NotifyMode.Normal;
	}

	public static TIMConversationType cast2TIMConversationType(int value) {
		switch (value) {
			case 0:
				return TIMConversationType.Invalid;
			case 1:
				return TIMConversationType.C2C;
			case 2:
				return TIMConversationType.Group;
			case 3:
				return TIMConversationType.System;
		}
		return TIMConversationType.Invalid;
	}

	public static TIMGroupReceiveMessageOpt cast2TIMGroupReceiveMessageOpt(int value) {
		switch (value) {
			case 0:
				return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
			case 1:
				return TIMGroupReceiveMessageOpt.NotReceive;
			case 2:
				return TIMGroupReceiveMessageOpt.ReceiveNotNotify;
		}
		return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
	}
}
