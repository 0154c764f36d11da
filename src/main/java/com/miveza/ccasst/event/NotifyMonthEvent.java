package com.miveza.ccasst.event;

//通知一个月的计划
public class NotifyMonthEvent {
}
