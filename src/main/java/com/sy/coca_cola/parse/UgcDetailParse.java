/*
 * Fills one UGC, returned by getU, from detail XML through SAX callbacks. Plain fields such as
 * ugcID, author data, topic and counts are set directly on it. cID through cDate build a Remark
 * that is appended to its remark list on cDate. otherUgcID and otherUgcURL build further UGC
 * entries that are appended to its other-UGC list on otherUgcURL.
 */
package com.sy.coca_cola.parse;

import com.sy.coca_cola.entity.Remark;
import com.sy.coca_cola.entity.UGC;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * UGC详细信息解析
 *
 */
public class UgcDetailParse extends BaseHandler {
	
	private UGC u=new UGC();
	/**
	 * Starts as an empty UGC and is replaced on each otherUgcID. If otherUgcURL came before any
	 * otherUgcID, this initial object would be the one filled and added.
	 */
	private UGC other=new UGC();
	private Remark r;

	public UgcDetailParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		// Matching is case-sensitive, so only ugcID with a capital D sets the id here.
		if(elementName.equals("ugcID")){
			u.setUgcId(content);
		}else if(elementName.equals("authorNickname")){//主人
			u.setAuthorName(content);
		}else if(elementName.equals("nomineeNickname")){//帖主
			u.setNomineeNickname(content);
		}else if(elementName.equals("taProvince")){//来自
			u.setAuthorFrom(content);
		}else if(elementName.equals("authorIcon")){//作者头像
			u.setAuthorIcon(content);
		}else if(elementName.equals("type")){
			u.setType(content);
		}else if(elementName.equals("ugcUrl1")){//图片地址
			u.setUgcUrl(content);
		}else if(elementName.equals("topic")){//话题
			u.setTopic(content);
		}else if(elementName.equals("happiness")){//ugc内容
			u.setContent(content);
		}else if(elementName.equals("from")){//分享自
			u.setFrom(content);
		}else if(elementName.equals("ugcNum")){//编号
			u.setUgcNum(content);
		}else if(elementName.equals("issueDate")){//发表时间
			u.setIssueDate(content);
		}else if(elementName.equals("cheerCount")){
			u.setCheerCount(content);
		}else if(elementName.equals("shareCount")){
			u.setShareCount(content);
		}else if(elementName.equals("remarkCount")){
			u.setRemarkCount(content);
		}else if(elementName.equals("cID")){
			// Each cID starts a new Remark; cNickname, cIcon, cContent or cDate met before the
			// first cID would hit a null r.
			r=new Remark();
			r.setCid(content);
		}else if(elementName.equals("cNickname")){//评论昵称
			r.setNickname(content);
		}else if(elementName.equals("cIcon")){//评论头像
			r.setIcon(content);
		}else if(elementName.equals("cContent")){//评论内容
			r.setContent(content);
		}else if(elementName.equals("cDate")){//评论日期
			r.setDate(content);
			u.getList().add(r);//评论信息
		}else if(elementName.equals("timingZnums")){
			u.setShareNum(content);
		}else if(elementName.equals("otherUgcID")){
			other=new UGC();
			other.setUgcId(content);
		}else if(elementName.equals("otherUgcURL")){
			other.setUgcUrl(content);
			u.getListOtherUgc().add(other);
		}
		
		elementName="";
	}

	public UGC getU() {
		return u;
	}
	
	
	

}
