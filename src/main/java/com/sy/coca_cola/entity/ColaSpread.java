/*
 * Holds a count kept as text plus two lists of CitySpread entries. Both lists start empty rather
 * than null, and each setter swaps in the caller's list reference instead of copying it.
 */
package com.sy.coca_cola.entity;

import java.util.ArrayList;

public class ColaSpread {

 private String count;
 private ArrayList<CitySpread> cityList = new ArrayList<CitySpread>();
 private ArrayList<CitySpread> topList = new ArrayList<CitySpread>();
 
 public String getCount() {
  return count;
 }

 public void setCount(String count) {
  this.count = count;
 }

 public ArrayList<CitySpread> getCityList() {
  return cityList;
 }

 public void setCityList(ArrayList<CitySpread> cityList) {
  this.cityList = cityList;
 }

 public ArrayList<CitySpread> getTopList() {
  return topList;
 }

 public void setTopList(ArrayList<CitySpread> topList) {
  this.topList = topList;
 }
}
