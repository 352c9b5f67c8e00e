package com.lanrotec.bean;

/**
 * 房间
 */
public class Room {
}
