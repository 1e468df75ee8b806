/*
 * Exercises the Java side of the chat bridge the way Lua calls it. Each Chat or ChatOperator call
 * takes a JSON string and a callback id, and answer(id) or json(id) reads what was returned to
 * that id. Before each test, TIMServer is reset, the SDK is initialised, listener 50 is registered
 * for all events and alice is logged in, so every test starts from a live session. Listener events
 * are read back by splitting the Lua output on the "lua N <- " marker. TIMServer calls inject
 * server-side events. Handles returned in answers address messages, elements and images in later
 * calls until they are removed or purged.
 */
package com.seltedor.glzp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.chat.Chat;
import com.tencent.chat.ChatOperator;
import com.tencent.chat.internal.CastEnum;
import com.tencent.chat.internal.CastInt;
import com.tencent.chat.internal.ChatUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMServer;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lua's calls into the IM bridge, against the IM SDK and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends LuaBridgeTestSupport {
	/**
	 * Turns every listener flag on, so each event type asserted in
	 * eachListenerEventReachesTheLuaListener is reported to Lua.
	 */
	private static final String ALL_LISTENERS = "{\"isListenConn\":true,\"isListenRefresh\":true,\"isListenUserStatus\":true,"
			+ "\"isListenGroupEvent\":true,\"isListenUploadProgress\":true,\"isListenReceipt\":true,\"enableReadReceipt\":true,"
			+ "\"isListenMessageRevoke\":true,\"isListenFriendShip\":true,\"isListenGroup\":true,\"isListenMessageUpdate\":true}";

	@Before
	public void initAndLogIn() throws Exception {
		// Clears server state from the previous test, so users, groups and messages do not carry
		// over between tests.
		TIMServer.reset();
		Chat.initSDK("{\"sdkAppId\":1400000001,\"logFuncLevel\":3}", 1);
		// The first argument is the Lua listener that later events go to. The second is the
		// callback id that answers this call itself.
		Chat.on(50, 2);
		Chat.setUserConfig(ALL_LISTENERS, 3);
		Chat.login("{\"identifier\":\"alice\",\"userSig\":\"sig\"}", 4);
		// An empty answer means the call succeeded. The answer to on() under id 2 is not read
		// here.
		assertEquals("", answer(1));
		assertEquals("", answer(3));
		assertEquals("", answer(4));
	}

	/**
	 * Throws a JSONException if the answer to this id is not a JSON object.
	 */
	private JSONObject json(int id) throws Exception {
		return new JSONObject(answer(id));
	}

	/**
	 * Sends a C2C message (conversationType 1). Receiver and elems are spliced into the JSON as
	 * they are, so they must contain no quotes.
	 */
	private JSONObject send(String receiver, String elems, int id) throws Exception {
		Chat.sendMessage("{\"receiver\":\"" + receiver + "\",\"conversationType\":1,\"message\":{\"elems\":" + elems + "}}", id);
		return json(id);
	}

	private static String text(String text) {
		return "[{\"kind\":\"TIMTextElem\",\"text\":\"" + text + "\"}]";
	}

	/** The events the Lua listener got. */
	private List<JSONObject> events(int listener) throws Exception {
		// Splits the whole Lua output on this listener's marker. Each piece that starts with "{"
		// is an event and is cut at its first newline, because the rest of the output follows it.
		// For example, "lua 50 <- {"type":"log"}\nlua 21 <- ..." yields one event for listener 50.
		List<JSONObject> events = new ArrayList<>();
		for (String call : lua().split("lua " + listener + " <- ")) {
			if (call.startsWith("{")) {
				events.add(new JSONObject(call.split("\n")[0]));
			}
		}
		return events;
	}

	/** The types of the events the Lua listener got. */
	private List<String> eventTypes(int listener) throws Exception {
		List<String> types = new ArrayList<>();
		for (JSONObject event : events(listener)) {
			// optString yields "" for an event without a type, so untyped events never match a
			// type name.
			types.add(event.optString("type"));
		}
		return types;
	}

	@Test
	public void loginUserLogoutAndTheirFailures() throws Exception {
		Chat.getLoginUser(5);
		// Answers with alice's identifier as plain text. The log event shows that login was
		// reported to the listener.
		assertEquals("alice", answer(5));
		assertTrue(eventTypes(50).contains("log"));
		assertTrue(lua().contains("\"content\":\"alice logged in\""));
		Chat.logout(6);
		assertEquals("", answer(6));
		// A second logout is refused with code 6014.
		Chat.logout(7);
		assertEquals(6014, json(7).getInt("code"));
		// An empty identifier is refused with 70001. After that, getLoginUser answers "" because
		// nobody is logged in.
		Chat.login("{\"identifier\":\"\",\"userSig\":\"sig\"}", 8);
		assertEquals(70001, json(8).getInt("code"));
		Chat.getLoginUser(9);
		assertEquals("", answer(9));
		// initStorage succeeds even after logout.
		Chat.initStorage("{\"identifier\":\"alice\"}", 10);
		assertEquals("", answer(10));
	}

	@Test
	public void messagesAreSentStoredPagedAndRead() throws Exception {
		JSONObject first = send("bob", text("one"), 11);
		assertEquals("one", first.getJSONArray("elems").getJSONObject(0).getString("text"));
		assertEquals("alice", first.getString("sender"));
		assertTrue(first.getBoolean("isSelf"));
		// A sent message comes back with the sender, isSelf set and status 2.
		assertEquals(2, first.getInt("status"));
		// its push settings give a title and no sound
		Chat.sendMessage("{\"receiver\":\"bob\",\"conversationType\":1,\"message\":{\"elems\":" + text("two")
				+ ",\"offlinePushInfo\":{\"androidConfig\":{\"title\":\"T\"}}}}", 12);
		assertEquals("T", json(12).getJSONObject("offlinePushInfo").getJSONObject("androidConfig").getString("title"));
		JSONObject third = send("bob", text("three"), 13);

		// With count 2 the two most recent messages come back, newest first: "three", then "two".
		ChatOperator.getLastMsgs("{\"receiver\":\"bob\",\"conversationType\":1,\"count\":2}", 14);
		JSONArray last = json(14).getJSONArray("msgs");
		assertEquals(2, last.length());
		assertEquals("three", last.getJSONObject(0).getJSONArray("elems").getJSONObject(0).getString("text"));

		String conversation = third.getJSONObject("conversation").getString("handle");
		// Walks back from "three". Count 5 exceeds what exists, so only the two older messages
		// come back, newest first.
		ChatOperator.getMessage("{\"conversationHandle\":\"" + conversation + "\",\"messageHandle\":\"" + third.getString("handle") + "\",\"count\":5}", 15);
		JSONArray older = json(15).getJSONArray("msgs");
		assertEquals(2, older.length());
		assertEquals("two", older.getJSONObject(0).getJSONArray("elems").getJSONObject(0).getString("text"));
		// Walks forward from "one". Count 1 returns only the next newer message, "two".
		ChatOperator.getMessageForward("{\"conversationHandle\":\"" + conversation + "\",\"messageHandle\":\"" + first.getString("handle") + "\",\"count\":1}", 16);
		assertEquals("two", json(16).getJSONArray("msgs").getJSONObject(0).getJSONArray("elems").getJSONObject(0).getString("text"));

		TIMTextElem hello = new TIMTextElem();
		hello.setText("hi alice");
		// Injects a message from bob, which makes the conversation's unread count 1.
		TIMServer.deliver(TIMConversationType.C2C, "bob", "bob", hello);
		ChatOperator.getUnReadMessageNum("{\"receiver\":\"bob\",\"conversationType\":1}", 17);
		assertEquals(1, json(17).getInt("unReadMessageNum"));
		ChatOperator.getLastMsgs("{\"receiver\":\"bob\",\"conversationType\":1,\"count\":1}", 18);
		JSONObject incoming = json(18).getJSONArray("msgs").getJSONObject(0);
		// The incoming message stays unread until setReadMessage is called with its handle.
		// Afterwards the unread count drops to 0.
		assertFalse(incoming.getBoolean("isReaded"));
		ChatOperator.setReadMessage("{\"conversationHandle\":\"" + conversation + "\",\"messageHandle\":\"" + incoming.getString("handle") + "\"}", 19);
		assertEquals("", answer(19));
		ChatOperator.getUnReadMessageNum("{\"receiver\":\"bob\",\"conversationType\":1}", 20);
		assertEquals(0, json(20).getInt("unReadMessageNum"));

		Chat.getConversationList(21);
		// The conversation with bob appears first in the conversation list.
		assertEquals("bob", json(21).getJSONArray("conversationList").getJSONObject(0).getString("receiver"));
	}

	@Test
	public void onlineMessagesAndDisabledStorageAreNotStored() throws Exception {
		// The online message is answered with its elements, but it is not stored. Disabling
		// storage keeps dave's message out as well, so the conversation list ends up empty.
		Chat.sendOnlineMessage("{\"receiver\":\"carol\",\"conversationType\":1,\"message\":{\"elems\":" + text("typing") + "}}", 22);
		assertEquals("typing", json(22).getJSONArray("elems").getJSONObject(0).getString("text"));
		ChatOperator.disableStorage("{\"receiver\":\"dave\",\"conversationType\":1}", 23);
		assertEquals("", answer(23));
		send("dave", text("gone"), 24);
		Chat.getConversationList(25);
		assertEquals(0, json(25).getJSONArray("conversationList").length());
	}

	@Test
	public void imageAndSoundAreUploadedAndDownloadedByHandle() throws Exception {
		File image = File.createTempFile("photo", ".png");
		// The 4-byte file serves as both the image and the sound, so each download must return the
		// same 4 bytes.
		Files.write(image.toPath(), new byte[] {1, 2, 3, 4});
		JSONObject msg = send("bob", "[{\"kind\":\"TIMImageElem\",\"path\":\"" + image + "\"},{\"kind\":\"TIMSoundElem\",\"path\":\""
				+ image + "\",\"second\":3}]", 30);
		JSONObject imageElem = msg.getJSONArray("elems").getJSONObject(0);
		// The image element carries three image entries, each with its own handle. The first
		// entry's handle is used for the download below.
		assertEquals(3, imageElem.getJSONArray("imageList").length());
		assertTrue(lua().contains("\"type\":\"upload_progress\""));

		String imageHandle = imageElem.getJSONArray("imageList").getJSONObject(0).getString("handle");
		File copy = File.createTempFile("copy", ".png");
		ChatOperator.getImage("{\"handle\":\"" + imageHandle + "\",\"path\":\"" + copy + "\"}", 31);
		assertEquals("", answer(31));
		// The downloaded copy equals the uploaded bytes.
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
		JSONObject soundElem = msg.getJSONArray("elems").getJSONObject(1);
		assertEquals(3, soundElem.getInt("second"));
		File sound = File.createTempFile("sound", ".amr");
		ChatOperator.getSound("{\"handle\":\"" + soundElem.getString("handle") + "\",\"path\":\"" + sound + "\"}", 32);
		assertEquals("", answer(32));
		assertEquals(4, sound.length());

		// The image dict reports size 4, the file's length. The element dict keeps the upload
		// path, and the message dict keeps the same msgId.
		ChatOperator.getTIMImageDictWithHandle("{\"handle\":\"" + imageHandle + "\"}", 33);
		assertEquals(4, json(33).getInt("size"));
		ChatOperator.getTIMImageElemDictWithHandle("{\"handle\":\"" + imageElem.getString("handle") + "\"}", 34);
		assertEquals(image.toString(), json(34).getString("path"));
		ChatOperator.getTIMMessageDictWithHandle("{\"handle\":\"" + msg.getString("handle") + "\"}", 35);
		assertEquals(msg.getString("msgId"), json(35).getString("msgId"));

		// removeHandles drops only the listed image handle. Lookups and downloads through that
		// handle then answer code -1.
		Chat.removeHandles("{\"handles\":[\"" + imageHandle + "\"]}");
		ChatOperator.getTIMImageDictWithHandle("{\"handle\":\"" + imageHandle + "\"}", 36);
		assertEquals(-1, json(36).getInt("code"));
		ChatOperator.getImage("{\"handle\":\"" + imageHandle + "\",\"path\":\"" + copy + "\"}", 38);
		assertEquals(-1, json(38).getInt("code"));
		// purgeHandles drops every remaining handle, so the message and sound handles also answer
		// -1.
		Chat.purgeHandles();
		ChatOperator.getTIMMessageDictWithHandle("{\"handle\":\"" + msg.getString("handle") + "\"}", 37);
		assertEquals(-1, json(37).getInt("code"));
		ChatOperator.getSound("{\"handle\":\"" + soundElem.getString("handle") + "\",\"path\":\"" + sound + "\"}", 39);
		assertEquals(-1, json(39).getInt("code"));
	}

	@Test
	public void sendFailures() throws Exception {
		// An empty elems array is refused with 6017.
		assertEquals(6017, send("bob", "[]", 40).getInt("code"));
		// conversationType 0 with an empty message is answered with an "err" text instead of a
		// code.
		Chat.sendMessage("{\"receiver\":\"bob\",\"conversationType\":0,\"message\":{}}", 41);
		assertEquals("maybe something happended...", json(41).getString("err"));
		// An unknown conversation handle or message handle answers -1.
		ChatOperator.getLastMsgs("{\"conversationHandle\":\"nothing\",\"count\":1}", 42);
		assertEquals(-1, json(42).getInt("code"));
		ChatOperator.setReadMessage("{\"receiver\":\"bob\",\"conversationType\":1,\"messageHandle\":\"nothing\"}", 43);
		assertEquals(-1, json(43).getInt("code"));
	}

	@Test
	public void groupsAndProfiles() throws Exception {
		TIMServer.addUser("bob", "Bob");
		// bob is created as the group's owner, and the group has two members.
		TIMServer.createGroup("g1", "Table 1", "bob", "alice");
		Chat.getGroupList("{}", 51);
		assertEquals("Table 1", json(51).getJSONArray("groups").getJSONObject(0).getString("groupName"));
		Chat.modifyGroupName("{\"group\":\"g1\",\"groupName\":\"Table 9\"}", 52);
		Chat.modifyGroupIntroduction("{\"group\":\"g1\",\"introduction\":\"intro\"}", 53);
		Chat.modifyGroupNotification("{\"group\":\"g1\",\"notification\":\"note\"}", 54);
		// Only the last modification's answer is read. getGroupInfo below shows that all four
		// modifications took effect.
		Chat.modifyGroupAllShutup("{\"group\":\"g1\",\"shutup\":true}", 55);
		assertEquals("", answer(55));
		Chat.getGroupInfo("{\"groups\":[\"g1\"]}", 56);
		JSONObject detail = json(56).getJSONArray("groups").getJSONObject(0);
		assertEquals("Table 9", detail.getString("groupName"));
		assertEquals("intro", detail.getString("introduction"));
		assertEquals("note", detail.getString("notification"));
		assertEquals("bob", detail.getString("owner"));
		assertEquals(2, detail.getInt("memberNum"));
		Chat.getGroupList("{}", 57);
		assertTrue(json(57).getJSONArray("groups").getJSONObject(0).getBoolean("allShutup"));

		Chat.getGroupMembers("{\"group\":\"g1\"}", 58);
		JSONArray members = json(58).getJSONArray("members");
		// The first member listed has role 400. alice's own role, read through getGroupSelfInfo,
		// is 200.
		assertEquals(400, members.getJSONObject(0).getInt("role"));
		Chat.getGroupMembersInfo("{\"group\":\"g1\",\"members\":[\"alice\"]}", 59);
		assertEquals("alice", json(59).getJSONArray("members").getJSONObject(0).getString("member"));
		// The receive option 2 set here is read back through getGroupSelfInfo.
		Chat.modifyReciveMessageOpt("{\"group\":\"g1\",\"opt\":2}", 60);
		assertEquals("", answer(60));
		Chat.getGroupSelfInfo("{\"group\":\"g1\"}", 61);
		assertEquals(2, json(61).getInt("opt"));
		assertEquals(200, json(61).getJSONObject("selfInfo").getInt("role"));

		// An unknown group answers 10010. Setting the option for zed, who is not a member, answers
		// 10007.
		Chat.getGroupDetailInfo("{\"groups\":[\"g2\"]}", 62);
		assertEquals(10010, json(62).getInt("code"));
		Chat.modifyReciveMessageOpt("{\"group\":\"g1\",\"opt\":1,\"identifier\":\"zed\"}", 63);
		assertEquals(10007, json(63).getInt("code"));

		Chat.getUsersProfile("{\"users\":[\"bob\"]}", 64);
		assertEquals("Bob", json(64).getJSONArray("friends").getJSONObject(0).getString("nickname"));
		Chat.getSelfProfile(65);
		assertEquals("alice", json(65).getJSONObject("profile").getString("identifier"));
		// The push settings reach the SDK, which writes them into the Lua output text checked
		// below.
		Chat.setOfflinePushSettings("{\"enabled\":false,\"C2cMsgRemindSound\":\"android.resource://x/1\"}", 66);
		assertEquals("", answer(66));
		assertTrue(lua().contains("offline push off, c2c sound android.resource://x/1"));
	}

	@Test
	public void eachListenerEventReachesTheLuaListener() throws Exception {
		// Each of the following calls provokes at least one listener event. The loop checks that
		// each of the 13 types appears among listener 50's events.
		TIMServer.createGroup("g1", "Table 1", "bob", "alice");
		Chat.modifyGroupName("{\"group\":\"g1\",\"groupName\":\"Table 2\"}", 70);
		File image = File.createTempFile("photo", ".png");
		send("bob", "[{\"kind\":\"TIMImageElem\",\"path\":\"" + image + "\"}]", 71);
		TIMTextElem hello = new TIMTextElem();
		hello.setText("hi");
		TIMMessage incoming = TIMServer.deliver(TIMConversationType.C2C, "bob", "bob", hello);
		TIMServer.revoke(incoming);
		TIMServer.peerRead("bob");
		TIMServer.addFriend("bob");
		TIMServer.kickOff();
		for (String type : new String[] {"net_conn", "refresh", "group_add", "group_event", "group_update", "upload_progress",
				"new_msg", "refresh_conversations", "message_update", "revoke_message", "recv_message_receipts", "add_friends",
				"user_status_force_offline"}) {
			assertTrue(type, eventTypes(50).contains(type));
		}
		// Keeps the locator of the last revoke_message event. Its msgId must be that of the
		// revoked message.
		JSONObject locator = null;
		for (JSONObject event : events(50)) {
			if ("revoke_message".equals(event.optString("type"))) {
				locator = event.getJSONObject("locator");
			}
		}
		assertEquals(incoming.getMsgId(), locator.getString("msgId"));
	}

	@Test
	public void initHandsTheSdkItsTenDigitAppIdExact() throws Exception {
		Chat.initSDK("{\"sdkAppId\":1400098765,\"logFuncLevel\":3}", 5);
		// The trailing comma makes the check exact, so no extra digits or decimal part may follow
		// the id.
		assertTrue(lua().contains("sdkAppId 1400098765,"));
	}

	@Test
	public void onReplacesTheListenerAndReleasesTheOldOne() throws Exception {
		// Registering listener 80 releases listener 50, which Lua sees as "lua release 50". After
		// that, only 80 receives events.
		Chat.on(80, 81);
		assertEquals("", answer(81));
		assertTrue(lua().contains("lua release 50"));
		TIMServer.addFriend("bob");
		assertTrue(eventTypes(80).contains("add_friends"));
		assertFalse(eventTypes(50).contains("add_friends"));
	}

	@Test
	public void pushTokensReachTheIMSdkAfterLogin() throws Exception {
		// A token received while logged in reaches the IM SDK under bussid 1. One received after
		// logout has reached it under bussid 2 by the time the next login completes.
		new HuaWeiReceiver().onReceive(app, new Intent(HuaWeiReceiver.ACTION_TOKEN).putExtra("device_token", "hw-token".getBytes("UTF-8")));
		assertTrue(lua().contains("offline push token of bussid 1: hw-token"));
		Chat.logout(90);
		new XMPushMessageReceiver().onReceive(app, new Intent(XMPushMessageReceiver.ACTION_TOKEN).putExtra("regId", "xm-token"));
		Chat.login("{\"identifier\":\"alice\",\"userSig\":\"sig\"}", 91);
		assertTrue(lua().contains("offline push token of bussid 2: xm-token"));
	}

	@Test
	public void gsonMapReadingRules() throws Exception {
		// intWithMap truncates -2.7 to -2 and gives 0 for an absent key. longWithMap keeps
		// 1500000000000 exact. stringsWithMap gives an empty list for an absent key. boolWithMap
		// is true for "TRUE" and false for "yes". mapWithMap gives an empty map for a non-map
		// value.
		Map<String, Object> m = ChatUtils.jsonToMap("{\"i\":3,\"neg\":-2.7,\"big\":1500000000000,\"list\":[\"a\",\"b\"],\"b\":\"yes\",\"t\":\"TRUE\"}");
		assertEquals(3, ChatUtils.intWithMap(m, "i"));
		assertEquals(-2, ChatUtils.intWithMap(m, "neg"));
		assertEquals(1500000000000L, ChatUtils.longWithMap(m, "big"));
		assertEquals(0, ChatUtils.intWithMap(m, "absent"));
		assertEquals("b", ChatUtils.stringsWithMap(m, "list").get(1));
		assertTrue(ChatUtils.stringsWithMap(m, "absent").isEmpty());
		assertFalse(ChatUtils.boolWithMap(m, "b"));
		assertTrue(ChatUtils.boolWithMap(m, "t"));
		assertTrue(ChatUtils.mapWithMap(m, "i").isEmpty());
	}

	@Test
	public void castsRoundTrip() {
		// Each enum value must survive the conversion to int and back. Separately, int 0 maps to
		// Normal priority.
		for (TIMMessagePriority p : TIMMessagePriority.values()) {
			assertEquals(p, CastEnum.cast2TIMMessagePriority(CastInt.castTIMMessagePriority(p)));
		}
		for (TIMConversationType t : TIMConversationType.values()) {
			assertEquals(t, CastEnum.cast2TIMConversationType(CastInt.castTIMConversationType(t)));
		}
		for (TIMGroupReceiveMessageOpt o : TIMGroupReceiveMessageOpt.values()) {
			assertEquals(o, CastEnum.cast2TIMGroupReceiveMessageOpt(CastInt.castTIMGroupReceiveMessageOpt(o)));
		}
		for (TIMMessageOfflinePushSettings.NotifyMode n : TIMMessageOfflinePushSettings.NotifyMode.values()) {
			assertEquals(n, CastEnum.cast2NotifyMode(CastInt.castNotifyMode(n)));
		}
		assertEquals(TIMMessagePriority.Normal, CastEnum.cast2TIMMessagePriority(0));
	}
}
