/*
 * Converts IM SDK enum values into plain integer codes, the reverse direction of CastEnum. Each
 * method starts from a default, overwrites it in a switch and returns it, so a constant the switch
 * does not name yields that default: 0 for some methods and -1 for others. Passing null to any
 * method throws NullPointerException, because a Java switch on an enum dereferences the value.
 */
package com.tencent.chat.internal;

import com.tencent.imcore.CommStatus;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendAllowType;
import com.tencent.imsdk.TIMFriendGenderType;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsGroupInfoType;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMProfileSystemType;

public class CastInt {

	/**
	 * Invalid shares the default 0 with any unlisted constant, and cast2TIMConversationType maps 0
	 * and unknown codes back to Invalid.
	 */
	public static int castTIMConversationType(TIMConversationType type) {
		int v = 0;
		switch (type) {
			case C2C:
				v = 1;
				break;
			case Group:
				v = 2;
				break;
			case System:
				v = 3;
				break;
			case Invalid:
				break;
		}
		return v;
	}

	/**
	 * The default branch sits mid-switch but only catches unlisted constants, so ModifyName
	 * through ModifyOwner take 1 to 5 and 0 means none of them.
	 */
	public static int castTIMGroupTipsGroupInfoType(TIMGroupTipsGroupInfoType type) {
		int v = 0;
		switch (type) {
			case ModifyFaceUrl:
				v = 4;
				break;
			default:
				break;
			case ModifyIntroduction:
				v = 2;
				break;
			case ModifyName:
				v = 1;
				break;
			case ModifyNotification:
				v = 3;
				break;
			case ModifyOwner:
				v = 5;
				break;

		}
		return v;
	}

	/**
	 * Unlisted constants give -1, which keeps them apart from TIM_FRIEND_ALLOW_ANY at 0.
	 */
	public static int castTIMFriendAllowType(TIMFriendAllowType type) {
		int v = -1;
		switch (type) {
			case TIM_FRIEND_ALLOW_ANY:
				v = 0;
				break;
			case TIM_FRIEND_DENY_ANY:
				v = 2;
				break;
			case TIM_FRIEND_NEED_CONFIRM:
				v = 1;
				break;
		}
		return v;
	}

	/**
	 * Any gender other than Male or Female, including an unknown one, gives 0.
	 */
	public static int castTIMFriendGenderType(TIMFriendGenderType type) {
		int v = 0;
		switch (type) {
			case Female:
				v = 2;
				break;
			case Male:
				v = 1;
				break;
			default:
				break;
		}
		return v;
	}

	/**
	 * Roles are spaced by 100, from Normal at 200 to Owner at 400; any other role gives 0.
	 */
	public static int castTIMGroupMemberRoleType(TIMGroupMemberRoleType type) {
		int v = 0;
		switch (type) {
			case Admin:
				v = 300;
				break;
			case Normal:
				v = 200;
				break;
			default:
				break;
			case Owner:
				v = 400;
				break;

		}
		return v;
	}

	/**
	 * Tip kinds from Join through ModifyMemberInfo take 1 to 7; 0 signals a kind not listed.
	 */
	public static int castTIMGroupTipsType(TIMGroupTipsType type) {
		int v = 0;
		switch (type) {
			case CancelAdmin:
				v = 5;
				break;
			default:
				break;
			case Join:
				v = 1;
				break;
			case Kick:
				v = 3;
				break;
			case ModifyGroupInfo:
				v = 6;
				break;
			case ModifyMemberInfo:
				v = 7;
				break;
			case Quit:
				v = 2;
				break;
			case SetAdmin:
				v = 4;
				break;

		}
		return v;
	}

