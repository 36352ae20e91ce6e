/*
 * Gson-mapped response that extends BaseDao and adds the list of UnionCardDao entries read from
 * the JSON key "Card", exposed through a plain getter and setter.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnionInfoDao extends BaseDao {
    @SerializedName("Card")
    ArrayList<UnionCardDao> Card;

    public ArrayList<UnionCardDao> getCard() {
        return Card;
    }

    public void setCard(ArrayList<UnionCardDao> card) {
        Card = card;
    }

    @Override
    public String toString() {
        return "UnionInfoDao{" +
                "Card=" + Card +
                '}';
    }
}
