/*
 * Server-list result that adds GameServerDaoList to Code and Msg; the list is null when the key is
 * absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 区服列表
 */
public class GameServerListDao extends BaseDao {
    @SerializedName("GameServerDaoList")
    private List<GameServerDao> GameServerDaoList;

    public List<GameServerDao> getGameServerDaoList() {
        return GameServerDaoList;
    }
}
