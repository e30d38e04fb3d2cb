package com.cocos.game.pay;

import static org.junit.Assert.assertEquals;

import com.cocos.lib.JsbBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class JsonUtilTest {

    @Test
    public void aPayResponseReachesTheScriptInKeyOrderWithValuesAsEscapedStrings() {
        List<String> replies = new ArrayList<>();
        JsbBridge.setScriptReceiver(replies::add);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("b", 2);
        map.put("a", "say \"hi\"/\n\tbye\\");
        new PayManager(null).onPayResponse(map);
        assertEquals(List.of("{\"a\":\"say \\\"hi\\\"\\/\\n\\tbye\\\\\",\"b\":\"2\"}"), replies);
        assertEquals("{}", new JsonUtil().toString());
    }

    @Test
    public void writesNestedMapsAndListsOfMaps() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("items", List.of(Map.of("id", "x"), Map.of("id", "y")));
        map.put("none", List.of());
        map.put("price", new TreeMap<>(Map.of("amount", 99, "currency", "USD")));
        assertEquals("{\"items\":[{\"id\":\"x\"},{\"id\":\"y\"}],\"none\":[],"
                + "\"price\":{\"amount\":\"99\",\"currency\":\"USD\"}}", new JsonUtil(map).toString());
    }

    @Test
    public void typeOneWritesEveryOtherCharacterAsUnicodeEscapes() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("k", "a\u00e9\u0001");
        assertEquals("{\"\\u006B\":\"\\u0061\\u00E9\\u0001\"}", new JsonUtil(map, 1).toString());
        assertEquals("{\"k\":\"a\u00e9\\u0001\"}", new JsonUtil(map).toString());
    }
}
