/*
 * Serializable record of one posted item: its id, image URL, author details, counts kept as
 * strings, and pixel width and height. It also carries a list of Remark entries and a list of
 * other UGC records, both starting empty, so serializing an item also writes its remarks and every
 * nested item. CheerFragment reads the URL, id, width and height to place the item in its
 * waterfall.
 */
package com.sy.coca_cola.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UGC implements Serializable{
 /**
  * Fixed serialization id; changing it stops instances written with the current value from being
  * read back.
  */
 private static final long serialVersionUID = -8148479149821511979L;
 private String ugcId;
 private String ugcUrl;
 private String authorName;
 private String authorFrom;
 public String getAuthorFrom() {
  return authorFrom;
 }
 public void setAuthorFrom(String authorFrom) {
  this.authorFrom = authorFrom;
 }
 private String authorIcon;
 private String type;
 private String topic;
 /**
  * Kept as text; no date parsing happens in this class.
  */
 private String issueDate;
 private String cheerCount;
 private String shareCount;
 private String remarkCount;
 private String nomineeNickname;
 /**
  * CheerFragment scales the item to its column as item_width * height / width, so a width of 0
  * makes that division throw.
  */
 private int width;
 private int height;
 /**
  * Static accessor for the serialization constant, not an instance property.
  */
 public static long getSerialversionuid() {
  return serialVersionUID;
 }
 private String content;
 private String from;
 private String ugcNum;
 /**
  * Both lists start as empty ArrayLists, so the getters return a usable list until a setter
  * replaces the reference, possibly with null.
  */
 private List<Remark> list=new ArrayList<Remark>();
 private List<UGC> listOtherUgc=new ArrayList<UGC>();
 private String shareNum;
 
 public String getUgcId() {
  return ugcId;
 }
 public void setUgcId(String ugcId) {
  this.ugcId = ugcId;
 }
 public String getUgcUrl() {
  return ugcUrl;
 }
 public void setUgcUrl(String ugcUrl) {
  this.ugcUrl = ugcUrl;
 }
 public String getAuthorName() {
  return authorName;
 }
 public void setAuthorName(String authorName) {
  this.authorName = authorName;
 }
 public String getNomineeNickname() {
  return nomineeNickname;
 }
 public void setNomineeNickname(String nomineeNickname) {
  this.nomineeNickname = nomineeNickname;
 }
 public String getAuthorIcon() {
  return authorIcon;
 }

 public void setAuthorIcon(String authorIcon) {
  this.authorIcon = authorIcon;
 }
 public String getType() {
  return type;
 }
 public void setType(String type) {
  this.type = type;
 }
 public String getTopic() {
  return topic;
 }
 public void setTopic(String topic) {
  this.topic = topic;
 }
 public String getContent() {
  return content;
 }
 public void setContent(String content) {
  this.content = content;
 }
 public String getFrom() {
  return from;
 }
 public void setFrom(String from) {
  this.from = from;
 }
 public String getUgcNum() {
  return ugcNum;
 }
 public void setUgcNum(String ugcNum) {
  this.ugcNum = ugcNum;
 }
 public String getIssueDate() {
  return issueDate;
 }
 public void setIssueDate(String issueDate) {
  this.issueDate = issueDate;
 }
 public String getCheerCount() {
  return cheerCount;
 }
 public void setCheerCount(String cheerCount) {
  this.cheerCount = cheerCount;
 }
 public String getShareCount() {
  return shareCount;
 }
 public void setShareCount(String shareCount) {
  this.shareCount = shareCount;
 }
 public String getRemarkCount() {
  return remarkCount;
 }
 public void setRemarkCount(String remarkCount) {
  this.remarkCount = remarkCount;
 }
 /**
  * Returns the live list, not a copy; adding to it changes this item.
  */
 public List<Remark> getList() {
  return list;
 }
 public void setList(List<Remark> list) {
  this.list = list;
 }
 public int getWidth() {
  return width;
 }
 public void setWidth(int width) {
  this.width = width;
 }
 public int getHeight() {
  return height;
 }
 public void setHeight(int height) {
  this.height = height;
 }
 public List<UGC> getListOtherUgc() {
  return listOtherUgc;
 }
 public void setListOtherUgc(List<UGC> listOtherUgc) {
  this.listOtherUgc = listOtherUgc;
 }
 public String getShareNum() {
  return shareNum;
 }
 public void setShareNum(String shareNum) {
  this.shareNum = shareNum;
 }
}
