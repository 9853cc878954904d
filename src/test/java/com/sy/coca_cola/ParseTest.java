/*
 * Feeds each response parser a hand-built XML reply and checks the entity fields it fills through
 * its getters. reply() wraps every body in the same declaration and root element. Most bodies
 * repeat an element name over two or three items with Chinese text, so a parser that keeps text
 * from another item or element fails an equality check. Each test builds one parser from a string
 * and reads one getter, so a failure points to that single parser.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sy.coca_cola.entity.ColaSpread;
import com.sy.coca_cola.entity.FriendsInCo;
import com.sy.coca_cola.entity.Friend;
import com.sy.coca_cola.entity.Notice;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.entity.Remark;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.entity.Version;
import com.sy.coca_cola.parse.ColaFriendListParse;
import com.sy.coca_cola.parse.ColaSpreadCountParse;
import com.sy.coca_cola.parse.CreateUgcParse;
import com.sy.coca_cola.parse.FriendListParse;
import com.sy.coca_cola.parse.ImproveParse;
import com.sy.coca_cola.parse.MainUgcParse;
import com.sy.coca_cola.parse.NoticeListParse;
import com.sy.coca_cola.parse.ProvinceParse;
import com.sy.coca_cola.parse.ResultParse;
import com.sy.coca_cola.parse.ShareResultParse;
import com.sy.coca_cola.parse.TopicParse;
import com.sy.coca_cola.parse.UgcDetailParse;
import com.sy.coca_cola.parse.UgcListParse;
import com.sy.coca_cola.parse.UserByTypeParse;
import com.sy.coca_cola.parse.UserInfoParse;
import com.sy.coca_cola.parse.VersionParse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each parser on a reply in its format, written as the backend stand-in writes it: several
 * elements with Chinese text, so text taken from the wrong place of the parser's buffer shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {
	/**
	 * Every reply starts with this declaration and an opening root tag; reply() adds the closing
	 * tag, so a body lists only the child elements.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>";
	/**
	 * Base for picture and icon addresses; URL fields are checked as PIC plus a suffix, so the
	 * whole address, slashes and colon included, must pass through the parser unchanged.
	 */
	private static final String PIC = "http://127.0.0.1:8080/cola/upload/";

	private static String reply(String body) {
		return HEAD + body + "</root>";
	}

	@Test
	public void resultCodes() throws Exception {
		// The four result parsers share a single-element shape; ResultParse must keep the minus
		// sign of -2, and all values are compared as strings.
		assertEquals("-2", new ResultParse(reply("<result>-2</result>")).getRes());
		assertEquals("0", new ImproveParse(reply("<result>0</result>")).getRes());
		assertEquals("1", new ShareResultParse(reply("<result>1</result>")).getRes());
		// CreateUgcParse gets ugcID and picture elements after result and exposes getResult rather
		// than getRes; only the result is checked, so the trailing elements must not disturb it.
		String made = reply("<result>2</result><ugcID>17</ugcID><pic>" + PIC + "17.jpg</pic><noword_pic>" + PIC
				+ "17_noword.jpg</noword_pic>");
		assertEquals("2", new CreateUgcParse(made).getResult());
	}

	@Test
	public void provinces() throws Exception {
		// Three province elements in a row, of two and three characters; the list must keep reply
		// order and the exact text of each.
		List<String> list = new ProvinceParse(reply("<province>北京</province><province>黑龙江</province>"
				+ "<province>内蒙古</province>")).getList();
		assertEquals(Arrays.asList("北京", "黑龙江", "内蒙古"), list);
	}

	@Test
	public void topics() throws Exception {
		// Each title is nested inside a topic element, and the list gets only the title text, one
		// entry per topic.
		List<String> list = new TopicParse(reply("<topic><title>快乐好友聚</title></topic>"
				+ "<topic><title>周末快乐聚</title></topic>")).getList();
		assertEquals(Arrays.asList("快乐好友聚", "周末快乐聚"), list);
	}

	@Test
	public void version() throws Exception {
		Version v = new VersionParse(reply("<version>1.1</version><content>快乐圈 1.1</content><downurl>"
				+ PIC + "coca_cola.apk</downurl>")).getVersion();
		assertEquals("1.1", v.getVersion());
		assertEquals("快乐圈 1.1", v.getContent());
		assertEquals(PIC + "coca_cola.apk", v.getDownurl());
	}

	@Test
	public void userInfo() throws Exception {
		// One reply carries every profile element; the flag elements come back as numbers and the
		// renren, tencent and sina elements as booleans.
		Personal p = new UserInfoParse(reply("<userNickname>小明</userNickname><userIcon>" + PIC
				+ "head/3.png</userIcon><userSign>天天开心</userSign><userFans>5</userFans><userTrack>2</userTrack>"
				+ "<userUgcCount>7</userUgcCount><userLocation>上海</userLocation><remarkFlag>1</remarkFlag>"
				+ "<cheerFlag>0</cheerFlag><trackFlag>1</trackFlag><friendAcceptFlag>0</friendAcceptFlag>"
				+ "<verifySuccessFlag>1</verifySuccessFlag><referFlag>0</referFlag><renren>1</renren>"
				+ "<tencent>0</tencent><sina>1</sina><firstBind>2</firstBind>")).getPer();
		assertEquals("小明", p.getName());
		assertEquals(PIC + "head/3.png", p.getHead());
		assertEquals("天天开心", p.getSign());
		assertEquals("5", p.getFans());
		assertEquals("2", p.getTrack());
		assertEquals("7", p.getUgcCount());
		assertEquals("上海", p.getUserLocation());
		// The six flags are joined in the order remark, cheer, track, friend-accept,
		// verify-success, refer; the reply's 1, 0, 1, 0, 1, 0 gives 101010.
		assertEquals("101010", "" + p.getRemarkFlag() + p.getCheerFlag() + p.getTrackFlag() + p.getFriendAcceptFlag()
				+ p.getVerifySuccessFlag() + p.getReferFlag());
		// renren 1, tencent 0 and sina 1 in the reply must give rToken true, tToken false and
		// sToken true.
		assertTrue(p.isrToken() && !p.istToken() && p.issToken());
		// With firstBind 2 in the reply, the expected main site is renren.
		assertEquals("renren", p.getMainSite());
	}

	@Test
	public void usersByType() throws Exception {
		// The count element here is userUGCCnt, not the profile reply's userUgcCount. The second
		// user has an empty userSign, and status is read as an int.
		List<Personal> list = new UserByTypeParse(reply("<user><userNickname>小红</userNickname><userIcon>" + PIC
				+ "head/4.png</userIcon><userSign>快乐</userSign><userFans>3</userFans><userUGCCnt>1</userUGCCnt>"
				+ "<status>0</status></user><user><userNickname>小刚</userNickname><userIcon>" + PIC
				+ "head/5.png</userIcon><userSign></userSign><userFans>0</userFans><userUGCCnt>4</userUGCCnt>"
				+ "<status>1</status></user>")).getList();
		assertEquals(2, list.size());
		assertEquals("小红", list.get(0).getName());
		assertEquals(PIC + "head/4.png", list.get(0).getHead());
		assertEquals("快乐", list.get(0).getSign());
		assertEquals("3", list.get(0).getFans());
		assertEquals(0, list.get(0).getStatus());
		assertEquals("小刚", list.get(1).getName());
		assertEquals("4", list.get(1).getUgcCount());
		assertEquals(1, list.get(1).getStatus());
	}

	@Test
	public void mainUgcs() throws Exception {
		// Two rows from ugc(), with ids 12 and 11; only id and picture URL are checked, and the
		// list must follow the reply order.
		List<UGC> list = new MainUgcParse(reply(ugc("12", "小明") + ugc("11", "小红"))).getList();
		assertEquals(2, list.size());
		assertEquals("12", list.get(0).getUgcId());
		assertEquals(PIC + "12.jpg", list.get(0).getUgcUrl());
		assertEquals("11", list.get(1).getUgcId());
	}

	@Test
	public void ugcList() throws Exception {
		List<UGC> list = new UgcListParse(reply(ugc("12", "小明") + ugc("11", "小红"))).getList();
		assertEquals(2, list.size());
		UGC u = list.get(1);
		assertEquals("11", u.getUgcId());
		assertEquals("11", u.getUgcNum());
		// Each field of row 11 is built from its id, so a value taken from row 12 would differ.
		assertEquals("2013-01-11 10:20", u.getIssueDate());
		assertEquals("小红", u.getAuthorName());
		assertEquals(PIC + "head/11.png", u.getAuthorIcon());
		assertEquals(PIC + "11.jpg", u.getUgcUrl());
		// Width and height come from the attributes of ugcUrl2, not from element text, and are
		// returned as ints.
		assertEquals(640, u.getWidth());
		assertEquals(480, u.getHeight());
	}

	/** One row of getUGC.php. */
	private static String ugc(String id, String author) {
		// The id is reused as post number, day part of the date, icon file and picture file, so
		// each field of a row can be traced to its id; ugcUrl1 and ugcUrl2 carry the same picture
		// URL.
		return "<ugc><ugcId>" + id + "</ugcId><ugcNum>" + id + "</ugcNum><issueDate>2013-01-" + id
				+ " 10:20</issueDate><authorNickname>" + author + "</authorNickname><authorIcon>" + PIC + "head/" + id
				+ ".png</authorIcon><ugcUrl1>" + PIC + id + ".jpg</ugcUrl1><ugcUrl2 width=\"640\" height=\"480\">"
				+ PIC + id + ".jpg</ugcUrl2></ugc>";
	}

	/**
	 * Two remark elements with ids 1 and 2. The detail reply places them between remarkCount and
	 * timingZnums, so the parser must pick them out from among the post's own fields.
	 */
	private static final String REMARKS = "<remark><cID>1</cID><cNickname>小红</cNickname><cIcon>" + PIC
			+ "head/4.png</cIcon><cContent>真快乐</cContent><cDate>2013-01-12 09:00</cDate></remark>"
			+ "<remark><cID>2</cID><cNickname>小刚</cNickname><cIcon>" + PIC
			+ "head/5.png</cIcon><cContent>喝彩！</cContent><cDate>2013-01-12 09:30</cDate></remark>";

	@Test
	public void ugcDetail() throws Exception {
		// Several element names differ from their getters: taProvince feeds getAuthorFrom,
		// happiness feeds getContent, and timingZnums feeds getShareNum, while shareCount has its
		// own getter.
		UGC u = new UgcDetailParse(reply("<ugcID>12</ugcID><authorNickname>小明</authorNickname>"
				+ "<nomineeNickname>老王</nomineeNickname><taProvince>广东</taProvince><authorIcon>" + PIC
				+ "head/3.png</authorIcon><type>1</type><ugcUrl1>" + PIC + "12.jpg</ugcUrl1><topic>快乐好友聚</topic>"
				+ "<happiness>谢谢你让我快乐</happiness><from>sina</from><ugcNum>12</ugcNum>"
				+ "<issueDate>2013-01-12 08:00</issueDate><cheerCount>3</cheerCount><shareCount>1</shareCount>"
				+ "<remarkCount>2</remarkCount>" + REMARKS + "<timingZnums>3</timingZnums><otherUgc><otherUgcID>9"
				+ "</otherUgcID><otherUgcURL>" + PIC + "9.jpg</otherUgcURL></otherUgc><otherUgc><otherUgcID>5"
				+ "</otherUgcID><otherUgcURL>" + PIC + "5.jpg</otherUgcURL></otherUgc>")).getU();
		assertEquals("12", u.getUgcId());
		assertEquals("小明", u.getAuthorName());
		assertEquals("老王", u.getNomineeNickname());
		assertEquals("广东", u.getAuthorFrom());
		assertEquals(PIC + "head/3.png", u.getAuthorIcon());
		assertEquals("1", u.getType());
		assertEquals(PIC + "12.jpg", u.getUgcUrl());
		assertEquals("快乐好友聚", u.getTopic());
		assertEquals("谢谢你让我快乐", u.getContent());
		assertEquals("sina", u.getFrom());
		assertEquals("12", u.getUgcNum());
		assertEquals("2013-01-12 08:00", u.getIssueDate());
		// cheerCount 3, shareCount 1 and remarkCount 2 joined as 3/1/2.
		assertEquals("3/1/2", u.getCheerCount() + "/" + u.getShareCount() + "/" + u.getRemarkCount());
		assertEquals(2, u.getList().size());
		Remark r = u.getList().get(1);
		// Checks the second remark, so each remark element must fill its own Remark rather than
		// overwrite the first.
		assertEquals("2 小刚 " + PIC + "head/5.png 喝彩！", r.getCid() + " " + r.getNickname() + " " + r.getIcon()
				+ " " + r.getContent());
		// shareNum must be 3 from timingZnums, not 1 from shareCount.
		assertEquals("3", u.getShareNum());
		// The otherUgc elements become a separate list of UGC items, filled from otherUgcID and
		// otherUgcURL in reply order: 9, then 5.
		assertEquals(2, u.getListOtherUgc().size());
		assertEquals("9", u.getListOtherUgc().get(0).getUgcId());
		assertEquals("5", u.getListOtherUgc().get(1).getUgcId());
		assertEquals(PIC + "5.jpg", u.getListOtherUgc().get(1).getUgcUrl());
	}

	@Test
	public void notices() throws Exception {
		// authorName feeds getName and authorIcon feeds getIcon; noticeID and issueDate are
		// present but not checked.
		List<Notice> list = new NoticeListParse(reply("<notice><noticeID>8</noticeID><authorName>小红</authorName>"
				+ "<authorIcon>" + PIC + "head/4.png</authorIcon><noticeContent>为你的快乐喝彩</noticeContent>"
				+ "<issueDate>2013-01-12 09:00</issueDate></notice><notice><noticeID>7</noticeID>"
				+ "<authorName>小刚</authorName><authorIcon>" + PIC + "head/5.png</authorIcon>"
				+ "<noticeContent>关注了你</noticeContent><issueDate>2013-01-12 08:00</issueDate></notice>")).getList();
		assertEquals(2, list.size());
		assertEquals("小红", list.get(0).getName());
		assertEquals(PIC + "head/4.png", list.get(0).getIcon());
		assertEquals("为你的快乐喝彩", list.get(0).getContent());
		assertEquals("小刚", list.get(1).getName());
		assertEquals("关注了你", list.get(1).getContent());
	}

	@Test
	public void weiboFriends() throws Exception {
		// nickname feeds getName and headurl feeds getHead; f_uid is present but not checked.
		List<Friend> list = new FriendListParse(reply("<friend><f_uid>4</f_uid><nickname>小红</nickname><headurl>"
				+ PIC + "head/4.png</headurl></friend><friend><f_uid>5</f_uid><nickname>小刚</nickname><headurl>"
				+ PIC + "head/5.png</headurl></friend>")).getList();
		assertEquals(2, list.size());
		assertEquals("小红", list.get(0).getName());
		assertEquals("小刚", list.get(1).getName());
		assertEquals(PIC + "head/5.png", list.get(1).getHead());
	}

	@Test
	public void colaFriends() throws Exception {
		// tflg becomes the int tag, 1 for the first row and 0 for the second.
		List<FriendsInCo> list = new ColaFriendListParse(reply("<friend><f_token>4</f_token><nickname>小红</nickname>"
				+ "<headurl>" + PIC + "head/4.png</headurl><tflg>1</tflg></friend><friend><f_token>5</f_token>"
				+ "<nickname>小刚</nickname><headurl>" + PIC + "head/5.png</headurl><tflg>0</tflg></friend>")).getList();
		assertEquals(2, list.size());
		assertEquals("小红", list.get(0).getNickname());
		assertEquals(1, list.get(0).getTag());
		assertEquals("小刚", list.get(1).getNickname());
		assertEquals(PIC + "head/5.png", list.get(1).getHeadurl());
		assertEquals(0, list.get(1).getTag());
	}

	@Test
	public void spreadCount() throws Exception {
		// Both lists are made of item elements with the same name and count children. The parser
		// must keep them apart, giving 2 top items and 3 in getCityList.
		ColaSpread s = new ColaSpreadCountParse(reply("<result>12</result><topList><item><name>广东</name>"
				+ "<count>5</count></item><item><name>上海</name><count>4</count></item></topList><provinceList>"
				+ "<item><name>北京</name><count>0</count></item><item><name>上海</name><count>4</count></item>"
				+ "<item><name>广东</name><count>5</count></item></provinceList>")).getSpread();
		// The total comes from result and is returned as a string.
		assertEquals("12", s.getCount());
		assertEquals(2, s.getTopList().size());
		assertEquals("广东", s.getTopList().get(0).getName());
		assertEquals("上海", s.getTopList().get(1).getName());
		assertEquals(3, s.getCityList().size());
		// The same two names appear in both lists at different positions, so the checks show no
		// items were mixed between them.
		assertEquals("北京", s.getCityList().get(0).getName());
		assertEquals("广东", s.getCityList().get(2).getName());
	}
}