	/**
	 * The listed system events take codes 1 to 14, with TIM_GROUP_SYSTEM_CUSTOM_INFO set apart at
	 * 255 and unlisted types at -1.
	 */
	public static int castTIMGroupSystemElemType(TIMGroupSystemElemType type) {
		int v = -1;
		switch (type) {
			case TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE:
				v = 2;
				break;
			case TIM_GROUP_SYSTEM_ADD_GROUP_REFUSE_TYPE:
				v = 3;
				break;
			case TIM_GROUP_SYSTEM_ADD_GROUP_REQUEST_TYPE:
				v = 1;
				break;
			case TIM_GROUP_SYSTEM_CANCEL_ADMIN_TYPE:
				v = 10;
				break;
			case TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE:
				v = 6;
				break;
			case TIM_GROUP_SYSTEM_CUSTOM_INFO:
				v = 255;
				break;
			case TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE:
				v = 5;
				break;
			case TIM_GROUP_SYSTEM_GRANT_ADMIN_TYPE:
				v = 9;
				break;
			case TIM_GROUP_SYSTEM_INVITATION_ACCEPTED_TYPE:
				v = 13;
				break;
			case TIM_GROUP_SYSTEM_INVITATION_REFUSED_TYPE:
				v = 14;
				break;
			case TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE:
				v = 7;
				break;
			case TIM_GROUP_SYSTEM_INVITE_TO_GROUP_REQUEST_TYPE:
				v = 12;
				break;
			case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
				v = 4;
				break;
			case TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE:
				v = 8;
				break;
			case TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE:
				v = 11;
				break;
			default:
				break;

		}
		return v;
	}

	/**
	 * Only the friend profile change type is mapped; every other profile system type gives -1.
	 */
	public static int castTIMProfileSystemType(TIMProfileSystemType type) {
		int v = -1;
		switch (type) {
			case TIM_PROFILE_SYSTEM_FRIEND_PROFILE_CHANGE:
				v = 1;
				break;
			default:
				break;

		}
		return v;
	}

	/**
	 * Codes 0 to 2 match cast2TIMGroupReceiveMessageOpt in CastEnum; -1 marks an unlisted option.
	 */
	public static int castTIMGroupReceiveMessageOpt(TIMGroupReceiveMessageOpt type) {
		int v = -1;
		switch (type) {
			case NotReceive:
				v = 1;
				break;
			default:
				break;
			case ReceiveAndNotify:
				v = 0;
				break;
			case ReceiveNotNotify:
				v = 2;
				break;

		}
		return v;
	}

	/**
	 * The three add options fill 0 to 2, so -1 is the only result outside that range.
	 */
	public static int castTIMGroupAddOpt(TIMGroupAddOpt type) {
		int v = -1;
		switch (type) {
			case TIM_GROUP_ADD_ANY:
				v = 2;
				break;
			case TIM_GROUP_ADD_AUTH:
				v = 1;
				break;
			case TIM_GROUP_ADD_FORBID:
				v = 0;
				break;

		}
		return v;
	}

	/**
	 * Returns -1 only for a status other than kNotSet, kClose and kOpen.
	 */
	public static int castCommStatus(CommStatus type) {
		int v = -1;
		switch (type) {
			case kClose:
				v = 1;
				break;
			case kNotSet:
				v = 0;
				break;
			case kOpen:
				v = 2;
				break;
		}
		return v;
	}

	public static int castNotifyMode(TIMMessageOfflinePushSettings.NotifyMode type) {
		int v = -1;
		switch (type) {
			case Custom:
				v = 1;
				break;
			case Normal:
				v = 0;
				break;
		}
		return v;
	}

	/**
	 * Listed statuses take 1 to 6; an unlisted status gives -1, and this method never returns 0.
	 */
	public static int castTIMMessageStatus(TIMMessageStatus status) {
		int v = -1;
		switch (status) {
			case HasDeleted:
				v = 4;
				break;
			case HasRevoked:
				v = 6;
				break;
			case LocalImported:
				v = 5;
				break;
			case SendFail:
				v = 3;
				break;
			case SendSucc:
				v = 2;
				break;
			case Sending:
				v = 1;
				break;
			default:
				break;

		}
		return v;
	}

	/**
	 * The default here is 0 rather than -1, so an unlisted priority returns 0, which
	 * cast2TIMMessagePriority turns back into Normal.
	 */
	public static int castTIMMessagePriority(TIMMessagePriority priorty) {
		int v = 0;
		switch (priorty) {
			case High:
				v = 1;
				break;
			case Low:
				v = 3;
				break;
			case Lowest:
				v = 4;
				break;
			case Normal:
				v = 2;
				break;

		}
		return v;
	}

	/**
	 * The three listed types take 1, 2 and 4, so 3 never comes out of this method; any other type
	 * gives -1.
	 */
	public static int castTIMImageType(TIMImageType type) {
		int v = -1;
		switch (type) {
			case Large:
				v = 4;
				break;
			case Original:
				v = 1;
				break;
			case Thumb:
				v = 2;
				break;

		}
		return v;
	}

}
