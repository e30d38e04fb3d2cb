/*
 * Hand-builds a JSON object string from a Map. Each key is escaped and quoted, and nested Maps and
 * JsonUtil values are written as objects. Lists become arrays of objects, byte arrays become empty
 * strings, and every other value becomes a quoted string of its toString. A type of 1 makes
 * unicode escape every character it would otherwise copy. JsbBridgeUtil uses this class to format
 * billing replies.
 */
package com.cocos.game.pay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Json 对java 对象的转换
 * 如 map 到 Json
 */
public class JsonUtil {

    /**
     * Only the value 1 changes output; it defaults to 0 and is passed on to every nested JsonUtil.
     */
    private int type;

    private Map<String,Object> map;

    private List list;



    /**
     * 可以转成字符串 使用 "\\u"+..
     * @param s
     * @return
     */
    public String getToUnicode(String s){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<s.length(); i++){ //遍历字符串
            char ch =  s.charAt(i);  //逐个字符取
            if(ch>128){
                sb.append("\\u");
                sb.append(String.format("%04x", (int) ch));  //转换为16进制形式
            }else{
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public JsonUtil(){
        map = new HashMap<>();
    }

    /**
     * Keeps the given map itself, so changes the caller makes before toString runs appear in the
     * output.
     */
    public JsonUtil(Map map){
        this.map = map;
    }

    public JsonUtil(Map map,int type){
        this.map = map;
        this.type = type;
    }

    public JsonUtil(List list){

    }

    public void put(String key, Object cont){
        map.put(key,cont);
    }

    @Override
    public String toString(){
        // Needed because without it the lone "{" would be cut by the final comma trim and the
        // result would be "}".
        if(map.isEmpty()){
            return "{}";
        }

        String json = "{";
        Set<String> keys = map.keySet();
        // Keys come out in the map's iteration order, which is sorted for the TreeMaps the billing
        // code sends.
        for(String key:keys){
            Object obj = map.get(key);
            // Values must be non-null: toString is called here before any type check, so a null
            // value throws NullPointerException.
            String val = obj.toString();

            String jsonOnce = json;
            jsonOnce += "\""+unicode(key)+"\":";

            if(obj instanceof JsonUtil){
               jsonOnce += val;
            }else if(obj instanceof Map){
                jsonOnce += new JsonUtil((Map)obj,type).toString();
            }else if(obj instanceof List){
                // Elements must be Maps, or the cast throws ClassCastException. Two maps give
                // "[{...},{...}]" and an empty list gives "[]", since no comma is left to trim.
                jsonOnce += "[";
                for(Object mapObj : (List)obj ){
                    jsonOnce += new JsonUtil((Map)mapObj,type).toString()+",";
                }
                //数组去掉最后一个逗号
                if(jsonOnce.endsWith(",")){
                    jsonOnce = jsonOnce.substring(0,jsonOnce.length()-1);
                }
                jsonOnce += "]";
            }else if(obj instanceof byte[]){
                // Byte arrays are written as an empty JSON string, whatever their contents.
                jsonOnce += "\"\"";
            }else if(obj instanceof List){
                jsonOnce += "[";
                for(Object mapObj : (List)obj ){
                    jsonOnce += new JsonUtil((Map)obj,type).toString()+",";
                }
                jsonOnce = jsonOnce.substring(0,jsonOnce.length());
                jsonOnce += "]";
            }else{
                // Numbers and booleans are quoted too, so code 2 becomes "2".
                jsonOnce += "\""+unicode(val)+"\"";
            }
            // Each entry ends with a comma, and the last one is cut before the closing brace, for
            // example {"a":"1","b":"2"}.
            json = jsonOnce + ",";
        }
        // 截取掉最后一个逗号
        json  = json.substring(0,json.length()-1);
        json += "}";
        return json;
    }

    public  String unicode(String s){
        if(s == null || s.length() == 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(char c : s.toCharArray()){

            // Backslash, slash, quote and the five listed control characters get short escapes
            // whatever the type.
            switch(c){
                // Reverse solidus
                case '\\':
                    sb.append("\\\\");
                    break;
                // Solidus
                case '/':
                    sb.append("\\/");
                    break;
                // Quotation mark
                case '"':
                    sb.append("\\\"");
                    break;
                // New line
                case '\n':
                    sb.append("\\n");
                    break;
                // Horizontal tab
                case '\t':
                    sb.append("\\t");
                    break;
                // Carriage return
                case '\r':
                    sb.append("\\r");
                    break;
                // Backspace
                case '\b':
                    sb.append("\\b");
                    break;
                // Formfeed
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    // type 为 1 时所有其余字符都转成 \\u 形式
                    if(c >0x001F && type != 1){
                        sb.append(c);
                    }else{
                        String end = Integer.toHexString(c);
                        sb.append("\\u");
                        // Integer.toHexString gives one to four digits for a char, and this pads
                        // them to four.
                        for(int i =0; i<4-end.length();i++){
                            sb.append('0');
                        }
                        sb.append(end.toUpperCase());
                    }
            }
        }
        return sb.toString();
    }
}
