/*
 * Fills a single Personal, returned by getPer, from one user-info XML. Text fields are stored as
 * given, and the flag elements are parsed as integers. The three binding elements can only switch
 * their token to true, and firstBind picks the main-site string.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Personal;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UserInfoParse extends BaseHandler {
	
	private Personal per=new Personal();

	public UserInfoParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(elementName.equals("userNickname")){
			per.setName(content);
		}else if(elementName.equals("userIcon")){
			per.setHead(content);
		}else if(elementName.equals("userSign")){
			per.setSign(content);
		}else if(elementName.equals("userFans")){
			per.setFans(content);
		}else if(elementName.equals("userTrack")){
			per.setTrack(content);
		}else if(elementName.equals("userUgcCount")){
			per.setUgcCount(content);
		}else if(elementName.equals("userLocation")){						//用户位置
			per.setUserLocation(content);
		}
		else if(elementName.equals("remarkFlag")){							//评论标识
			// Each flag uses Integer.parseInt, so empty or non-numeric flag text throws
			// NumberFormatException.
			per.setRemarkFlag(Integer.parseInt(content));
		}else if(elementName.equals("cheerFlag")){							//喝彩标识
			per.setCheerFlag(Integer.parseInt(content));
		}else if(elementName.equals("trackFlag")){							//追踪标识
			per.setTrackFlag(Integer.parseInt(content));
		}else if(elementName.equals("friendAcceptFlag")){					//好友同意标识
			per.setFriendAcceptFlag(Integer.parseInt(content));
		}else if(elementName.equals("verifySuccessFlag")){					//用户认证成功标识
			per.setVerifySuccessFlag(Integer.parseInt(content));
		}else if(elementName.equals("referFlag")){							//推荐标识
			per.setReferFlag(Integer.parseInt(content));
		}
		
		else if(elementName.equals("renren")){
			// Only the exact text "1" sets the token; any other value, including "1" with
			// surrounding spaces, leaves the token as it was.
			if(content.equals("1"))
				per.setrToken(true);
		}else if(elementName.equals("tencent")){
			if(content.equals("1"))
				per.settToken(true);
		}else if(elementName.equals("sina")){
			if(content.equals("1"))
				per.setsToken(true);
		}else if(elementName.equals("firstBind")){
			// Maps 4, 3 and 2 to the three site strings below; any other value leaves the main
			// site unchanged.
			if(content.equals("4"))
				per.setMainSite("sina");
			else if(content.equals("3"))
				per.setMainSite("qq");
			else if(content.equals("2"))
				per.setMainSite("renren");
		}
		
		elementName="";
	}

	public Personal getPer() {
		return per;
	}
	
	
	

}
