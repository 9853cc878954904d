/*
 * Process-wide static holders for province and topic lists, which stay null until assigned, plus
 * an insertion-ordered string map and an int flag.
 */
package com.sy.coca_cola.helper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cache data
 *
 */
public class CacheData {
	
	public static List<String> listProvince=null; // 省
	public static List<String> listHotTopic=null; // 热议话题
	public static List<String> listMoreTopic=null; // 更多话题
	public static Map<String,String>  map=new LinkedHashMap<String, String>();
	
	public static int warning=0;
}
