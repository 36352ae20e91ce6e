package com.EldaLio.remote.bean;

/**
 * 融合SDK初始化信息
 */
public class FuseInitDao {
}
