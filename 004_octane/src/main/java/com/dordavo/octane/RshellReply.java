package com.dordavo.octane;

import java.util.Hashtable;
import java.util.Map;

public class RshellReply {

    private String reply;

    private Map<String, String> tokens;

    public RshellReply(String s) throws OctaneSdkException {
        reply = s;
        String[] list = reply.split("\n");

        if (list.length < 3) {
            throw new OctaneSdkException("Invalid Reply Format. Must be at least 3 lines");
        }

        tokens = new Hashtable<String, String>();

        for (int i = 1; i < list.length - 1; i++) {
            String keyValue = list[i];

            String[] kvp = keyValue.split("=");
            if (kvp.length != 2) {
                throw new OctaneSdkException("Cant parse tokens from key value string:" + keyValue);
            }

            String key = kvp[0];
            String value = kvp[1].substring(1, kvp[1].length() - 2);
            tokens.put(key, value);

            if (key.equals("Status")) {
                String[] codes = value.split(",");
                if (codes.length == 2) {
                    tokens.put("StatusCode", codes[0]);
                    tokens.put("StatusString", codes[1]);
                }
            }
        }
    }

    public String get(String key) {
        if (tokens.containsKey(key)) {
            return tokens.get(key);
        }
        else {
            return null;
        }
    }
}
