/*
 * Converts between Tencent IM SDK objects and plain string-keyed maps, and between those maps and
 * JSON text through Gson. The from* methods each build a new HashMap from one SDK object, return
 * null for null input, and nest one another: a message map holds element, conversation,
 * push-setting and profile maps. cacheTIMMessage runs fromTIMMessage and then adds "handle"
 * entries from ChatElemCache to the message, its conversation, its elements and their images,
 * pairing maps with SDK objects by position. The d2* methods go the other way and read maps
 * through the typed *WithMap getters, which give 0, false, null or an empty collection when a key
 * is absent. Outbound enum values pass through CastInt and inbound codes through CastEnum.
 */
package com.tencent.chat.internal;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMProfileSystemElem;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupBasicSelfInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChatUtils {

    /**
     * String.valueOf turns any stored value into text, so a key stored with a null value gives the
     * string "null"; only an absent key returns null. The bool, int, long and double getters all
     * parse this text rather than the stored object.
     */
    public static <T> String stringWithMap(Map<String, T> dic, String key) {
        if (dic.containsKey(key)) {
            T v = dic.get(key);
            return String.valueOf(v);
        }
        return null;
    }

    /**
     * Boolean.valueOf is true only for the text "true" in any letter case, so "1", "yes", a stored
     * null (read as "null") and an absent key all give false.
     */
    public static boolean boolWithMap(Map<String, Object> dic, String key) {
        String v = stringWithMap(dic, key);
        return v != null ? Boolean.valueOf(v) : false;
    }

    /**
     * An absent key gives 0. Text without a dot goes through parseInt in base 10, so "12" gives
     * 12, and non-numeric text throws NumberFormatException.
     */
    public static int intWithMap(Map<String, Object> dic, String key) {
        String v = stringWithMap(dic, key);
        if (v != null) {
            // Maps built by jsonToMap hold every number as a Double, so an integer sent as 3 reads
            // back as "3.0", which parseInt would reject. The double path keeps every int exact
            // and truncates toward zero: "3.0" gives 3 and "-2.7" gives -2.
            if (v.contains(".")) {
                double f = Double.parseDouble(v);
                return (int) f;
            } else {
                return Integer.parseInt(v, 10);
            }
        }
        return 0;
    }

    /**
     * Follows the same scheme as intWithMap at long width. On the dot path, the Java cast
     * truncates toward zero and clamps to the long range, so "-4.9" gives -4.
     */
    public static long longWithMap(Map<String, Object> dic, String key) {
        String v = stringWithMap(dic, key);
        if (v != null) {
            if (v.contains(".")) {
                double f = Double.parseDouble(v);
                return (long) f;
            } else {
                return Long.parseLong(v);
            }
        }
        return 0;
    }

    /**
     * parseDouble accepts both "3" and "3.5", so no dot check is needed here. An absent key gives
     * 0.0.
     */
    public static double doubleWithMap(Map<String, Object> dic, String key) {
        String v = stringWithMap(dic, key);
        return v != null ? Double.parseDouble(v) : 0.0;
    }

    /**
     * A stored map is returned as the same object, so writes to it change the parent map;
     * cacheTIMMessage relies on this to place the conversation handle inside the message map. An
     * absent key or a non-map value gives a fresh map that is not linked to dic, so writes to it
     * are lost.
     */
    public static Map<String, Object> mapWithMap(Map<String, Object> dic, String key) {
        Map<String, Object> def = new HashMap<String, Object>();
        if (dic.containsKey(key)) {
            Object o = dic.get(key);
            if (o instanceof Map) {
                return (Map<String, Object>) o;
            }
        }
        return def;
    }

    /**
     * A LinkedTreeMap (a JSON object) is read by the text keys "0" to size-1 in that order, and a
     * null is added for each missing index. An ArrayList is returned as the stored object itself.
     * Any other value or an absent key gives a new empty list.
     */
    public static List<String> stringsWithMap(Map<String, Object> dic, String key) {
        List<String> def = new ArrayList<String>();
        if (dic.containsKey(key)) {
            Object o = dic.get(key);
            if (o instanceof LinkedTreeMap) {
                LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) o;
                // Reads exactly size() indexes. For example {"0":"a","2":"c"} has size 2, so it
                // yields ["a", null], and the entry under "2" is never read.
                for (int i = 0; i < map.size(); i++) {
                    def.add(map.get(String.valueOf(i)));
                }
            } else if (o instanceof ArrayList) {
                return ((ArrayList<String>) o);
            }
        }
        return def;
    }

    /**
     * The stored list is returned as the same object, so cacheTIMMessage can add handles to the
     * element maps in place. Only an absent key produces a new empty list.
     */
    public static List<Map<String, Object>> mapsWithMap(Map<String, Object> dic, String key) {
        List<Map<String, Object>> def = new ArrayList<Map<String, Object>>();
        if (dic.containsKey(key)) {
            return (List<Map<String, Object>>) dic.get(key);
        }
        return def;
    }

    /**
     * Null values are skipped, so a null never replaces an existing entry. A null field therefore
     * reaches the other side as a missing key, not as an explicit null.
     */
    public static void putWithMap(Map<String, Object> dic, String key, Object value) {
        if (value != null) {
            dic.put(key, value);
        }
    }

    /**
     * With the raw Map.class target, Gson builds JSON objects as LinkedTreeMap, arrays as
     * ArrayList and every number as Double. That is why intWithMap handles "3.0" and
     * stringsWithMap checks for LinkedTreeMap and ArrayList.
     */
    public static Map<String, Object> jsonToMap(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, Map.class);
    }

    public static String mapToJson(Map<String, Object> dic) {
        Gson gson = new Gson();
        return gson.toJson(dic);
    }

    /**
     * Wraps one pair in a new map before serializing, so ("id", 5) gives {"id":5}.
     */
    public static String mapToJson(String key, Object value) {
        Map<String, Object> dic = new HashMap<String, Object>();
        dic.put(key, value);
        return mapToJson(dic);
    }

    /**
     * native 到 flutter
     */
    public static Map<String, Object> fromTIMConversation(TIMConversation value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "receiver", value.getPeer());
            // CastInt maps the SDK conversation type to the int code carried in the map; the
            // unread count is read through a TIMConversationExt wrapper around the same
            // conversation.
            putWithMap(ret, "type", CastInt.castTIMConversationType(value.getType()));
            putWithMap(ret, "unReadMessageNum", new TIMConversationExt(value).getUnreadMessageNum());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMMessageReceipt(TIMMessageReceipt value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            // The receipt nests the full conversation map, so a receipt for a null conversation
            // carries only "timestamp".
            putWithMap(ret, "conversation", fromTIMConversation(value.getConversation()));
            putWithMap(ret, "timestamp", value.getTimestamp());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMMessageLocator(TIMMessageLocator value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "msgId", value.getMsgId());
            putWithMap(ret, "timestamp", value.getTimestamp());
            putWithMap(ret, "isSelf", value.isSelf());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupTipsElemGroupInfo(TIMGroupTipsElemGroupInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "type", CastInt.castTIMGroupTipsGroupInfoType(value.getType()));
            putWithMap(ret, "value", value.getContent());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupTipsElemMemberInfo(TIMGroupTipsElemMemberInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "identifier", value.getIdentifier());
            putWithMap(ret, "shutupTime", value.getShutupTime());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMUserProfile(TIMUserProfile value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "identifier", value.getIdentifier());
            putWithMap(ret, "nickname", value.getNickName());
            putWithMap(ret, "remark", value.getRemark());
            putWithMap(ret, "allowType", CastInt.castTIMFriendAllowType(value.getAllowType()));
            putWithMap(ret, "faceURL", value.getFaceUrl());
            putWithMap(ret, "selfSignature", value.getSelfSignature());
            putWithMap(ret, "gender", CastInt.castTIMFriendGenderType(value.getGender()));
            putWithMap(ret, "birthday", value.getBirthday());
            putWithMap(ret, "location", value.getLocation());
            putWithMap(ret, "language", value.getLanguage());
            putWithMap(ret, "level", value.getLevel());
            putWithMap(ret, "role", value.getRole());
            // The friend group list is stored as the SDK returns it, with no per-item conversion.
            putWithMap(ret, "friendGroups", value.getFriendGroups());
            if (value.getCustomInfo() != null) {
                // Custom values are byte arrays, which fromCustomInfo decodes as UTF-8 text so
                // they can pass through the map.
                putWithMap(ret, "customInfo", fromCustomInfo(value.getCustomInfo()));
            }
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupMemberInfo(TIMGroupMemberInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "member", value.getUser());
            putWithMap(ret, "nameCard", value.getNameCard());
            putWithMap(ret, "joinTime", value.getJoinTime());
            putWithMap(ret, "role", CastInt.castTIMGroupMemberRoleType(value.getRole()));
            // The key here is "silentUntil", while fromTIMGroupSelfInfo stores the same
            // getSilenceSeconds value under "shutupTime"; the receiving side reads each key by its
            // own name.
            putWithMap(ret, "silentUntil", value.getSilenceSeconds());
            if (value.getCustomInfo() != null) {
                putWithMap(ret, "customInfo", fromCustomInfo(value.getCustomInfo()));
            }
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupTipsElem(TIMGroupTipsElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMGroupTipsElem");
            putWithMap(ret, "group", value.getGroupId());
            putWithMap(ret, "type", CastInt.castTIMGroupTipsType(value.getTipsType()));
            putWithMap(ret, "opUser", value.getOpUser());
            putWithMap(ret, "userList", value.getUserList());
            putWithMap(ret, "groupName", value.getGroupName());
            if (value.getGroupInfoList() != null) {
                List<Map<String, Object>> groupChangeList = new ArrayList<Map<String, Object>>();
                // Entries keep the SDK list order. A null list leaves "groupChangeList" absent,
                // while an empty list gives an empty list value.
                for (TIMGroupTipsElemGroupInfo item : value.getGroupInfoList()) {
                    groupChangeList.add(fromTIMGroupTipsElemGroupInfo(item));
                }
                putWithMap(ret, "groupChangeList", groupChangeList);
            }
            if (value.getMemberInfoList() != null) {
                List<Map<String, Object>> memberChangeList = new ArrayList<Map<String, Object>>();
                for (TIMGroupTipsElemMemberInfo item : value.getMemberInfoList()) {
                    memberChangeList.add(fromTIMGroupTipsElemMemberInfo(item));
                }
                putWithMap(ret, "memberChangeList", memberChangeList);
            }
            if (value.getOpUserInfo() != null) {
                putWithMap(ret, "opUserInfo", fromTIMUserProfile(value.getOpUserInfo()));
            }
            if (value.getOpGroupMemberInfo() != null) {
                putWithMap(ret, "opGroupMemberInfo", fromTIMGroupMemberInfo(value.getOpGroupMemberInfo()));
            }
            if (value.getChangedUserInfo() != null) {
                Map<String, Object> changedUserInfo = new HashMap<String, Object>();
                // Keys are copied as they are. fromTIMUserProfile returns null for a null profile,
                // and putWithMap drops it, so such users are missing from the nested map.
                for (Map.Entry<String, TIMUserProfile> entry : value.getChangedUserInfo().entrySet()) {
                    putWithMap(changedUserInfo, entry.getKey(), fromTIMUserProfile(entry.getValue()));
                }
                putWithMap(ret, "changedUserInfo", changedUserInfo);
            }
            if (value.getChangedGroupMemberInfo() != null) {
                Map<String, Object> changedGroupMemberInfo = new HashMap<String, Object>();
                for (Map.Entry<String, TIMGroupMemberInfo> entry : value.getChangedGroupMemberInfo().entrySet()) {
                    putWithMap(changedGroupMemberInfo, entry.getKey(), fromTIMGroupMemberInfo(entry.getValue()));
                }
                putWithMap(ret, "changedGroupMemberInfo", changedGroupMemberInfo);
            }
            putWithMap(ret, "memberNum", value.getMemberNum());
            putWithMap(ret, "platform", value.getPlatform());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupSystemElem(TIMGroupSystemElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMGroupSystemElem");
            putWithMap(ret, "type", CastInt.castTIMGroupSystemElemType(value.getSubtype()));
            putWithMap(ret, "group", value.getGroupId());
            putWithMap(ret, "user", value.getOpUser());
            putWithMap(ret, "msg", value.getOpReason());
            // userData is decoded as UTF-8 only when it holds bytes, so both a null and an empty
            // array leave the key absent.
            if (value.getUserData() != null && value.getUserData().length > 0) {
                putWithMap(ret, "userData", new String(value.getUserData(), Charset.forName("UTF-8")));
            }
            // No guard is needed here: a null profile converts to null, which putWithMap drops.
            putWithMap(ret, "opUserInfo", fromTIMUserProfile(value.getOpUserInfo()));
            putWithMap(ret, "opGroupMemberInfo", fromTIMGroupMemberInfo(value.getOpGroupMemberInfo()));
            putWithMap(ret, "platform", value.getPlatform());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMProfileSystemElem(TIMProfileSystemElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMProfileSystemElem");
            putWithMap(ret, "type", CastInt.castTIMProfileSystemType(value.getSubType()));
            putWithMap(ret, "fromUser", value.getFromUser());
            putWithMap(ret, "nickName", value.getNickName());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMSNSChangeInfo(TIMSNSChangeInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "identifier", value.getIdentifier());
            putWithMap(ret, "nickname", value.getNickName());
            putWithMap(ret, "wording", value.getWording());
            putWithMap(ret, "source", value.getSource());
            putWithMap(ret, "remark", value.getRemark());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupBasicSelfInfo(TIMGroupBasicSelfInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "joinTime", value.getJoinTime());
            putWithMap(ret, "recvOpt", CastInt.castTIMGroupReceiveMessageOpt(value.getRecvMsgOption()));
            putWithMap(ret, "role", CastInt.castTIMGroupMemberRoleType(value.getRole()));
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupSelfInfo(TIMGroupSelfInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "joinTime", value.getJoinTime());
            putWithMap(ret, "role", CastInt.castTIMGroupMemberRoleType(value.getRole()));
            putWithMap(ret, "recvOpt", CastInt.castTIMGroupReceiveMessageOpt(value.getRecvOpt()));
            putWithMap(ret, "shutupTime", value.getSilenceSeconds());
            putWithMap(ret, "nameCard", value.getNameCard());
            putWithMap(ret, "user", value.getUser());
            // fromCustomInfo returns null for null input, so a missing custom map leaves
            // "customInfo" absent.
            putWithMap(ret, "customInfo", fromCustomInfo(value.getCustomInfo()));
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupBaseInfo(TIMGroupBaseInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "group", value.getGroupId());
            putWithMap(ret, "groupName", value.getGroupName());
            putWithMap(ret, "faceURL", value.getFaceUrl());
            putWithMap(ret, "groupType", value.getGroupType());
            // The basic self-info is nested as its own map with "joinTime", "recvOpt" and "role".
            putWithMap(ret, "selfInfo", fromTIMGroupBasicSelfInfo(value.getSelfInfo()));
            putWithMap(ret, "allShutup", value.isSilenceAll());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMGroupDetailInfo(TIMGroupDetailInfo value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "createTime", value.getCreateTime());
            putWithMap(ret, "customInfo", fromCustomInfo(value.getCustom()));
            putWithMap(ret, "faceURL", value.getFaceUrl());
            putWithMap(ret, "addOpt", CastInt.castTIMGroupAddOpt(value.getGroupAddOpt()));
            putWithMap(ret, "group", value.getGroupId());
            putWithMap(ret, "introduction", value.getGroupIntroduction());
            putWithMap(ret, "groupName", value.getGroupName());
            putWithMap(ret, "notification", value.getGroupNotification());
            putWithMap(ret, "owner", value.getGroupOwner());
            putWithMap(ret, "groupType", value.getGroupType());
            putWithMap(ret, "lastInfoTime", value.getLastInfoTime());
            // The last message is converted in full, including its elements, but through
            // fromTIMMessage rather than cacheTIMMessage, so it carries no handles.
            putWithMap(ret, "lastMsg", fromTIMMessage(value.getLastMsg()));
            putWithMap(ret, "lastMsgTime", value.getLastMsgTime());
            putWithMap(ret, "maxMemberNum", value.getMaxMemberNum());
            putWithMap(ret, "memberNum", value.getMemberNum());
            putWithMap(ret, "onlineMemberNum", value.getOnlineMemberNum());
            // Searchable and visible flags pass through CastInt.castCommStatus and reach the map
            // as its result, not as the raw SDK values.
            putWithMap(ret, "isSearchable", CastInt.castCommStatus(value.getSearchable()));
            putWithMap(ret, "isMemberVisible", CastInt.castCommStatus(value.getVisible()));
        }
        return ret;
    }

    public static Map<String, Object> fromTIMIOSOfflinePushConfig(TIMMessageOfflinePushSettings.IOSSettings value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "sound", value.getSound());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMAndroidOfflinePushConfig(TIMMessageOfflinePushSettings.AndroidSettings value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "title", value.getTitle());
            // The Android sound is carried as its toString text, and only when it is set.
            putWithMap(ret, "sound", value.getSound() == null ? null : value.getSound().toString());
            putWithMap(ret, "notifyMode", CastInt.castNotifyMode(value.getNotifyMode()));
        }
        return ret;
    }

    public static Map<String, Object> fromTIMOfflinePushInfo(TIMOfflinePushSettings value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            // Both remind sounds are sent as the text returned by their toString calls.
            putWithMap(ret, "c2cMsgRemindSound", value.getC2cMsgRemindSound().toString());
            putWithMap(ret, "groupMsgRemindSound", value.getGroupMsgRemindSound().toString());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMMessageOfflinePushSettings(TIMMessageOfflinePushSettings value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "desc", value.getDescr());
            putWithMap(ret, "ext", value.getExt());
            // iOS and Android settings are nested maps; one that is not set converts to null and
            // its key is omitted.
            putWithMap(ret, "iosConfig", fromTIMIOSOfflinePushConfig(value.getIosSettings()));
            putWithMap(ret, "androidConfig", fromTIMAndroidOfflinePushConfig(value.getAndroidSettings()));
        }
        return ret;
    }

    public static Map<String, Object> fromTIMMessage(TIMMessage value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            List<Map<String, Object>> elems = new ArrayList<Map<String, Object>>();
            // Elements are read by index from 0 to getElementCount() - 1. Every index adds one
            // entry, including "UNSUPPORTED" ones, so position i in "elems" always matches
            // getElement(i), and cacheTIMMessage depends on that pairing.
            for (int i = 0; i < value.getElementCount(); i++) {
                elems.add(fromTIMElem(value.getElement(i)));
            }
            putWithMap(ret, "elems", elems);
            putWithMap(ret, "offlinePushInfo", fromTIMMessageOfflinePushSettings(value.getOfflinePushSettings()));
            putWithMap(ret, "conversation", fromTIMConversation(value.getConversation()));
            putWithMap(ret, "status", CastInt.castTIMMessageStatus(value.status()));
            putWithMap(ret, "isSelf", value.isSelf());
            putWithMap(ret, "sender", value.getSender());
            putWithMap(ret, "msgId", value.getMsgId());
            putWithMap(ret, "uniqueId", value.getMsgUniqueId());
            putWithMap(ret, "timestamp", value.timestamp());
            putWithMap(ret, "senderProfile", fromTIMUserProfile(value.getSenderProfile()));
            putWithMap(ret, "senderGroupMemberProfile", fromTIMGroupMemberInfo(value.getSenderGroupMemberProfile()));
            putWithMap(ret, "recvOpt", CastInt.castTIMGroupReceiveMessageOpt(value.getRecvFlag()));
            // The read flag is reached through a TIMMessageExt wrapper rather than on TIMMessage
            // itself.
            putWithMap(ret, "isReaded", new TIMMessageExt(value).isRead());
        }
        return ret;
    }

    public static Map<String, Object> cacheTIMMessage(TIMMessage value) {
        // Each "handle" holds whatever ChatElemCache.add returns for the SDK object beside it. The
        // message, its conversation, each supported element and each image get one.
        Map<String, Object> msg = fromTIMMessage(value);
        putWithMap(msg, "handle", ChatElemCache.add(value));
        // This is the conversation map stored inside msg, so the handle lands in msg. Without a
        // "conversation" key, mapWithMap returns a detached map and the conversation handle goes
        // nowhere.
        Map<String, Object> peeker = mapWithMap(msg, "conversation");
        putWithMap(peeker, "handle", ChatElemCache.add(value.getConversation()));

        // This is the same list object held in msg, so adding handles to its maps changes the
        // returned message.
        List<Map<String, Object>> elems = mapsWithMap(msg, "elems");
        for (int i = 0; i < elems.size(); i++) {
            Map<String, Object> elem = elems.get(i);
            String kind = stringWithMap(elem, "kind");
            // Index i pairs the map with its SDK element, which holds because fromTIMMessage built
            // "elems" in getElement order.
            TIMElem timElem = value.getElement(i);
            // Unsupported elements keep the handle 0 that fromTIMElem gave them and are not added
            // to the cache.
            if (!kind.equals("UNSUPPORTED")) {
                putWithMap(elem, "handle", ChatElemCache.add(timElem));

                if (kind.equals("TIMImageElem")) {
                    TIMImageElem img = (TIMImageElem) timElem;
                    // Image maps pair with getImageList() by index j, the order fromTIMImageElem
                    // used. If the SDK list was null, "imageList" is absent, mapsWithMap returns
                    // an empty list and the loop does not run.
                    List<Map<String, Object>> imgs = mapsWithMap(elem, "imageList");
                    for (int j = 0; j < imgs.size(); j++) {
                        Map<String, Object> imgP = imgs.get(j);
                        putWithMap(imgP, "handle", ChatElemCache.add(img.getImageList().get(j)));
                    }
                }
            }
        }
        return msg;
    }

    public static Map<String, Object> fromTIMElem(TIMElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            // The first matching instanceof branch wins. Any element type not tested here maps to
            // an "UNSUPPORTED" entry rather than being skipped, which keeps list positions
            // aligned.
            if (value instanceof TIMTextElem) {
                ret = fromTIMTextElem((TIMTextElem) value);
            } else if (value instanceof TIMImageElem) {
                ret = fromTIMImageElem((TIMImageElem) value);
            } else if (value instanceof TIMSoundElem) {
                ret = fromTIMSoundElem((TIMSoundElem) value);
            } else if (value instanceof TIMFaceElem) {
                ret = fromTIMFaceElem((TIMFaceElem) value);
            } else if (value instanceof TIMCustomElem) {
                ret = fromTIMCustomElem((TIMCustomElem) value);
            } else if (value instanceof TIMLocationElem) {
                ret = fromTIMLocationElem((TIMLocationElem) value);
            } else if (value instanceof TIMGroupSystemElem) {
                ret = fromTIMGroupSystemElem((TIMGroupSystemElem) value);
            } else if (value instanceof TIMProfileSystemElem) {
                ret = fromTIMProfileSystemElem((TIMProfileSystemElem) value);
            } else {
                ret = new HashMap<String, Object>();
                putWithMap(ret, "kind", "UNSUPPORTED");
                // The handle 0 set here is the only handle an unsupported element ever carries.
                putWithMap(ret, "handle", 0);
            }
        }
        return ret;
    }

    public static Map<String, Object> fromTIMImage(TIMImage value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "uuid", value.getUuid());
            putWithMap(ret, "type", CastInt.castTIMImageType(value.getType()));
            putWithMap(ret, "size", value.getSize());
            putWithMap(ret, "width", value.getWidth());
            putWithMap(ret, "height", value.getHeight());
            putWithMap(ret, "url", value.getUrl());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMTextElem(TIMTextElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMTextElem");
            putWithMap(ret, "text", value.getText());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMImageElem(TIMImageElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMImageElem");
            putWithMap(ret, "path", value.getPath());
            if (value.getImageList() != null) {
                List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();
                for (TIMImage item : value.getImageList()) {
                    imageList.add(fromTIMImage(item));
                }
                putWithMap(ret, "imageList", imageList);
            }
            putWithMap(ret, "taskId", value.getTaskId());
            putWithMap(ret, "level", value.getLevel());
            putWithMap(ret, "format", value.getImageFormat());
            // Upload progress and the task id are copied as the SDK reports them at the moment of
            // conversion.
            putWithMap(ret, "uploadingProgress", value.getUploadingProgress());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMSoundElem(TIMSoundElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMSoundElem");
            putWithMap(ret, "taskId", value.getTaskId());
            putWithMap(ret, "path", value.getPath());
            putWithMap(ret, "uuid", value.getUuid());
            putWithMap(ret, "dataSize", value.getDataSize());
            putWithMap(ret, "second", value.getDuration());
        }
        return ret;
    }

    public static Map<String, Object> fromTIMFaceElem(TIMFaceElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMFaceElem");
            putWithMap(ret, "index", value.getIndex());
            if (value.getData() != null && value.getData().length > 0) {
                // The bytes are decoded as UTF-8, and d2TIMFaceElem encodes the text back as
                // UTF-8, so text data survives the round trip.
                putWithMap(ret, "data", new String(value.getData(), Charset.forName("UTF-8")));
            }
        }
        return ret;
    }

    public static Map<String, Object> fromTIMCustomElem(TIMCustomElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMCustomElem");
            if (value.getData() != null && value.getData().length > 0) {
                // Custom data is sent as UTF-8 text only when bytes exist, so an empty payload
                // arrives with no "data" key.
                putWithMap(ret, "data", new String(value.getData(), Charset.forName("UTF-8")));
            }
        }
        return ret;
    }

    public static Map<String, Object> fromTIMLocationElem(TIMLocationElem value) {
        Map<String, Object> ret = null;
        if (value != null) {
            ret = new HashMap<String, Object>();
            putWithMap(ret, "kind", "TIMLocationElem");
            putWithMap(ret, "desc", value.getDesc());
            putWithMap(ret, "latitude", value.getLatitude());
            putWithMap(ret, "longitude", value.getLongitude());
        }
        return ret;
    }

    /**
     * flutter 到 native
     */
    public static TIMMessage d2TIMMessage(Map<String, Object> dic) {
        TIMMessage msg = new TIMMessage();
        List<Map<String, Object>> elems = mapsWithMap(dic, "elems");
        // Elements are added in list order. d2TIMElem returns null for a kind it does not build,
        // and that entry is dropped, so the message can end up with fewer elements than the input
        // list.
        for (Map<String, Object> em : elems) {
            TIMElem e = d2TIMElem(em);
            if (e != null) {
                msg.addElement(e);
            }
        }
        if (dic.containsKey("offlinePushInfo")) {
            // The settings are built only when the key is present. A value that is not a map is
            // read as an empty map, which yields a settings object with no fields set.
            msg.setOfflinePushSettings(d2TIMMessageOfflinePushSettings(mapWithMap(dic, "offlinePushInfo")));
        }
        if (dic.containsKey("priority")) {
            // The priority code is read as an int and mapped to the SDK enum by CastEnum.
            msg.setPriority(CastEnum.cast2TIMMessagePriority(intWithMap(dic, "priority")));
        }
        return msg;
    }

    public static TIMElem d2TIMElem(Map<String, Object> dic) {
        String kind = stringWithMap(dic, "kind");
        // Kinds are matched exactly, case included. Only these six content kinds are built; system
        // kinds, "UNSUPPORTED" and any other text return null.
        if (kind.equals("TIMTextElem")) {
            return d2TIMTextElem(dic);
        } else if (kind.equals("TIMImageElem")) {
            return d2TIMImageElem(dic);
        } else if (kind.equals("TIMSoundElem")) {
            return d2TIMSoundElem(dic);
        } else if (kind.equals("TIMFaceElem")) {
            return d2TIMFaceElem(dic);
        } else if (kind.equals("TIMCustomElem")) {
            return d2TIMCustomElem(dic);
        } else if (kind.equals("TIMLocationElem")) {
            return d2TIMLocationElem(dic);
        }
        return null;
    }

    public static TIMTextElem d2TIMTextElem(Map<String, Object> dic) {
        TIMTextElem e = new TIMTextElem();
        e.setText(stringWithMap(dic, "text"));
        return e;
    }

    public static TIMImageElem d2TIMImageElem(Map<String, Object> dic) {
        TIMImageElem e = new TIMImageElem();
        // Only the path and an optional level are read; image lists and upload fields from the
        // outbound form are ignored. The level is set only when present, so the SDK default stays
        // otherwise.
        e.setPath(stringWithMap(dic, "path"));
        if (dic.containsKey("level")) {
            e.setLevel(intWithMap(dic, "level"));
        }
        return e;
    }

    public static TIMSoundElem d2TIMSoundElem(Map<String, Object> dic) {
        TIMSoundElem e = new TIMSoundElem();
        e.setPath(stringWithMap(dic, "path"));
        // The duration is read from "second", the same key fromTIMSoundElem writes, and 2.0 from
        // JSON becomes 2 through longWithMap.
        e.setDuration(longWithMap(dic, "second"));
        return e;
    }

    public static TIMFaceElem d2TIMFaceElem(Map<String, Object> dic) {
        TIMFaceElem e = new TIMFaceElem();
        e.setIndex(intWithMap(dic, "index"));
        if (dic.containsKey("data")) {
            // The text is encoded back to UTF-8 bytes, mirroring fromTIMFaceElem.
            e.setData(stringWithMap(dic, "data").getBytes(Charset.forName("UTF-8")));
        }
        return e;
    }

    public static TIMCustomElem d2TIMCustomElem(Map<String, Object> dic) {
        TIMCustomElem e = new TIMCustomElem();
        // Custom data is UTF-8 encoded text and the counterpart of the decoding in
        // fromTIMCustomElem.
        e.setData(stringWithMap(dic, "data").getBytes(Charset.forName("UTF-8")));
        return e;
    }

    public static TIMLocationElem d2TIMLocationElem(Map<String, Object> dic) {
        TIMLocationElem e = new TIMLocationElem();
        e.setDesc(stringWithMap(dic, "desc"));
        // Latitude and longitude parse directly as doubles; an absent coordinate becomes 0.0.
        e.setLatitude(doubleWithMap(dic, "latitude"));
        e.setLongitude(doubleWithMap(dic, "longitude"));
        return e;
    }

    public static TIMMessageOfflinePushSettings d2TIMMessageOfflinePushSettings(Map<String, Object> dic) {
        TIMMessageOfflinePushSettings value = new TIMMessageOfflinePushSettings();
        if (dic.containsKey("desc")) {
            value.setDescr(stringWithMap(dic, "desc"));
        }
        if (dic.containsKey("ext")) {
            // ext travels as text and is stored as its UTF-8 bytes.
            value.setExt(stringWithMap(dic, "ext").getBytes(Charset.forName("UTF-8")));
        }
        if (dic.containsKey("enabled")) {
            value.setEnabled(boolWithMap(dic, "enabled"));
        }
        // pushFlag is applied after "enabled", so it wins when both are present. For example,
        // enabled true with pushFlag 1 ends disabled, and any pushFlag other than 0 or 1 leaves
        // "enabled" as it was set.
        if (dic.containsKey("pushFlag")) {
            int pushFlag = intWithMap(dic, "pushFlag");
            if (pushFlag == 0) {
                value.setEnabled(true);
            } else if (pushFlag == 1) {
                value.setEnabled(false);
            }
        }
        if (dic.containsKey("iosConfig")) {
            value.setIosSettings(d2IOSSettings(mapWithMap(dic, "iosConfig")));
        }
        if (dic.containsKey("androidConfig")) {
            value.setAndroidSettings(d2AndroidSettings(mapWithMap(dic, "androidConfig")));
        }
        return value;
    }

    public static TIMMessageOfflinePushSettings.AndroidSettings d2AndroidSettings(Map<String, Object> dic) {
        TIMMessageOfflinePushSettings.AndroidSettings settings = new TIMMessageOfflinePushSettings.AndroidSettings();
        settings.setTitle(stringWithMap(dic, "title"));
        // A missing "notifyMode" reads as 0 before CastEnum maps it.
        settings.setNotifyMode(CastEnum.cast2NotifyMode(intWithMap(dic, "notifyMode")));
        // A config without "sound" leaves the sound unset.
        Uri sound = dic.containsKey("sound") ? Uri.parse(stringWithMap(dic, "sound")) : null;
        settings.setSound(sound);
        return settings;
    }

    public static TIMMessageOfflinePushSettings.IOSSettings d2IOSSettings(Map<String, Object> dic) {
        TIMMessageOfflinePushSettings.IOSSettings settings = new TIMMessageOfflinePushSettings.IOSSettings();
        // The badge is on unless "ignoreBadge" is true; an absent key reads false, so the badge
        // stays enabled.
        settings.setBadgeEnabled(!boolWithMap(dic, "ignoreBadge"));
        // An absent "sound" passes null to the SDK setter.
        settings.setSound(stringWithMap(dic, "sound"));
        return settings;
    }

    /**
     * Each byte value is decoded as UTF-8 and keys are kept. Null input returns null, which
     * callers pass to putWithMap so that "customInfo" is omitted.
     */
    private static Map<String, String> fromCustomInfo(Map<String, byte[]> customInfo) {
        Map<String, String> ret = null;
        if (customInfo != null) {
            ret = new HashMap<>();
            for (Map.Entry<String, byte[]> entry : customInfo.entrySet()) {
                ret.put(entry.getKey(), new String(entry.getValue(), Charset.forName("UTF-8")));
            }
        }
        return ret;
    }
}
