package com.prinorio.local.datasource.mygame;

import com.alibaba.fastjson.JSON;
import com.prinorio.beans.GameBean;

/** A game kept in "my games", with its flags (MyGamesDataSource.FLAG_*). */
public class MyGameBean extends GameBean {

    public int mygameFlag;

    public MyGameBean() {
    }

    static MyGameBean copyOf(GameBean game) {
        return JSON.parseObject(JSON.toJSONString(game), MyGameBean.class);
    }
}
