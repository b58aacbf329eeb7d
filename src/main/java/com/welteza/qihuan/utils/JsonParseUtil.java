package com.welteza.qihuan.utils;

/**
 * json数据解析类
 */
public class JsonParseUtil {

}
