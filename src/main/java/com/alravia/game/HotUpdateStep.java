package com.alravia.game;

/**
 * Hot update steps in declaration order, with END after UNZIP.
 */
enum HotUpdateStep
{
	// 获得游戏版本
	// 获得本地版本
	// 获得游戏zip
	// 解压游戏zip
	GET_GAMEVER, GET_LOCALVER, GET_ZIP, UNZIP, END
}
