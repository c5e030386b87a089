package com.velrano.game.calendar;

public class CalendarEvent {
    String title;
    String description;
    String eventLocation;
    long start;
    long end;
    int advanceTime;    // 提前提醒的分钟数
    String rRule;       // 重复规则，可为null

    public CalendarEvent(String title, String description, String eventLocation, long start, long end, int advanceTime, String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }
}
