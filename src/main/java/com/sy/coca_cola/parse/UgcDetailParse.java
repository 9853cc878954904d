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
	
	/**
	 * u holds the single UGC being described. other is replaced for each related UGC listed with
	 * it.
	 */
	private UGC u=new UGC();
	private UGC other=new UGC();
	private Remark r;

	public UgcDetailParse(String url) throws ParserConfigurationException, SAXException, IOException {
		super(url);
		this.setHandler(this);
	}
	
	public void characters(char [] ch,int start, int length)throws SAXException{
		super.characters(ch, start, length);
		if(tmp.equals("ugcID")){
			u.setUgcId(content);
		}else if(tmp.equals("authorNickname")){//主人
			u.setAuthorName(content);
		}else if(tmp.equals("nomineeNickname")){//帖主
			u.setNomineeNickname(content);
		}else if(tmp.equals("taProvince")){//来自
			u.setAuthorFrom(content);
		}else if(tmp.equals("authorIcon")){//作者头像
			u.setAuthorIcon(content);
		}else if(tmp.equals("type")){
			u.setType(content);
		}else if(tmp.equals("ugcUrl1")){//图片地址
			u.setUgcUrl(content);
		}else if(tmp.equals("topic")){//话题
			u.setTopic(content);
		}else if(tmp.equals("happiness")){//ugc内容
			u.setContent(content);
		}else if(tmp.equals("from")){//分享自
			u.setFrom(content);
		}else if(tmp.equals("ugcNum")){//编号
			u.setUgcNum(content);
		}else if(tmp.equals("issueDate")){//发表时间
			u.setIssueDate(content);
		}else if(tmp.equals("cheerCount")){
			u.setCheerCount(content);
		}else if(tmp.equals("shareCount")){
			u.setShareCount(content);
		}else if(tmp.equals("remarkCount")){
			u.setRemarkCount(content);
		}else if(tmp.equals("cID")){
			r=new Remark();
			r.setCid(content);
		}else if(tmp.equals("cNickname")){//评论昵称
			r.setNickname(content);
		}else if(tmp.equals("cIcon")){//评论头像
			r.setIcon(content);
		}else if(tmp.equals("cContent")){//评论内容
			r.setContent(content);
		}else if(tmp.equals("cDate")){//评论日期
			r.setDate(content);
			u.getList().add(r);//评论信息
		}else if(tmp.equals("timingZnums")){
			u.setShareNum(content);
		}else if(tmp.equals("otherUgcID")){
			// A fresh UGC per otherUgcID keeps entries added to getListOtherUgc() from sharing one
			// object.
			other=new UGC();
			other.setUgcId(content);
		}else if(tmp.equals("otherUgcURL")){
			other.setUgcUrl(content);
			u.getListOtherUgc().add(other);
		}
		
		tmp="";
	}

	public UGC getU() {
		return u;
	}
	
	
	

}
