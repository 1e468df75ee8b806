package com.zaltaro.bean;

/**
 * The game platform's answer to the open statistic.
 */
public class SJMsg extends AppSimpleMsg {
}
