/*
 * Serializable record of one user's profile: identifiers and counts kept as strings, three boolean
 * token markers, and a set of int flags and a status that start at 0. Each member is a plain field
 * whose getter and setter store and return the value unchanged, so no validation or parsing
 * happens here.
 */
package com.sy.coca_cola.entity;

import java.io.Serializable;

public class Personal implements Serializable {

 /**
  * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
  */
 private static final long serialVersionUID = 1L;
 private String id;
 private String name;
 private boolean sToken;
 private boolean tToken;
 private boolean rToken;
 private String head;
 /**
  * Counts such as this one, track and fans are strings, so callers do any numeric parsing
  * themselves.
  */
 private String ugcCount;
 private String track;
 private String fans;
 private String sign;
 /**
  * Each flag below, and status, stays 0 until its setter runs.
  */
 private int referFlag=0;
 private int verifySuccessFlag=0;
 private int friendAcceptFlag=0;
 private int trackFlag=0;
 private int cheerFlag=0;
 private int remarkFlag=0;
 private String userLocation;
 private int status=0;
 private String mainSite;
 
 public int getStatus() {
  return status;
 }

 public void setStatus(int status) {
  this.status = status;
 }

 public String getMainSite() {
  return mainSite;
 }

 public void setMainSite(String mainSite) {
  this.mainSite = mainSite;
 }

 /**
  * Static and returns the serialization constant; it is not a per-instance property.
  */
 public static long getSerialversionuid() {
  return serialVersionUID;
 }

 public String getUserLocation() {
  return userLocation;
 }

 public void setUserLocation(String userLocation) {
  this.userLocation = userLocation;
 }

 public int getRemarkFlag() {
  return remarkFlag;
 }

 public void setRemarkFlag(int remarkFlag) {
  this.remarkFlag = remarkFlag;
 }

 public int getCheerFlag() {
  return cheerFlag;
 }

 public void setCheerFlag(int cheerFlag) {
  this.cheerFlag = cheerFlag;
 }

 public int getTrackFlag() {
  return trackFlag;
 }

 public void setTrackFlag(int trackFlag) {
  this.trackFlag = trackFlag;
 }

 public int getFriendAcceptFlag() {
  return friendAcceptFlag;
 }

 public void setFriendAcceptFlag(int friendAcceptFlag) {
  this.friendAcceptFlag = friendAcceptFlag;
 }

 public int getVerifySuccessFlag() {
  return verifySuccessFlag;
 }

 public void setVerifySuccessFlag(int verifySuccessFlag) {
  this.verifySuccessFlag = verifySuccessFlag;
 }

 public int getReferFlag() {
  return referFlag;
 }

 public void setReferFlag(int referFlag) {
  this.referFlag = referFlag;
 }

 public String getSign() {
  return sign;
 }

 public void setSign(String sign) {
  this.sign = sign;
 }

 public String getFans() {
  return fans;
 }

 public void setFans(String fans) {
  this.fans = fans;
 }

 public String getTrack() {
  return track;
 }

 public void setTrack(String track) {
  this.track = track;
 }

 public String getUgcCount() {
  return ugcCount;
 }

 public void setUgcCount(String ugcCount) {
  this.ugcCount = ugcCount;
 }

 /**
  * Declared midway through the class; its boolean accessor pair is isImproved and setImproved.
  */
 private boolean isImproved;
 
 public boolean isImproved() {
  return isImproved;
 }

 public void setImproved(boolean isImproved) {
  this.isImproved = isImproved;
 }

 public String getId() {
  return id;
 }

 public void setId(String id) {
  this.id = id;
 }

 public String getName() {
  return name;
 }

 public void setName(String name) {
  this.name = name;
 }

 public String getHead() {
  return head;
 }

 public void setHead(String head) {
  this.head = head;
 }

 /**
  * Accessors for the three token fields keep the field's lowercase first letter, as in issToken
  * and setsToken, so callers must use those exact names.
  */
 public boolean issToken() {
  return sToken;
 }

 public void setsToken(boolean sToken) {
  this.sToken = sToken;
 }

 public boolean istToken() {
  return tToken;
 }

 public void settToken(boolean tToken) {
  this.tToken = tToken;
 }

 public boolean isrToken() {
  return rToken;
 }

 public void setrToken(boolean rToken) {
  this.rToken = rToken;
 }

}
