/*
 * Pairs a list of strings with an insertion-ordered map from string keys to DynamicTopic objects;
 * both start null, and the setters store the passed references without copying them.
 */
package com.welbelor.model.dynamic;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DynamicGetData {
    private ArrayList<String> arrList;
    private LinkedHashMap<String, DynamicTopic> LinkhashMap;

    public DynamicGetData() {
        super();
    }

    public ArrayList<String> getArrList() {
        return arrList;
    }

    public void setArrList(ArrayList<String> arrList) {
        this.arrList = arrList;
    }

    public LinkedHashMap<String, DynamicTopic> getLinkhashMap() {
        return LinkhashMap;
    }

    public void setLinkhashMap(LinkedHashMap<String, DynamicTopic> linkhashMap) {
        LinkhashMap = linkhashMap;
    }

}
